/*
 * Rates a placement by comparing the field before and after it. getScorePoint, emergencyScore and
 * dangerScore turn the estimated chain count from Rensa.getRensa into a bonus through
 * calculateRensaBonus. They add the ojama removed, then multiply by the puyo removed or combine
 * with summed connection counts. POINT_CONNECT instead rewards connected groups and penalizes lone
 * puyo beside occupied cells, scaled by puyo count.
 */
package EVVIVEL;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import tool.Counter;
import tool.PuyoNumCalculator;
import tool.Tool;

public class Point {

	/**
	 * A cell whose connect value is 3 earns 50 and one with 2 earns 20. A cell with 1 loses 30 for
	 * each occupied side neighbour and 50 if the cell above is occupied.
	 */
	double POINT_CONNECT(Field field, int i, Puyo puyo, PuyoNumCalculator pnc) {
		double point_connect = 0; // 連結させてOKなとこ
		double point_isolate = 0; // 連結させてはいけないところ
		Field nextfield = field.getNextField(puyo, i);
		int[][] connect = pnc.getConnect(nextfield);
		for (int i_c = 0; i_c < nextfield.getWidth(); i_c++) { // 全マスにサーチ
			for (int j = 0; j < nextfield.getTop(i_c); j++) {
				if (connect[i_c][j] == 3) {
					point_connect += 50;
				} else if (connect[i_c][j] == 2) {
					point_connect += 20;
				} else if (connect[i_c][j] == 1) {
					if(nextfield.isOnField(i_c - 1, j)) {
						if(nextfield.getPuyoType(i_c - 1, j) != null) { // 横に1+1の場合
							point_isolate -= 30;
						}
					}
					if(nextfield.isOnField(i_c + 1, j)) {
					if(nextfield.getPuyoType(i_c + 1, j) != null) { // 横に1+1の場合
						point_isolate -= 30;
					}
					}
					if(nextfield.isOnField(i_c, j + 1)) {
					if(nextfield.getPuyoType(i_c, j + 1) != null) { // 上に1+1の場合
						point_isolate -= 50;
					}
					}
				}
			}
		}
		double SUMpoint;
		// The divisor is at least 1, so an empty next field does not divide by zero.
		SUMpoint = ((point_connect + point_isolate) / Math.max(1, pnc.SumField(nextfield))); // 点数を返す
		return SUMpoint;

	}

	public static int getScorePoint(Field field, Field nextField) {
		int score = 0;
		int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);
		// コンボ数による点数
		int rensa = Rensa.getRensa(field, nextField);
		int rensabonus = calculateRensaBonus(rensa);

		int bonus = rensabonus +  erasedOjama; // 連鎖ボーナスを仮に
		int sumField = Tool.SumField(field);
		int sumNextField = Tool.SumField(nextField);
		// Example: 8 puyo removed gives rensa (8+2)/4=2 and bonus 8. With no ojama erased that is
		// 8*10*8=640. Nothing removed gives 0.
		score = (sumField - sumNextField) * 10 * bonus;
		return score;
	}

	public static int emergencyScore(Field field, Field nextField, int hidan) {
		int score = 0;
		Counter cnt = new Counter(nextField);
		int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);
		// コンボ数による点数
		int rensa = Rensa.getRensa(field, nextField);
		int rensabonus = calculateRensaBonus(rensa) * 2;

		int bonus = rensabonus + erasedOjama; // 連鎖ボーナスを仮に
		int[][] countField = cnt.getConnectedPuyoNum();

//		被弾までの手数が連鎖数-2以下なら連結数で評価する
		if(hidan <= rensa-2) {
			for (int i = 0; i < field.getDeadLine(); i++) {
				for (int j = 0; j < field.getWidth(); j++) {
					score += countField[i][j];
				}
			}
			score *= bonus;
		} else {
			score = rensa*2000;
		}

		return score;
	}

	public static int dangerScore(Field field, Field nextField) {
		int score = 0;

		// コンボ数による点数
		int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);
		int rensa = Rensa.getRensa(field, nextField);
		// The chain bonus weighs ten times as much here as in getScorePoint.
		int rensabonus = calculateRensaBonus(rensa) * 10;


		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();

		for (int i = 0; i < field.getDeadLine(); i++) {
			for (int j = 0; j < field.getWidth(); j++) {
				score += countField[i][j];
			}
		}
		//	全消对策
		if(nextField.isAllClear()) {
			// An all clear adds a flat 2100 before the removal term.
			score += 2100;
		}

		int bonus = rensabonus + erasedOjama; // 連鎖ボーナスを仮に
		int sumField = Tool.SumField(field);
		int sumNextField = Tool.SumField(nextField);
		score += (sumField - sumNextField) * 10 * bonus;
		return score;
	}

	
	

	/**
	 * Returns 0, 1, 8 and 16 for zero to three chains, then 32 per chain beyond three. For
	 * example, 4 gives 32 and 5 gives 64.
	 */
	private static int calculateRensaBonus(int rensa) {
		switch(rensa) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 8;
		case 3:
			return 16;
		default:
			return ((rensa-3)*32);
		}
	}
	/**
	 * Any value outside 1 to 4 falls to the default and gets 12.
	 */
	private int calculateColorBonus(int numberOfColor) {
		switch(numberOfColor) {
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
	 * Up to 4 gives 0, 5 to 10 gives n-3 (5→2, 10→7), and 11 or more jumps to 10.
	 */
	private int calculateConnectionBonus(int numberOfConnection) {
		if(numberOfConnection <= 4) {
			return 0;
		}else if(numberOfConnection >= 11) {
			return 10;
		}else {
			return numberOfConnection - 3;
		}
	}
}
