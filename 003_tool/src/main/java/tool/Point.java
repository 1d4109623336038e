/*
 * Scoring helpers for puyo fields. The static getScorePoint compares a field before and after a
 * placement and turns the puyo and ojama that disappeared, weighted by chain length, into points;
 * DecideAction and Score both use it. POINT_CONNECT drops a pair and rates the resulting field by
 * connection counts from a PuyoNumCalculator. The other helpers map counts to bonus values through
 * fixed tables.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class Point {
	/**
	 * つながっている部分に点数を与える
	 * よりたくさんつながっているほど点数が高い
	 * @param field
	 * @return
	 */
	double POINT_CONNECT(Field field, int i, Puyo puyo, PuyoNumCalculator pnc) {
		// Adds 50 for each cell with connect value 3 and 20 for value 2. Cells with value 1 lose
		// 30 for each occupied left or right neighbour and 50 for an occupied cell above. The sum
		// is divided by the puyo count, with at least 1 to avoid dividing by 0. Example: two cells
		// at 3 and one lone cell with a puyo above, three puyo in total: (100 − 50) / 3 ≈ 16.7.
		double point_connect = 0, point_isolate = 0;
		
		Field nextfield = field.getNextField(puyo, i);
		int[][] connect = pnc.getConnect(nextfield);
		for (int i_c = 0; i_c < nextfield.getWidth(); i_c++){
			for (int j = 0; j < nextfield.getTop(i_c); j++){
				if (connect[i_c][j] == 3){
					point_connect += 50;
				}
				else if (connect[i_c][j] == 2){
					point_connect += 20;
				}
				else if (connect[i_c][j] == 1){
					if (nextfield.isOnField(i_c - 1, j)) {
						if(nextfield.getPuyoType(i_c - 1, j) != null){
							point_isolate -= 30;
						}
					}
					if (nextfield.isOnField(i_c + 1, j)) {
						if(nextfield.getPuyoType(i_c + 1, j) != null){
							point_isolate -= 30;
						}
					}
					if (nextfield.isOnField(i_c, j + 1)) {
						if(nextfield.getPuyoType(i_c, j + 1) != null){
							point_isolate -= 50;
						}
					}
				}
			}
		}
		double SUMpoint=0;
		SUMpoint= (point_connect+point_isolate)/Math.max(1, pnc.SumField(nextfield));
		return SUMpoint;
	}
	/**
	 * 消えたぷよの数と連鎖数から得点を計算する
	 *
	 * @param field
	 * @param nextField
	 * @return
	 */
	public static int getScorePoint(Field field, Field nextField) {
		int score = 0;

		// Ojama cleared by the placement; adding it to the chain bonus makes clearing ojama raise
		// the score.
		int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);

		int rensa = Rensa.getRensa(field, nextField);

		int rensabonus = calculateRensaBonus(rensa);

		int bonus = rensabonus + erasedOjama;

		int a = Tool.SumField(field);
		int b = Tool.SumField(nextField);

		// Example: 30 puyo before and 26 after, in a 2-chain with no ojama cleared: bonus 8, score
		// 4 × 10 × 8 = 320. If nothing clears, the chain bonus is 0, so the score is 0 unless
		// ojama were removed.
		score = (a-b)*10 * bonus;
		return score;
	}

	/**
	 * 連鎖ボーナス
	 *
	 * @param rensa
	 * @return
	 */
	private static int calculateRensaBonus(int rensa) {
		switch (rensa) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 8;
			case 3:
				return 16;
			default:
				// From 4 chains up the bonus grows linearly, e.g. 5 chains give (5 − 3) × 32 = 64.
				return (rensa - 3) * 32;
		}
	}

	/**
	 * 色数ボーナス
	 *
	 * @param numberOfColor
	 * @return
	 */
	private int calculateColorBonus(int numberOfColor) {
		switch (numberOfColor) {
		case 1:
			return 0;
		case 2:
			return 3;
		case 3:
			return 6;
		case 4:
			return 12;
		default:
			return 12;
		}
	}

	/**
	 * 消した連結数ボーナス
	 *
	 * @param numberOfConnection
	 * @return
	 */
	private int calculateConnectionBonus(int numberOfConnection) {
		if (numberOfConnection <= 4) {
			return 0;
		} else if (numberOfConnection >= 11) {
			return 10;
		} else {
			return numberOfConnection - 3;
		}

	}
}
