/*
 * Chooses the column and orientation for dropping the current piece by simulating placements on a
 * Field. Most strategies search every column and every Puyo.PuyoDirection value for the current
 * piece, and usually also for the next and next-next pieces from the shared Priset. They score
 * each resulting field with Score or Point and return an Action built only from the first piece's
 * column and direction. Setting directions changes the Priset's piece objects, so the pieces keep
 * whatever orientation the last loop step gave them. earlyAction, midAction and finalAction also
 * store their best score in maxScoreFinal, which the caller can read afterwards.
 */
package EVVIVEL;

import java.util.HashMap;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

import tool.Situation;
import tool.Tool;

// 特定の盤面を受け取って、それに対する行動を決定する
public class DecideAction {
	private static final int deadHeight = 12;
	private static final int height = 14;
	private static final int width = 6;

	Priset priset;
	Score sc;
	
	/**
	 * Best score from the latest earlyAction, midAction or finalAction call; the other strategies
	 * leave it unchanged.
	 */
	double maxScoreFinal=0;

	Situation s = new Situation();

	/**
	 * Ojama count read from the board once, at construction; later board changes do not update it.
	 */
	int currentOjama;

	/**
	 * Threshold for dangerAction and emergencyAction: if the best score found is below 300, they
	 * return null instead of an action.
	 */
	int dangerRensa = 300;// 大招集分のスコアを積むか否かの判定基準

	/**
	 * Builds the Score evaluator from the same Priset and takes a snapshot of the board's current
	 * ojama count.
	 */
	public DecideAction(Priset priset) {
		this.priset = priset;
		sc = new Score(priset);
		currentOjama = priset.getBoard().getCurrentTurnNumberOfOjama();
	}

