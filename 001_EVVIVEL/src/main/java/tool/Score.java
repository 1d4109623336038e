/*
 * Scores a field reached by a placement, for a player whose board, current puyo and next two puyos
 * are read once in the constructor. Each of the three scorers adds the Counter connection counts
 * over the lower twelve rows, adds an all-clear bonus and subtracts the spread of column heights.
 * The last and mid scorers also add points from Point.getScorePoint between the two fields. They
 * can add a lookahead from getRensaScore, which keeps the best points over placements that
 * Situation.isEnable allows.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import myPlayer.TomokiPlayerLast;
import tool.Situation.puyoMode;

public class Score {
	Board board;
	private static final int deadHeight = 12;
	private static final int height = 14;
	private static final int width = 6;
	private static final int normalRensa = 20000;
	private static final int chanceRensa = 6000;
	Situation s = new Situation();
	Puyo puyo;
	Puyo puyo2;
	Puyo puyo3;

	public Score(TomokiPlayerLast player) {
		this.board = player.getMyBoard();
		this.field = board.getField();
		this.puyo = board.getCurrentPuyo();
		this.puyo2 = board.getNextPuyo();
		this.puyo3 = board.getNextNextPuyo();
	}

	Field field;

	public double getEarlyScore(Field nextField) {
		double score = 0;

		// 縦軸の連鎖に役立たせる
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();

		// Only rows 0 to 11 are summed, so countField must have at least deadHeight rows and width
		// columns.
		for (int i = 0; i < deadHeight; i++) {
			for (int j = 0; j < width; j++) {
				score += countField[i][j];
			}
		}

		// 全消し
		if (nextField.isAllClear()) {
			score += 200;
		}

		// 低いところを埋める高さの平行化
		int max = 0;
		// min starts at height so any column lowers it; for example, tops of 3 and 7 give heights
		// 4 and 8 and a penalty of 4.
		int min = height;

		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}

		// 高さの差を求める
		score -= (max - min);

		return score;
	}

	double getLastScore(Field field, Field nextField, puyoMode mode) {
		int score = 0;
		// 盤面の評価関数
		// 縦軸の連鎖に役立たせる
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();

		for (int i = 0; i < deadHeight; i++) {
			for (int j = 0; j < width; j++) {
				score += countField[i][j];
			}
		}

		if (nextField.isAllClear()) {
			score += 2100;
		}

		int max = 0;
		int min = height;

		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}

		score += -(max - min);

		int rensa1 = Point.getScorePoint(field, nextField) * 2;
		int rensa2 = 1;
		// In next2 mode no lookahead runs and rensa2 stays 1.
		if (mode != puyoMode.next2) {
			rensa2 = getRensaScore(nextField, mode) * 2 - 400;
		}

		// A weak immediate chain also lowers the lookahead; for example, rensa1 = 80 takes 100
		// more off rensa2.
		if (rensa1 < 100) {
			rensa2 -= 100;
		}

		score += rensa1 + rensa2;

		return score;
	}

	public double getMidScore(Field field, Field nextField, puyoMode pmode, int[] myMaxRensa, int[] eMaxRensa) {
		int score = 0;
		// 盤面の評価関数
		// 縦軸の連鎖に役立たせる
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();

		for (int i = 0; i < deadHeight; i++) {
			for (int j = 0; j < width; j++) {
				score += countField[i][j];
			}
		}

		if (nextField.isAllClear()) {
			score += 2;
		}

		int max = 0;
		int min = height;

		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}

		score += -(max - min);

		int rensa1 = Point.getScorePoint(field, nextField);
		int rensa2 = 1;
		// Lookahead runs only when my chain at index 0 is no larger than the enemy's at index 1,
		// or mine at 1 is no larger than the enemy's at 2.
		if (myMaxRensa[0] <= eMaxRensa[1] || myMaxRensa[1] <= eMaxRensa[2]) {
			rensa2 = getRensaScore(nextField, pmode) * 2 - 400;
		}

		if (pmode == puyoMode.current && myMaxRensa[0] <= eMaxRensa[2]) {
			rensa2 = 0;
		}

		// For the current puyo, a positive chain below chanceRensa counts as zero, while 0 or at
		// least 6000 is kept.
		if (pmode == puyoMode.current && rensa1 < chanceRensa && rensa1 > 0) {
			rensa1 = 0;
		}

		score = score + rensa1 + rensa2;

		return score;
	}

	int getRensaScore(Field nextField, puyoMode mode) {
		int maxRensa = 0;
		int rensa = 0;

		if (mode == puyoMode.current) {

			for (Puyo.PuyoDirection direction : Puyo.PuyoDirection.values()) {
				// In current mode the next puyo is tried on nextField in every direction and
				// column.
				Puyo puyo = board.getNextPuyo();

				puyo.setDirection(direction);
				for (int culumnNum = 0; culumnNum < width; ++culumnNum) {
					if (s.isEnable(nextField, direction, culumnNum)) {
						rensa = Point.getScorePoint(nextField, nextField.getNextField(puyo, culumnNum));
						if (rensa > maxRensa) {
							maxRensa = rensa;
						}
					}
				}
			}

		} else if (mode == puyoMode.next1) {
			for (int culumnNum = 0; culumnNum < width; ++culumnNum) {
				for (Puyo.PuyoDirection direction : Puyo.PuyoDirection.values()) {
					if (s.isEnable(nextField, direction, culumnNum)) {
						Puyo nextPuyo = board.getNextNextPuyo();
						nextPuyo.setDirection(direction);
						// Each next-next result loses 200, and maxRensa starts at 0, so results of
						// 200 points or less add nothing.
						rensa = Point.getScorePoint(nextField, nextField.getNextField(nextPuyo, culumnNum)) - 200;
						if (rensa > maxRensa) {
							maxRensa = rensa;
						}
					}
				}
			}

		}

		// Returns 0 in next2 mode or when no placement is enabled.
		return maxRensa;
	}
}
