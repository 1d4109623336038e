/*
 * Rates candidate fields for DecideAction. Every scorer adds up Counter's connected-count grid
 * over the rows below the death height, adds an all-clear bonus and subtracts the spread between
 * the tallest and shortest column. getLastScore and getMidScore also add twice the chain points of
 * the placement from Point.getScorePoint, plus a lookahead term from getRensaScore. getRensaScore
 * tries the board's next pair on the new field and takes the best chain score.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import myPlayer.TomokiPlayerLast;

public class Score {
	private static final int deadHeight = 12; // 死亡する高さ
	private static final int height = 14;
	private static final int width = 6;
	private static final int normalRensa = 20000;
	/**
	 * Used by getMidScore: at the current level, doubled chain scores above 0 and below 6000 are
	 * set to 0.
	 */
	private static final int chanceRensa = 6000;
	Board board;
	Field field;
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

	public double getEarlyScore(Field nextField) {
		double score = 0.0;
		/* マスごとの評価 */
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();
		// The grid is indexed as [row][column], and only rows 0 to 11 are summed.
		for (int i = 0; i < deadHeight; i++) {
			for (int j = 0; j < width; j++) {

				score += countField[i][j];

			}
		}
		if (nextField.isAllClear()) {
			score += 200.0;
		}
		int max = 0; // 最大の高さ
		int min = height; // 最小の高さ

		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}
		// Example: tops {4,1,1,1,1,2} give max 5 and min 2, so the score loses 3.
		score += -(max - min);

		return score;
	}

	/**
	 * 連結数、全消し、高さの差、連鎖得点から場の評価値を返す
	 * 
	 * @param field
	 * @param nextField
	 * @param mode
	 * @return
	 */
	double getLastScore(Field field, Field nextField, Situation.puyoMode mode) {
		int score = 0;
		/* マスごとの評価 */
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();
		for (int i = 0; i < deadHeight; i++) {
			for (int j = 0; j < width; j++) {
				score += countField[i][j];
			}
		}
		if (nextField.isAllClear()) {
			// The all-clear bonus is 2100 here, against 200 in getEarlyScore and 2 in getMidScore.
			score += 2100;
		}
		int max = 0; // 最大の高さ
		int min = height; // 最小の高さ

		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}
		score += -(max - min);

		int rensa1 = Point.getScorePoint(field, nextField) * 2;

		int rensa2 = 1;
		if (mode != Situation.puyoMode.next2) {
			// The lookahead is skipped only for next2. Example: a best next-pair chain of 300
			// gives 300 × 2 − 400 = 200.
			rensa2 = getRensaScore(nextField, mode) * 2 - 400;
		}
		// A placement whose doubled chain score is under 100 costs 100 more, so a placement that
		// does not clear anything is penalised.
		if (rensa1 < 100) {
			rensa2 -= 100;
		}

		score += rensa1 + rensa2;

		return score;
	}

	public double getMidScore(Field field, Field nextField, Situation.puyoMode mode) {
		int score = 0;
		/* マスごとの評価 */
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
		int max = 0; // 最大の高さ
		int min = height; // 最小の高さ

		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}
		score += -(max - min);

		int rensa1 = Point.getScorePoint(field, nextField) * 2;

		int rensa2 = 1;
		// Only the current level gets the lookahead; next1 and next2 keep rensa2 = 1.
		if (mode == Situation.puyoMode.current) {
			rensa2 = getRensaScore(nextField, mode) * 2 - 400;
		}
		// Example: at the current level, a doubled score of 640 is below 6000, so it counts as 0,
		// while 7000 is kept.
		if (mode == Situation.puyoMode.current && rensa1 < chanceRensa && rensa1 > 0) {
			rensa1 = 0;
		}

		score += rensa1 + rensa2;

		return score;
	}

	/**
	 * 次のぷよを置いたときに得られる最大の連鎖得点を返す
	 * next1では得点から200を引く
	 * 
	 * @param nextField
	 * @param mode
	 * @return
	 */
	int getRensaScore(Field nextField, Situation.puyoMode mode) {
		int maxRensa = 0;
		int rensa = 0;
		// In current mode, the next pair is tried in every direction and every column that
		// isEnable allows, and the best getScorePoint result is kept.
		if (mode == Situation.puyoMode.current) {
			for (Puyo.PuyoDirection direction : Puyo.PuyoDirection.values()) {
				Puyo puyo = board.getNextPuyo();
				puyo.setDirection(direction);

				for (int culumnNum = 0; culumnNum < width; culumnNum++) {
					if (s.isEnable(nextField, direction, culumnNum)) {
						rensa = Point.getScorePoint(nextField, nextField.getNextField(puyo, culumnNum));
						if (rensa > maxRensa) {
							maxRensa = rensa;
						}
					}
				}
			}
		} else if (mode == Situation.puyoMode.next1) {
			for (int culumnNum = 0; culumnNum < width; culumnNum++) {
				for (Puyo.PuyoDirection direction : Puyo.PuyoDirection.values()) {
					if (s.isEnable(nextField, direction, culumnNum)) {
						Puyo nextPuyo = board.getNextPuyo();
						nextPuyo.setDirection(direction);
						// In next1 mode, 200 is taken off each result, so the chain must score
						// over 200 to beat the starting maximum of 0.
						rensa = Point.getScorePoint(nextField, nextField.getNextField(nextPuyo, culumnNum)) - 200;
						if (rensa > maxRensa) {
							maxRensa = rensa;
						}
					}
				}
			}
		}
		// The result is never negative, and it is 0 for next2 or when no placement is allowed.
		return maxRensa;
	}
}
