/*
 * Holds mode enums and a placement check that refuses drops whose landing columns are too close to
 * the dead line.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import myPlayer.TomokiPlayerLast;

public class Situation {
	public enum Mode {
		mid,
		danger,
		emergency,
		last,
		offset,
		chance1,
		chance2,
		chance3,
		predict,
		early,
		unknown,
		fire
	};

	/**
	 * Lists the same twelve constants as Mode in the same order, so their ordinals match.
	 */
	public enum preMode {
		mid,
		danger,
		emergency,
		last,
		offset,
		chance1,
		chance2,
		chance3,
		predict,
		early,
		unknown,
		fire
	};

	public enum puyoMode {
		current,
		next1,
		next2
	};

	/*
	 * そのフィールドへそこが落とせるか
	 */
	public static boolean isEnable(Field field, Puyo.PuyoDirection dir, int i) {
		if (!field.isEnable(dir, i)) {
			return false;
		}
		if (dir == Puyo.PuyoDirection.DOWN || dir == Puyo.PuyoDirection.UP) {
			// Example: with a dead line of 12, a column whose getTop is 10 or more is refused.
			if (field.getTop(i) >= field.getDeadLine() - 2) {
				return false;
			}
		} else if (dir == Puyo.PuyoDirection.RIGHT) {
			// RIGHT also tests column i+1 and LEFT tests column i-1, because the piece then covers
			// two columns.
			if (field.getTop(i) >= field.getDeadLine() - 2 || field.getTop(i + 1) >= field.getDeadLine() - 2) {
				return false;
			}
		} else if (dir == Puyo.PuyoDirection.LEFT) {
			if (field.getTop(i) >= field.getDeadLine() - 2 || field.getTop(i - 1) >= field.getDeadLine() - 2) {
				return false;
			}
		}
		return true;
	}

	public boolean danger(TomokiPlayerLast player) {
		throw new Error("Unresolved compilation problems: \n\tTomokiPlayer5 \u3092\u578b\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n\tPuyoNumCaluculator \u3092\u578b\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n\tPuyoNumCaluculator \u3092\u578b\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n");
	}
}
