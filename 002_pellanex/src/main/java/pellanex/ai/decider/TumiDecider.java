package pellanex.ai.decider;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import pellanex.Tumi;

public interface TumiDecider {
	/**
	 * Evaluates a placement of tumi in a field.
	 *
	 * @param beforeField			Field before taking Action
	 * @param afterField			Field after taking Action
	 * @param fallenTumi			an array of Tumi which Action made
	 * @param nextTumos				array of visible tumos
	 * @param enemyFields			enemy fields (may be null)
	 * @param isAnyEnemyDoingRensa	whether an enemy is currently doing a rensa
	 * @return the evaluation of the placement; higher is better
	 */
	public long evaluateTumi(Field beforeField, Field afterField, Tumi[] fallenTumi, Puyo[] nextTumos, Field[] enemyFields, boolean isAnyEnemyDoingRensa);
}
