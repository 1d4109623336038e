/*
 * Simpler evaluator that reads only afterField and the landing cells. It adds the connected count
 * of each placed piece and, when that sum is positive, a bonus of 13 minus the first piece's row,
 * so lower landings score more; the other arguments are ignored.
 */
package pellanex.ai.decider;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import pellanex.AiUtil2;
import pellanex.Tumi;

public class TestAI implements TumiDecider {

	/* (非 Javadoc)
	 * @see pellanex.ai.decider.TumiDecider#evaluateTumi(jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field, jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field, pellanex.Tumi[], jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo[], jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field[], boolean)
	 */
	@Override
	public long evaluateTumi(
			Field beforeField, Field afterField, Tumi[] fallenTumi,
			Puyo[] nextTumos, Field[] enemyFields, boolean isAnyEnemyDoingRensa) {
		int cc1 = AiUtil2.countConnected(afterField, fallenTumi[0].getI(), fallenTumi[0].getJ(), fallenTumi[0].getCol());
		int cc2 = AiUtil2.countConnected(afterField, fallenTumi[1].getI(), fallenTumi[1].getJ(), fallenTumi[1].getCol());
		
		int cc = cc1 + cc2;
		if (cc > 0){
			cc += 13 - fallenTumi[0].getJ();
		}
		return cc;
	}

}
