/*
 * The same board queries as AiUtil, but countConnected, queryByI and the one-argument
 * imagineFiredField read the library Field directly instead of a PuField. The clearing simulation
 * still runs on a PuField: the Field is copied once, and each removable group is taken out of its
 * own duplicate and dropped. Row j=0 is the bottom, and the top row FIELD_Y-1 never joins a group.
 */
package pellanex;

import java.util.Vector;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class AiUtil2 {

	/**
	 * Same pattern count as AiUtil.countConnected: (i,j) excluded, arms of up to three cells each
	 * way, side cells only past a matching neighbour. Each read is preceded by field.isOnField, so
	 * positions off the board are skipped instead of read.
	 */
	public static int countConnected(Field field, int i, int j, PuyoType col) {
		int sum = 0;
		// The corner flags keep a diagonal from being counted twice when both neighbours beside it
		// match, so each diagonal adds at most 1.
		int tl = 0;
		int tr = 0;
		int bl = 0;
		int br = 0;

		if (field.isOnField(i - 1, j) && field.getPuyoType(i - 1, j) == col) {
			sum++;
			if (tl == 0) {
				if (field.isOnField(i - 1, j + 1) && field.getPuyoType(i - 1, j + 1) == col) {
					sum++;
					tl++;
				}
			}
			if (bl == 0) {
				if (field.isOnField(i - 1, j - 1) && field.getPuyoType(i - 1, j - 1) == col) {
					sum++;
					bl++;
				}
			}
			if (field.isOnField(i - 2, j) && field.getPuyoType(i - 2, j) == col) {
				sum++;
				if (field.isOnField(i - 2, j + 1) && field.getPuyoType(i - 2, j + 1) == col) {
					sum++;
				}
				if (field.isOnField(i - 2, j - 1) && field.getPuyoType(i - 2, j - 1) == col) {
					sum++;
				}
				if (field.isOnField(i - 3, j) && field.getPuyoType(i - 3, j) == col) {
					sum++;
				}
			}
		}

		if (field.isOnField(i + 1, j) && field.getPuyoType(i + 1, j) == col) {
			sum++;
			if (tr == 0) {
				if (field.isOnField(i + 1, j + 1) && field.getPuyoType(i + 1, j + 1) == col) {
					sum++;
					tr++;
				}
			}

			if (br == 0) {
				if (field.isOnField(i + 1, j - 1) && field.getPuyoType(i + 1, j - 1) == col) {
					sum++;
					br++;
				}
			}
			if (field.isOnField(i + 2, j) && field.getPuyoType(i + 2, j) == col) {
				sum++;
				if (field.isOnField(i + 2, j + 1) && field.getPuyoType(i + 2, j + 1) == col) {
					sum++;
				}
				if (field.isOnField(i + 2, j - 1) && field.getPuyoType(i + 2, j - 1) == col) {
					sum++;
				}
				if (field.isOnField(i + 3, j) && field.getPuyoType(i + 3, j) == col) {
					sum++;
				}
			}
		}

		if (field.isOnField(i, j + 1) && field.getPuyoType(i, j + 1) == col) {
			sum++;
			if (tl == 0) {
				if (field.isOnField(i - 1, j + 1) && field.getPuyoType(i - 1, j + 1) == col) {
					sum++;
					tl++;
				}
			}
			if (tr == 0) {
				if (field.isOnField(i + 1, j + 1) && field.getPuyoType(i + 1, j + 1) == col) {
					sum++;
					tr++;
				}
			}
			if (field.isOnField(i, j + 2) && field.getPuyoType(i, j + 2) == col) {
				sum++;
				if (field.isOnField(i - 1, j + 2) && field.getPuyoType(i - 1, j + 2) == col) {
					sum++;
				}
				if (field.isOnField(i + 1, j + 2) && field.getPuyoType(i + 1, j + 2) == col) {
					sum++;
				}
				if (field.isOnField(i, j + 3) && field.getPuyoType(i, j + 3) == col) {
					sum++;
				}
			}
		}

		if (field.isOnField(i, j - 1) && field.getPuyoType(i, j - 1) == col) {
			sum++;
			if (bl == 0) {
				if (field.isOnField(i - 1, j - 1) && field.getPuyoType(i - 1, j - 1) == col) {
					sum++;
					bl++;
				}
			}
			if (br == 0) {
				if (field.isOnField(i + 1, j - 1) && field.getPuyoType(i + 1, j - 1) == col) {
					sum++;
					br++;
				}
			}
			if (field.isOnField(i, j - 2) && field.getPuyoType(i, j - 2) == col) {
				sum++;
				if (field.isOnField(i - 1, j - 2) && field.getPuyoType(i - 1, j - 2) == col) {
					sum++;
				}
				if (field.isOnField(i + 1, j - 2) && field.getPuyoType(i + 1, j - 2) == col) {
					sum++;
				}
				if (field.isOnField(i, j - 3) && field.getPuyoType(i, j - 3) == col) {
					sum++;
				}
			}
		}
		return sum;
	}

	/**
	 * Collects the matching rows of column i bottom-up; unlike countConnected, this read has no
	 * isOnField check, so i must be a valid column.
	 */
	public static LinkedPuyo queryByI(Field field, int i, PuyoType col) {
		LinkedPuyo result = new LinkedPuyo(Const.FIELD_Y);
		int num = 0;
		for (int j = 0; j < Const.FIELD_Y; ++j) {
			if (field.getPuyoType(i , j) == col) {
				result.p_i[num] = i;
				result.p_j[num] = j;
				++num;
			}
		}
		result.num = num;
		return result;
	}

	/**
	 * Sums getTop(i)+1 over getWidth() columns; e.g. tops of 2, -1 and 0 in three columns give
	 * 3+0+1 = 4.
	 */
	public static int getPuyoNum(Field field) {
		int num = 0;
		for (int i = 0; i < field.getWidth(); ++i) {
			num += field.getTop(i) + 1;
		}
		return num;
	}

	/**
	 * すべてのフィールドを調べ、次に消えるフィールドを発生させる
	 * @param field
	 * @return  消える場所を省いたフィールド
	 * @see #imagineFiredField(PuField, int)
	 */
	public static PuField[] imagineFiredField(Field field) {
		// The Field is copied into a PuField first, because the simulation needs duplicate,
		// putPuyo and gravitate; the work then runs on that copy.
		PuField pu = new PuField(field);
		return imagineFiredField(pu, 3);
	}

	/**
	 * すべてのフィールドを調べ、次に消えるフィールドを発生させる
	 * @param field
	 * @param minCon
	 *            一度に消す最低個数
	 * @return  消える場所を省いたフィールド
	 */
	public static PuField[] imagineFiredField(PuField field, int minCon) {
		Vector<PuField> resultTemp = new Vector<PuField>();
		boolean[][] processed = new boolean[Const.FIELD_X][Const.FIELD_Y];
		for (int i = 0; i < Const.FIELD_X; ++i) {
			for (int j = 0; j < Const.FIELD_Y - 1; ++j) {
				// Only puyo with an empty cell above (checked below row FIELD_Y-2), to the left or
				// to the right are tried, so a group with no such member is not simulated.
				if (field.getPuyo(i, j) != null
						&& ((j < Const.FIELD_Y - 2 && field.getPuyo(i, j + 1) == null)
								|| (i > 0 && field.getPuyo(i - 1, j) == null) || (i < Const.FIELD_X - 1 && field
								.getPuyo(i + 1, j) == null))) {
					//ぷよの隣に空きがある
					if (!processed[i][j]) {
						//ぷよはまだ使っていない
						LinkedPuyo lp = field.searchLinkedPuyo(i, j);
						// Every member is marked before the size test, so a small group is also
						// skipped later rather than searched again from each of its cells.
						for (int n = 0; n < lp.num; ++n) {
							processed[lp.p_i[n]][lp.p_j[n]] = true;
						}
						if (lp.num >= minCon) {
							//消える。消した後のフィールドを作ってみる
							PuField wf = field.duplicate();
							for (int n = 0; n < lp.num; ++n) {
								wf.putPuyo(lp.p_i[n], lp.p_j[n], null);
							}
							// gravitate changes only the copy wf; field keeps its cells, so every
							// result starts from the same board.
							wf.gravitate();
							resultTemp.addElement(wf);
						}
					}
				}
			}
		}
		// The Vector is copied into an array in discovery order; no qualifying group gives a
		// zero-length array.
		PuField[] results = new PuField[resultTemp.size()];
		for (int k = 0; k < resultTemp.size(); ++k) {
			results[k] = resultTemp.elementAt(k);
		}
		return results;
	}
}
