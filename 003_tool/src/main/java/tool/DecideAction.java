/*
 * Picks where to drop the current puyo pair by trying every column and direction for the current,
 * next and next-next pairs, nested three levels deep. Placements that return a null field or a
 * dead field are skipped. The constructor takes the board, its field and the three pairs from the
 * player and builds a Score from the same player. Each search method rates the resulting fields
 * with Score or Point.getScorePoint and returns only the first-move direction and column of the
 * best line it finds. The three pair objects have their direction changed in place while
 * searching.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import myPlayer.TomokiPlayerLast;

public class DecideAction {
	private static final int deadHeight = 12; // 死亡する高さ
	private static final int height = 14;
	/**
	 * Column count that every search loop runs over, columns 0 to 5.
	 */
	private static final int width = 6;
	/**
	 * Best value found by the most recent earlyAction, finalAction or midAction call;
	 * dangerAction, emergencyAction and getDefaultAction leave it unchanged.
	 */
	double maxScoreFinal = 0;
	Board board;
	Field field;
	Score sc;
	/**
	 * Used only by emergencyAction, whose first two levels filter placements with isEnable instead
	 * of isDead.
	 */
	Situation s = new Situation();
	int currentOjama;
	/**
	 * The three pairs are fetched once in the constructor, so a DecideAction built for one turn
	 * must not be reused on a later turn.
	 */
	Puyo puyo;
	Puyo puyo2;
	Puyo puyo3;
	
	/**
	 * Threshold for dangerAction and emergencyAction: if the best chain score is below 300 they
	 * return null instead of an action.
	 */
	int dangerRensa = 300;
	public DecideAction(TomokiPlayerLast player) { 
		this.board = player.getMyBoard();
		this.field = board.getField();
		this.puyo = board.getCurrentPuyo();
		this.puyo2 = board.getNextPuyo();
		this.puyo3 = board.getNextNextPuyo();

		this.sc = new Score(player);
		
		currentOjama = board.getCurrentTurnNumberOfOjama();
	}
	/**
	 * 3手先まで探索し、3手目の評価値が最大となる1手目の投下位置を返す
	 * 
	 * @param field
	 * @return
	 */
	public Action earlyAction(Field field) {
		// Stays null if no third-level field scores above 0, so callers must handle null.
		Action action = null;
		double score = 0;
		double maxScore = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				if (nextField == null) {
					continue;
				}
				score = sc.getEarlyScore(nextField);
				if (nextField.isDead()) {
					continue;
				}
				// A non-positive early score prunes the whole subtree under this first move, and
				// the same rule applies at the second and third levels.
				if (score <= 0) {
					continue;
				}
				for (int j = 0; j < width; j++) {
					for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
						puyo2.setDirection(dir2);
						Field nextField2 = nextField.getNextField(puyo2, j);
						if (nextField2 == null) {
							continue;
						}
						if (nextField2.isDead()) {
							continue;
						}
						score = sc.getEarlyScore(nextField2);
						if (score <= 0) {
							continue;
						}
						for (int k = 0; k < width; k++) {
							for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
								puyo3.setDirection(dir3);
								Field nextField3 = nextField2.getNextField(puyo3, k);
								if (nextField3 == null) {
									continue;
								}
								if (nextField3.isDead()) {
									continue;
								}
								score = sc.getEarlyScore(nextField3);
								if (score <= 0) {
									continue;
								}

								score = sc.getEarlyScore(nextField3);
	
								// Only third-level fields compete, so a first move is never chosen
								// when all its continuations are pruned, however well it scores
								// itself. Strict > keeps the earliest candidate on ties.
								if (score > maxScore) {
									// Records the first move only; dir2, j, dir3 and k are not
									// kept.
									action = new Action(dir, i);
									maxScore = score;
								}	
							}
						}

					}
				}
			}
		}
		maxScoreFinal = maxScore;
		return action;
	}
	/**
	 * 3手のそれぞれで積んだ時に、最も評価値の高い積み方を返す
	 * 
	 * @param field
	 * @return
	 */

	public Action finalAction(Field field) {
		Action action = null;
		double rensa1 = 0;
		double maxRensaScore = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				if (nextField == null) {
					continue;
				}
				if (nextField.isDead()) {
					continue;
				}
				// The first level uses getLastScore, which adds a bigger all-clear bonus and a
				// lookahead with the next pair. Deeper levels use getMidScore. Scores from all
				// three depths compete, and each is credited to its first move.
				Situation.puyoMode pmode = Situation.puyoMode.current;
				rensa1 = sc.getLastScore(field, nextField, pmode);

				if (rensa1 > maxRensaScore) {
					action = new Action(dir, i);
					maxRensaScore = rensa1;
				}
				for (int j = 0; j < width; j++) {
					for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
						puyo2.setDirection(dir2);
						pmode = Situation.puyoMode.next1;
						Field nextField2 = nextField.getNextField(puyo2, j);
						if (nextField2 == null) {
							continue;
						}
						if (nextField2.isDead()) {
							continue;
						}

						rensa1 = sc.getMidScore(nextField, nextField2, pmode);
						if (rensa1 > maxRensaScore) {
							action = new Action(dir, i);
							maxRensaScore = rensa1;
						}
						for (int k = 0; k < width; k++) {
							for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
								pmode = Situation.puyoMode.next2;
								puyo3.setDirection(dir3);
								Field nextField3 = nextField2.getNextField(puyo3, k);
								if (nextField3 == null) {
									continue;
								}
								if (nextField3.isDead()) {
									continue;
								}
								rensa1 = sc.getMidScore(nextField2, nextField3, pmode);
								if (rensa1 > maxRensaScore) {
									action = new Action(dir, i);
									maxRensaScore = rensa1;
								}
							}
						}
					}
				}

			}
		}
		maxScoreFinal = maxRensaScore;
		return action;
	}
	/**
	 * 3手のそれぞれで積んだ時に、最も連鎖得点の高い積み方を返す 得点がdangerRensa未満ならnull
	 * 
	 * @param field
	 * @return
	 */

	public Action dangerAction(Field field) {
		Action action = null;
		int rensa = 0;
		int maxRensa = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				if (nextField == null) {
					continue;
				}
				if (nextField.isDead()) {
					continue;
				}
				// Passing the field before and after one drop means only the chain set off by that
				// drop is counted.
				rensa = Point.getScorePoint(field, nextField);

				if (rensa > maxRensa) {
					action = new Action(dir, i);
					maxRensa = rensa;
				}
				for (int j = 0; j < width; j++) {
					for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
						puyo2.setDirection(dir2);
						Field nextField2 = nextField.getNextField(puyo2, j);
						if (nextField2 == null) {
							continue;
						}
						if (nextField2.isDead()) {
							continue;
						}
						rensa = Point.getScorePoint(nextField, nextField2);

						if (rensa > maxRensa) {
							action = new Action(dir, i);
							maxRensa = rensa;
						}
						for (int k = 0; k < width; k++) {
							for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
								puyo3.setDirection(dir3);
								Field nextField3 = nextField2.getNextField(puyo3, k);
								if (nextField3 == null) {
									continue;
								}
								if (nextField3.isDead()) {
									continue;
								}

								rensa = Point.getScorePoint(nextField2, nextField3);

								if (rensa > maxRensa) {
									action = new Action(dir, i);
									maxRensa = rensa;
								}

							}
						}

					}
				}

			}
		}
		// Example: if the best chain found scores 280, that is under 300, so the method gives back
		// null even though a placement was recorded.
		if (maxRensa < dangerRensa) {
			action = null;
		}
		return action;

	}

	/**
	 * 目の前の1手だけで連鎖できる置き方を返す
	 * 
	 * @param field
	 * @return
	 */
	public Action clearAction(Field field) {
		// With n = 0, emergencyAction searches only the current pair.
		return emergencyAction(0, field);
	}

	/**
	 * 連鎖得点が最も高い置き方を返す 得点がdangerRensa未満ならnull
	 * n=0: 目の前の1手 n=1: 2手まで それ以外: 3手まで
	 * 
	 * @param n
	 * @param field
	 * @return
	 */
	public Action emergencyAction(int n, Field field) {
		Action action = null;
		int rensa = 0;
		int maxRensa = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				if (nextField == null) {
					continue;
				}
				// isEnable checks the new field together with the direction and column. The third
				// level below checks only isDead.
				if (s.isEnable(nextField, dir, i) == false) {
					continue;
				}
				rensa = Point.getScorePoint(field, nextField);
				if (rensa > maxRensa) {
					action = new Action(dir, i);
					maxRensa = rensa;
				}
				// n = 0 stops after the current pair, n = 1 also tries the next pair, and any
				// other value, negatives included, searches all three levels.
				if (n != 0) {
					for (int j = 0; j < width; j++) {
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							puyo2.setDirection(dir2);
							Field nextField2 = nextField.getNextField(puyo2, j);
							if (nextField2 == null) {
								continue;
							}
							if (s.isEnable(nextField2, dir2, j) == false) {
								continue;
							}
							rensa = Point.getScorePoint(nextField, nextField2);
							if (rensa > maxRensa) {
								action = new Action(dir, i);
								maxRensa = rensa;
							}

							if (n != 1) {
								for (int k = 0; k < width; k++) {
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										puyo3.setDirection(dir3);
										Field nextField3 = nextField2.getNextField(puyo3, k);
										if (nextField3 == null) {
											continue;
										}
										if (nextField3.isDead()) {
											continue;
										}
										rensa = Point.getScorePoint(nextField2, nextField3);
										if (rensa > maxRensa) {
											action = new Action(dir, i);
											maxRensa = rensa;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (maxRensa < dangerRensa) {
			action = null;
		}
		return action;
	}

	public Action midAction(Field field) {
		Action action = null;
		double rensa1 = 0;
		double maxRensaScore = 0;
		Situation.puyoMode pmode = Situation.puyoMode.current;
		for (int i = 0; i < width; i++) {
			// Four rotate() calls per column stand in for iterating directions, so the direction
			// tried first depends on the pair's state on entry.
			for (int di = 0; di < 4; di++) {

				puyo.rotate();
				Field nextField = field.getNextField(puyo, i);
				if (nextField == null) {
					continue;
				}
				if (nextField.isDead()) {
					continue;
				}
				// The mode tells getMidScore the depth: current here, then next1 and next2 below.
				// Only current turns on the lookahead and the small-chain cutoff.
				pmode = Situation.puyoMode.current;
				rensa1 = sc.getMidScore(field, nextField, pmode);

				if (rensa1 > maxRensaScore) {
					// The current pair is rotated only in this outermost loop, so getDirection()
					// at the deeper levels still gives the first move's direction.
					action = new Action(puyo.getDirection(), i);
					maxRensaScore = rensa1;
				}
				for (int j = 0; j < width; j++) {
					for (int dj2 = 0; dj2 < 4; dj2++) {

						puyo2.rotate();
						Field nextField2 = nextField.getNextField(puyo2, j);
						if (nextField2 == null) {
							continue;
						}
						if (nextField2.isDead()) {
							continue;
						}
						pmode = Situation.puyoMode.next1;
						rensa1 = sc.getMidScore(nextField, nextField2, pmode);
						if (rensa1 > maxRensaScore) {
							action = new Action(puyo.getDirection(), i);
							maxRensaScore = rensa1;
						}
						for (int k = 0; k < width; k++) {
							for (int dj = 0; dj < 4; dj++) {

								puyo3.rotate();
								Field nextField3 = nextField2.getNextField(puyo3, k);
								if (nextField3 == null) {
									continue;
								}
								if (nextField3.isDead()) {
									continue;
								}
								pmode = Situation.puyoMode.next2;
								rensa1 = sc.getMidScore(nextField2, nextField3, pmode);
								if (rensa1 > maxRensaScore) {
									action = new Action(puyo.getDirection(), i);
									maxRensaScore = rensa1;
								}
							}
						}
					}
				}
			}
		}
		maxScoreFinal = maxRensaScore;
		return action;
	}

	/**
	 * 1手目の評価値が最大の置き方を返す 見つからなければ最も低い列に下向きで置く
	 * 
	 * @param field
	 * @return
	 */
	public Action getDefaultAction(Field field) {
		Action action = null;
		int x = 0;
		Field nextfield;
		double score = 0;
		double maxScore = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				nextfield = field.getNextField(puyo, i);
				if (nextfield == null) {
					continue;
				}
				if (nextfield.isDead()) {
					continue;
				}
				// Only one level is searched, and the score must be above 0 to be chosen.
				score = sc.getEarlyScore(nextfield);
				if (score > maxScore) {
					action = new Action(dir, i);
					maxScore = score;
				}
			}
		}
		// Fallback when nothing scored above 0: pick the column with the smallest getTop. Ties
		// keep the lower index because x starts at 0, e.g. tops {3,1,1,4,2,2} give column 1.
		if (action == null) {
			for (int i = 0; i < width; i++) {
				if (field.getTop(i) < field.getTop(x)) {
					x = i;
				}
			}
			action = new Action(Puyo.PuyoDirection.DOWN, x);
		}

		return action;
	}
}