	/**
	 * Searches every three-piece sequence and compares only the final field's getEarlyScore. A
	 * branch is cut when an intermediate field is null or dead, or scores 0 or less, so the first
	 * placement's score only serves as this filter. maxScore starts at 0 and the comparison is
	 * strict, so null comes back when no full sequence scores above 0. On ties the earliest column
	 * and direction in loop order is kept.
	 */
	public Action earlyAction() {
		Action action = null;
		double score , maxScore=0;

		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = priset.getField().getNextField(priset.getPuyo(), i);
				if (nextField == null) continue;
				score = sc.getEarlyScore(nextField);
				if (nextField.isDead() || score <= 0) continue;
				for (int j = 0; j < width; j++)
					for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
						priset.getNextpuyo().setDirection(dir2);
						Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
						if (nextNextField == null) continue;
						if (nextNextField.isDead() || sc.getEarlyScore(nextNextField) <= 0) continue;
						for (int k = 0; k < width; k++)
							for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
								priset.getNextnextpuyo().setDirection(dir3);
								Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
								if (lastField == null) continue;
								if (lastField.isDead() || sc.getEarlyScore(lastField) <= 0) continue;
								score = sc.getEarlyScore(lastField);
								if (score > maxScore) {
									// Only the first piece's placement is returned; the later
									// pieces only serve to rate it.
									action = new Action(dir, i);
									maxScore = score;
								}
							}
					}
			}
		maxScoreFinal = maxScore;
		return action;
	}

	/**
	 * Unlike earlyAction, every depth offers a candidate. Each placement is scored by getMidScore
	 * on the field before and after it. The call also takes the pmode tag (current, next1 or
	 * next2) and both players' maximum chain counts from Priset. The best score at any depth is
	 * credited to the first piece's placement. Returns null when nothing scores above 0.
	 */
	public Action midAction() {
		Action action = null;
		double rensa1 = 0;
		double maxRensaScore = 0;
		
		Situation.puyoMode pmode = Situation.puyoMode.current;
		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = priset.getField().getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {
					pmode = Situation.puyoMode.current;
					rensa1 = sc.getMidScore(priset.getField(), nextField, pmode,
							priset.getMyMaxRensa(), priset.geteMaxRensa());
					if (rensa1 > maxRensaScore) {
						// priset.getPuyo() is not changed inside the inner loops, so its direction
						// here still equals dir.
						action = new Action(priset.getPuyo().getDirection(), i);
						maxRensaScore = rensa1;
					}
					for (int j = 0; j < width; j++)
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							priset.getNextpuyo().setDirection(dir2);
							Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
							if (nextNextField != null && !nextNextField.isDead()) {
								pmode = Situation.puyoMode.next1;
								rensa1 = sc.getMidScore(nextField, nextNextField, pmode,
										priset.getMyMaxRensa(), priset.geteMaxRensa());
								if (rensa1 > maxRensaScore) {
									action = new Action(priset.getPuyo().getDirection(), i);
									maxRensaScore = rensa1;
								}
								for (int k = 0; k < width; k++)
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										priset.getNextnextpuyo().setDirection(dir3);
										Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
										if (lastField != null && !lastField.isDead()) {
											pmode = Situation.puyoMode.next2;
											rensa1 = sc.getMidScore(nextNextField, lastField, pmode,
													priset.getMyMaxRensa(), priset.geteMaxRensa());
											if (rensa1 > maxRensaScore) {
												action = new Action(priset.getPuyo().getDirection(), i);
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
	 * Looks four pieces ahead. After the three known pieces, a fourth piece is tried as one of
	 * five colours paired with ojama and dropped in every column. Each resulting field is scored
	 * by Point.getScorePoint against the starting field, and the best result sets the first
	 * piece's action. max starts at -Integer.MAX_VALUE so any score is accepted. Unlike the other
	 * searches, this one does not skip dead fields.
	 */
	public Action predictAction(Field field) {
		Action action = null;
		int score=0, max=-Integer.MAX_VALUE;

		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = field.getNextField(priset.getPuyo(), i);
				if (nextField == null) continue;
				for (int j = 0; j < width; j++)
					for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
						priset.getNextpuyo().setDirection(dir2);
						Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
						if (nextNextField == null) continue;
						for (int k = 0; k < width; k++)
							for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
								priset.getNextnextpuyo().setDirection(dir3);
								Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
								if (lastField == null) continue;
								for(int l =0; l < width; l++){
								
									// Map生成
									Map<Puyo.PuyoNumber, PuyoType> map = new HashMap<>();
									// おじゃま 上に 赤
									map.put(Puyo.PuyoNumber.FIRST, PuyoType.RED_PUYO);
									map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
									// FIRST holds the colour and SECOND the ojama, with direction
									// UP; the same map is refilled for each colour below.
									Puyo puyoRed = new Puyo(map);
									puyoRed.setDirection(Puyo.PuyoDirection.UP);

									Field red4thField = lastField.getNextField(puyoRed, l);
									score = Point.getScorePoint(red4thField, field);
									if(score> max){
										action = new Action(priset.getPuyo().getDirection(), i);
										max = score;	
									}
									
									// Same trial with green; red, green, blue, purple and yellow
									// are all tried in turn for each column l.
									map.put(Puyo.PuyoNumber.FIRST, PuyoType.GREEN_PUYO);
									map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
									Puyo puyoGreen = new Puyo(map);
									puyoGreen.setDirection(Puyo.PuyoDirection.UP);
									Field green4thField = lastField.getNextField(puyoGreen, l);
									score = Point.getScorePoint(green4thField, field);
									
									if(score> max){
										action = new Action(priset.getPuyo().getDirection(), i);
										max = score;	
									}
									
									map.put(Puyo.PuyoNumber.FIRST, PuyoType.BLUE_PUYO);
									map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
									Puyo puyoBlue = new Puyo(map);
									puyoBlue.setDirection(Puyo.PuyoDirection.UP);
									Field blue4thField = lastField.getNextField(puyoBlue, l);
									score = Point.getScorePoint(blue4thField, field);
									
									if(score> max){
										action = new Action(priset.getPuyo().getDirection(), i);
										max = score;	
									}
									
									map.put(Puyo.PuyoNumber.FIRST, PuyoType.PURPLE_PUYO);
									map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
									Puyo puyoPurple = new Puyo(map);
									puyoPurple.setDirection(Puyo.PuyoDirection.UP);
									Field purple4thField = lastField.getNextField(puyoPurple, l);
									score = Point.getScorePoint(purple4thField, field);
									
									if(score> max){
										action = new Action(priset.getPuyo().getDirection(), i);
										max = score;	
									}
									
									map.put(Puyo.PuyoNumber.FIRST, PuyoType.YELLOW_PUYO);
									map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
									Puyo puyoYellow = new Puyo(map);
									puyoYellow.setDirection(Puyo.PuyoDirection.UP);
									Field yellow4thField = lastField.getNextField(puyoYellow,l);
									score = Point.getScorePoint(yellow4thField, field);
									if(score> max){
										action = new Action(priset.getPuyo().getDirection(), i);
										max = score;	
										}
									
									}
								}
							}
					}
			
		return action;
	}
	
	public Action predictAction4(Field field) {
		throw new Error("Unresolved compilation problems: \n\tx \u3092\u5909\u6570\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n\ty \u3092\u5909\u6570\u306b\u89e3\u6c7a\u3067\u304d\u307e\u305b\u3093\n");
	}

	/**
	 * Same three-depth search as midAction, but each placement is scored with getLastScore, which
	 * takes no chain counts. Placements from all depths compete together, and the action reflects
	 * the first piece only. Returns null when no score exceeds 0.
	 */
	public Action finalAction() {
		Action action=null;
		double rensa1 = 0;
		double maxRensaScore = 0;	
		
		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = priset.getField().getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {
					Situation.puyoMode pmode = Situation.puyoMode.current;
					rensa1 = sc.getLastScore(priset.getField(), nextField, pmode);

					if (rensa1 > maxRensaScore) {
						action = new Action(dir, i);
						maxRensaScore = rensa1;
					}

					for (int j = 0; j < width; j++)
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							priset.getNextpuyo().setDirection(dir2);
							pmode=Situation.puyoMode.next1;
							Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
							
							if (nextNextField != null && !nextNextField.isDead()) {
								rensa1 = sc.getLastScore(nextField, nextNextField, pmode);

								if (rensa1 > maxRensaScore) {
									action = new Action(dir, i);
									maxRensaScore = rensa1;
								}

								for (int k = 0; k < width; k++)
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										 pmode = Situation.puyoMode.next2;
										priset.getNextnextpuyo().setDirection(dir3);
										Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
										if (lastField != null && !lastField.isDead()) {
											rensa1 = sc.getLastScore(nextNextField, lastField,pmode);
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
	// 十分危ない状況時にはこの関数を呼び出して大連鎖を打つ
	public Action dangerAction() {
		Action action = null;

		// Each placement at each of the three depths is scored by Point.dangerScore on the field
		// before and after it; the best one is credited to the first piece.
		int rensa = 0;
		int maxRensa = 0;

		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = priset.getField().getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {
					rensa = Point.dangerScore(priset.getField(), nextField);
					if (rensa > maxRensa) {
						action = new Action(dir, i);
						maxRensa = rensa;
					}

					for (int j = 0; j < width; j++)
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							priset.getNextpuyo().setDirection(dir2);
							Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
							
							if (nextNextField != null && !nextNextField.isDead()) {
								rensa = Point.dangerScore(nextField, nextNextField);
								if (rensa > maxRensa) {
									action = new Action(dir, i);
									maxRensa = rensa;	
								}

								for (int k = 0; k < width; k++)
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										priset.getNextnextpuyo().setDirection(dir3);
										Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
										if (lastField != null && !lastField.isDead()) {
											rensa = Point.dangerScore(nextNextField, lastField);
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
		// With dangerRensa at 300, a best score of 299 gives null, so the caller must handle a
		// missing action; 300 or more returns the placement.
		if (maxRensa < dangerRensa)
			action = null;
		return action;
	}

	/**
	 * Looks at the current piece only and picks the placement that lowers Tool.SumField the most
	 * between the field before and after. The start value is -Integer.MAX_VALUE, so even a
	 * negative difference is accepted. The result is null only if every placement gives a null or
	 * dead field.
	 */
	public Action clearAction() {
		Action action = null;
		int diff = 0;
		int maxRensa = -Integer.MAX_VALUE;
		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = priset.getField().getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {
					diff = Tool.SumField(priset.getField()) - Tool.SumField(nextField);
					if (diff > maxRensa) {
						action = new Action(dir, i);
						maxRensa = diff;
					}

				}
			}
		return action;
	}

	/**
	 * Two-piece search in which each first placement is rated only by how much the second piece
	 * lowers Tool.SumField, comparing nextField with nextNextField. The first piece's own effect
	 * is not counted.
	 */
	public Action chance3Action() {
		int max = -Integer.MAX_VALUE;
		Action action = null;
		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = priset.getField().getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {

					for (int j = 0; j < width; j++)
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							priset.getNextpuyo().setDirection(dir2);
							Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
							if (nextNextField != null && !nextNextField.isDead()) {
								int sum = Tool.SumField(nextField) - Tool.SumField(nextNextField);
								if (sum > max) {
									action = new Action(dir, i);
									max = sum;
								}
							}
						}
				}
			}
		return action;
	}

	// 危機時対応
	// n は先読みの深さ（0:現在のぷよのみ、1:ネクストまで、それ以外:ネクストネクストまで）
	public Action emergencyAction(int n, Field field) {
		Action action = null;

		int rensa = 0;
		int maxRensa = 0;

		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {

				priset.getPuyo().setDirection(dir);
				Field nextField = field.getNextField(priset.getPuyo(), i);
				// The first two depths filter with Situation.isEnable, using the piece's field,
				// direction and column; the third depth checks isDead instead.
				if (nextField == null || !Situation.isEnable(nextField, dir, i))
					continue;
				rensa = Point.getScorePoint(field, nextField);
				if (rensa > maxRensa) {
					action = new Action(dir, i);
					maxRensa = rensa;
				}

				if (n == 0)
					continue;
				for (int j = 0; j < width; j++)
					for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
						priset.getNextpuyo().setDirection(dir2);
						Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);

						if (nextNextField == null || !Situation.isEnable(nextNextField, dir2, j))
							continue;

						rensa = Point.getScorePoint(nextField, nextNextField);
						if (rensa > maxRensa) {
							action = new Action(dir, i);
							maxRensa = rensa;
						}

						if (n == 1)
							continue;
						for (int k = 0; k < width; k++)
							for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
								priset.getNextnextpuyo().setDirection(dir3);
								Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
								if (lastField != null && !lastField.isDead()) {
									rensa = Point.getScorePoint(nextNextField, lastField);
									if (rensa > maxRensa) {
										action = new Action(dir, i);
										maxRensa = rensa;
									}
								}

							}
					}
			}
		// Same 300 threshold as dangerAction; maxRensa starts at 0, so any best score below 300
		// still gives null.
		if (maxRensa < dangerRensa)
			action = null;
		return action;
	}

	// 自分と相手の最大連鎖数から基準を決め、それを超える連鎖を探す。見つからなければ earlyAction に任せる
	public Action predictAction2(Field field, int[] myMaxRensa, int[] emaxRensa) {
		new Rensa();
		int max = 0;
		int boarder = 0;
		Action action = null;
		// Example: own counts 5 at [1] and 7 at [2], enemy 6 at [1]. Since 5 > 3 the border
		// becomes 4, then 7 > 3 raises it to 6. If myMaxRensa[1] is not above enemy minus 3, the
		// border stays 0.
		if (myMaxRensa[1] > emaxRensa[1] - 3) {
			boarder = myMaxRensa[1] - 1;
			if (myMaxRensa[2] > emaxRensa[1] - 3) {
				boarder = myMaxRensa[2] - 1;
			}
		}

		for (int i = 0; i < width; i++)
			for (int directionNum = 0; directionNum < 4; directionNum++) {
				// Four rotate() calls per column replace iterating over direction values; the
				// action takes whatever direction the piece holds after that rotation.
				priset.getPuyo().rotate();
				Field nextField = field.getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {
					int rensa = getRensa(field, nextField);
					// Any placement above the border replaces action, so the last one in loop
					// order that qualifies is returned; max is not used to compare.
					if (rensa > boarder) {
						action = new Action(priset.getPuyo().getDirection(), i);
						max = rensa;
					}

					for (int j = 0; j < width; j++) {
						for (int directionNum2 = 0; directionNum2 < 4; directionNum2++) {
							priset.getNextpuyo().rotate();
							Field nextNextField = nextField.getNextField(priset.getNextpuyo(), j);
							if (nextNextField != null && !nextNextField.isDead()) {
								int rensa2 = getRensa(nextField, nextNextField);
								if (rensa2 > boarder) {
									action = new Action(priset.getPuyo().getDirection(), i);
									max = rensa2;
								}

								for (int k = 0; k < width; k++)
									for (int directionNum3 = 0; directionNum3 < 4; directionNum3++) {
										priset.getNextnextpuyo().rotate();
										Field lastField = nextNextField.getNextField(priset.getNextnextpuyo(), k);
										// Only null is checked at this depth, so a dead last field
										// can still qualify.
										if (lastField != null) {
											int rensa3 = getRensa(nextNextField, lastField);
											if (rensa3 > boarder) {
												action = new Action(priset.getPuyo().getDirection(), i);
												max = rensa3;
											}
										}
									}
							}
						}
					}
				}
			}
		// When no chain beats the border, falls back to earlyAction, which searches from Priset's
		// own field rather than the field argument.
		if (action == null)
			return earlyAction();
		return action;
	}

	/**
	 * Estimates a chain count from how much Tool.SumField falls between two fields: (drop + 2) / 4
	 * in integer division, or 0 when it does not fall. Example: 40 to 32 is a drop of 8, giving (8
	 * + 2) / 4 = 2; a drop of 1 gives 0.
	 */
	public static int getRensa(Field field, Field nextfield) {
		int rensa = 0;
		int p1 = Tool.SumField(field);
		int p2 = Tool.SumField(nextfield);
		if (p1 > p2)
			rensa = (p1 - p2 + 2) / 4;
		else
			rensa = 0;
		return rensa;
	}

	/**
	 * One-piece search using getEarlyScore on the given field; a placement is chosen only if its
	 * score exceeds 0, otherwise the fallback below applies.
	 */
	public Action getDefaultAction(Field field) {
		int minColumn = 0;
		Action action = null;

		double score=0, maxScore=0;
		
		for (int i = 0; i < width; i++)
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				priset.getPuyo().setDirection(dir);
				Field nextField = field.getNextField(priset.getPuyo(), i);
				if (nextField != null && !nextField.isDead()) {
					score = sc.getEarlyScore(nextField);
					if( score > maxScore ) {
						action = new Action(dir, i);
						maxScore = score;
					}
				}
			}
		if( action == null ) {
			// 評価できる置き方がなければ一番低い列に縦置きする
			for (int i = 0; i < width; i++) {
				// Picks the column with the smallest getTop value; the strict comparison starts
				// from column 0 and keeps the leftmost column on ties.
				if (field.getTop(i) < field.getTop(minColumn))
					minColumn = i;
			}
			// The fallback placement always uses the DOWN orientation.
			action = new Action(Puyo.PuyoDirection.DOWN, minColumn);
		}
		return action;
	}
}
