/*
 * Chooses where and how to drop the current puyo pair by brute-force search. Each strategy tries
 * every column and direction for the current pair, and many also try the next and next-next pairs.
 * It scores the resulting fields with Score, Point or Tool and returns an Action holding only the
 * first pair's direction and column. The board and the three pairs are captured once in the
 * constructor, and the searches change those pairs' directions in place with setDirection or
 * rotate, so an instance works on one snapshot. Several methods leave their best score in
 * maxScoreFinal. Some return null when nothing reaches a threshold, while getDefaultAction falls
 * back to the lowest column.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;

import myPlayer.TomokiPlayerLast;
import tool.Situation.puyoMode;

public class DecideAction {
	private static final int deadHeight = 12;
                private static final int height = 14;
                /**
                 * Number of columns tried in every search loop below.
                 */
                private static final int width = 6;
                /**
                 * Best score found by the last call to earlyAction, finalAction, midAction or
                 * predictAction; the other methods leave it unchanged.
                 */
                double maxScoreFinal = 0;
    Board board;
    Field field;
    Score sc;
    Situation s = new Situation();
    int currentOjama;
    Puyo puyo;
    Puyo puyo2;
    Puyo puyo3;
	/**
	 * Minimum best score that dangerAction and emergencyAction need before returning a move; below
	 * it they return null.
	 */
	int dangerRensa = 300;

    /**
     * Snapshots the player's board, its field, the current, next and next-next pairs and the
     * pending ojama count; the searches below set directions on these same Puyo objects.
     */
    public DecideAction(TomokiPlayerLast player){
        board = player.getMyBoard();
        field = board.getField();
        puyo = board.getCurrentPuyo();
        puyo2 = board.getNextPuyo();
        puyo3 = board.getNextNextPuyo();
        sc = new Score(player);
        currentOjama = board.getCurrentTurnNumberOfOjama();
    }

    /**
     * Three-ply search that counts only the early score of the field after all three pairs. A
     * branch is cut as soon as an intermediate field is dead or scores 0 or less. The result is
     * the first move of the best leaf, or null when no leaf scores above 0.
     */
    public Action earlyAction(Field field){
		Action action = null;
		double score = 0;
                
		double maxScore = 0;
		
		for (int i=0; i<width; i++){
			for(PuyoDirection dir : PuyoDirection.values()){
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
                                
				if(nextField != null){
                                   // earlyScore warikomi
                                    double score1 = sc.getEarlyScore(nextField); 
                                    if(nextField.isDead() || score1<=0) continue;
                                    
                                    for (int j=0; j<width; j++){
                                        for(PuyoDirection dir2 : PuyoDirection.values()){
                                            puyo2.setDirection(dir2);
                                            Field nextField2 = nextField.getNextField(puyo2, j);
                                            
                                            if(nextField2 != null){
                                                // earlyScore warikomi
                                                if(nextField2.isDead() || sc.getEarlyScore(nextField2)<=0) continue;
                                                
                                                for (int k=0; k<width; k++){
                                                    for(PuyoDirection dir3 : PuyoDirection.values()){
                                                        puyo3.setDirection(dir3);
                                                        Field nextField3 = nextField2.getNextField(puyo3, k);
                                                        
                                                        if(nextField3 != null){
                                                            // earlyScore warikomi
                                                            if(nextField3.isDead()|| sc.getEarlyScore(nextField3)<=0) continue;
                                                            // The leaf is scored again after the pruning check;
                                                            // strict > keeps the earliest-found leaf on ties.
                                                            score = sc.getEarlyScore(nextField3);
                                                            if(score >maxScore){
                                                                // dir and i are the outer loop values, so the action
                                                                // names the first pair's placement even though puyo2
                                                                // and puyo3 were changed since.
                                                                action = new Action(dir,i);
						maxScore = score;
                                                            }
                                                        }
                                                    }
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
     * Unlike earlyAction, every ply is scored, each against its own parent field with getLastScore
     * and a mode naming which pair was just dropped. A strong first or second drop counts even if
     * deeper drops are weaker, and the best over all plies picks the first move.
     */
    public Action finalAction(Field field) {
		Action action = null;
        double rensa1;
		double maxRensaScore = 0;
                puyoMode pmode;
		//行動一番目
		for (int i=0; i<width; i++){
			for(PuyoDirection dir : PuyoDirection.values()){
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				
				if(nextField == null || nextField.isDead()){
					continue;
				}
				
                // pmode tells getLastScore which of the three pairs produced the field being
                // scored.
                pmode = puyoMode.current;
				rensa1 = sc.getLastScore(field, nextField, pmode);
				
				if(rensa1 > maxRensaScore){
					action = new Action(dir, i);
					maxRensaScore = rensa1;
				}
				
				for (int j=0; j<width; j++){
					for(PuyoDirection dir2 : PuyoDirection.values()){
						puyo2.setDirection(dir2);
			                        pmode = puyoMode.next1;
						Field nextField2 = nextField.getNextField(puyo2, j);
						
						if(nextField2 == null || nextField2.isDead()){
							continue;
						}
						
						rensa1 = sc.getLastScore(nextField, nextField2, pmode);
						
						if(rensa1 > maxRensaScore){
							action = new Action(dir, i);
							maxRensaScore = rensa1;
						}
						
						for (int k=0; k<width; k++){
							for(PuyoDirection dir3 : PuyoDirection.values()){
								pmode = puyoMode.next2;
								puyo3.setDirection(dir3);
								Field nextField3 = nextField2.getNextField(puyo3, k);
								
								if(nextField3 == null || nextField3.isDead()){
									continue;
								}
								
								rensa1 = sc.getLastScore(nextField2, nextField3, pmode);
	                                                        
								if(rensa1 > maxRensaScore){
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
	 * Same three-ply scheme as finalAction, but each transition is scored with Point.dangerScore.
	 * The best first move is returned only when its score reaches dangerRensa; for example, a best
	 * of 250 gives null.
	 */
	public Action dangerAction(Field nowfield){
		Action action = null;
		int rensa1 = 0;
		
		int rensa2 = 0;
		int rensa3 = 0;
		int maxRensa = 0;
		
		//行動一番目
		for (int i=0; i<width; i++){
			for(PuyoDirection dir : PuyoDirection.values()){
				puyo.setDirection(dir);
				Field nextField = nowfield.getNextField(puyo, i);
				
				if(nextField == null || nextField.isDead() ){
					continue;
				}
				
				
				// Each ply is compared with its own parent field, not with nowfield, so the scores
				// of successive drops are not summed.
				rensa1 = Point.dangerScore(nowfield, nextField);
				
				if(rensa1 > maxRensa){
					
					action = new Action(dir, i);
					maxRensa = rensa1;
			
				}
				
				for (int j=0; j<width; j++){
					for(PuyoDirection dir2 : PuyoDirection.values()){
						puyo2.setDirection(dir2);
						Field nextField2 = nextField.getNextField(puyo2, j);
						
						if(nextField2 == null || nextField2.isDead()){
							continue;
						}
						
						rensa2 = Point.dangerScore(nextField,nextField2);
						
						if(rensa2 > maxRensa){
							action = new Action(dir, i);
							maxRensa = rensa2;
						}
						
						for (int k=0; k<width; k++){
							for(PuyoDirection dir3 : PuyoDirection.values()){
								puyo3.setDirection(dir3);
								Field nextField3 = nextField2.getNextField(puyo3, k);
								
								if(nextField3 == null || nextField3.isDead()){
									continue;
								}
								
								rensa3 = Point.dangerScore(nextField2, nextField3);
								
								if(rensa3 > maxRensa){
									action = new Action(dir, i);
									maxRensa = rensa3;
								}
							}
						}
					}
				}
			}
		}
                
                
                if(maxRensa<dangerRensa) action =null;
                
		return action;
	}

	/**
	 * One-ply search for the drop that lowers Tool.SumField the most. maxRensa starts at
	 * -Integer.MAX_VALUE, so a zero or negative drop is still chosen, and null comes back only
	 * when every placement is off the field or dead.
	 */
	public Action clearAction(Field nowfield){
		Action action = null;
		
		int rensa1 = 0;
	
		int maxRensa = -Integer.MAX_VALUE;
		
		//行動一番目
		for (int i=0; i<width; i++){
			for(PuyoDirection dir : PuyoDirection.values()){
				puyo.setDirection(dir);
				Field nextField = nowfield.getNextField(puyo, i);
				
				if(nextField == null || nextField.isDead()){
					continue;
				}
				
				// 自分の消滅前の点数-自分の消滅後の点数使う
				rensa1 = Tool.SumField(nowfield) - Tool.SumField(nextField);
				
				if(rensa1 > maxRensa){
					action = new Action(dir, i);
					
					maxRensa = rensa1;
				}
			}
		}
		
		return action;
	}
	
    /**
     * Two-ply variant of clearAction that drops the caller's pair first and the stored next pair
     * second, comparing the SumField drop of each step on its own. The action always refers to the
     * first pair's placement.
     */
    public Action chance3Action(Field nowfield, Puyo current) {
        int max = -Integer.MAX_VALUE;
        int rensa = 0;
        Action action = null;
       for (int i = 0; i < width; i++) {
            for (PuyoDirection dir : PuyoDirection.values()) {
                current.setDirection(dir);
                Field nextField = nowfield.getNextField(current, i);
                if (nextField != null && !nextField.isDead()) {
                    // 自分の消滅前の点数-自分の消滅後の点数使う
                    rensa = Tool.SumField(nowfield) - Tool.SumField(nextField);
                    if (rensa > max) {
                        action = new Action(dir, i);
                        max = rensa;
                    }
                    for (int j = 0; j < width; j++) {
                        for (PuyoDirection dir2 : PuyoDirection.values()) {
                            puyo2.setDirection(dir2);
                            Field nextField1 = nextField.getNextField(puyo2, j);
                            if (nextField1 != null && !nextField1.isDead()) {
                                // 自分の消滅前の点数-自分の消滅後の点数使う
                                rensa = Tool.SumField(nextField)- Tool.SumField(nextField1);
                                if (rensa > max) {
									action = new Action(dir, i);
									max = rensa;
                                }
                            }
                        }
                    }
                }

            }
        }
        return action;
    }

     /**
      * Searches to depth n+1: n equal to 0 stops after the first pair, 1 after the second, and any
      * other value adds the third. The first two plies filter placements with Situation.isEnable
      * and the third only with isDead, and each step is scored by Point.getScorePoint from its own
      * parent.
      */
     public Action emergencyAction(int n , Field nowfield, int[] preEmaxRensa) {
        Action action = null;
        int rensa1 = 0;
        int rensa2 = 0;
        int rensa3 = 0;
        int maxRensa = 0;
        int hidan = preEmaxRensa[0];
        //行動一番目
        for (int i = 0; i < width; i++) {
            for (PuyoDirection dir : PuyoDirection.values()) {
                puyo.setDirection(dir);
                Field nextField = nowfield.getNextField(puyo, i);

                if (nextField == null ||!s.isEnable(nextField, dir, i)) {
                    continue;
                }

                rensa1 = Point.getScorePoint(nowfield, nextField);

                if (rensa1 > maxRensa) {
                    action = new Action(dir, i);
                    maxRensa =rensa1;
                }
				if(n == 0){
					continue;
				}

                for (int j = 0; j < width; j++) {
                    for (PuyoDirection dir2 : PuyoDirection.values()) {
                        puyo2.setDirection(dir2);
                        Field nextField2 = nextField.getNextField(puyo2, j);
                        if (nextField2 == null ||!s.isEnable(nextField2, dir2, j)) {
                            continue;
                        }
                        rensa2 = Point.getScorePoint(nextField, nextField2);
                        if (rensa2 > maxRensa) {
                            action = new Action(dir, i);
                            maxRensa = rensa2;
                        }
						if(n == 1){
							continue;
						}
                        for (int k = 0; k < width; k++) {
                            for (PuyoDirection dir3 : PuyoDirection.values()) {
                                puyo3.setDirection(dir3);
                                Field nextField3 = nextField2.getNextField(puyo3, k);
                                if (nextField3 == null || nextField3.isDead()) {
                                    continue;
                                }

                                rensa3 = Point.getScorePoint(nextField2, nextField3);

                                if (rensa3 > maxRensa) {
                                    action = new Action(dir, i);
                                    maxRensa = rensa3;
                                }
                            }
                        }
                    }
                }
            }
        }
        // As in dangerAction, a best score under dangerRensa yields null.
        if(maxRensa<dangerRensa) action =null;
        return action;
    }

    /**
     * Three-ply search scored by Score.getMidScore, which also receives both players' chain
     * arrays. Four rotate calls per column replace the direction loop, so the direction recorded
     * comes from puyo.getDirection() at the moment the best score is found.
     */
    public Action midAction(Field field, int[] myMaxRensa, int[] eMaxRensa) {
        Action action = null;
        double rensa1;
        double maxRensaScore = 0;
        puyoMode pmode;

        pmode = puyoMode.current;
        //行動一番目
        for (int i = 0; i < width; i++) {
            for (int directionNum = 0; directionNum < 4; directionNum++) {
                puyo.rotate();
                Field nextField = field.getNextField(puyo, i);

                if (nextField == null || nextField.isDead()) {
                    continue;
                }

                pmode = puyoMode.current;
                rensa1 = sc.getMidScore(field, nextField, pmode, myMaxRensa, eMaxRensa);

                if (rensa1 > maxRensaScore) {
                    // The inner loops rotate only puyo2 and puyo3, so puyo still holds the first
                    // pair's direction when deeper plies record it.
                    action = new Action(puyo.getDirection(), i);
                    maxRensaScore = rensa1;
                }

                for (int j = 0; j < width; j++) {
                    for (int directionNum2 = 0; directionNum2 < 4; directionNum2++) {
                        puyo2.rotate();
                        Field nextField2 = nextField.getNextField(puyo2, j);

                        if (nextField2 == null || nextField2.isDead()) {
                            continue;
                        }
                        pmode = puyoMode.next1;
                        rensa1 = sc.getMidScore(nextField, nextField2, pmode, myMaxRensa, eMaxRensa);
                        if (rensa1 > maxRensaScore) {
                            action = new Action(puyo.getDirection(), i);
                            maxRensaScore = rensa1;
                        }

                        for (int k = 0; k < width; k++) {
                            for (int directionNum3 = 0; directionNum3 < 4; directionNum3++) {
                                puyo3.rotate();
                                Field nextField3 = nextField2.getNextField(puyo3, k);

                                if (nextField3 == null || nextField3.isDead()) {
                                    continue;
                                }

                                pmode = puyoMode.next2;

                                rensa1 = sc.getMidScore(nextField2, nextField3, pmode, myMaxRensa, eMaxRensa);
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
 * Like earlyAction, but first finds the firing column with Simulation.Hakka on the field after the
 * first drop. It keeps only fields where the cell two rows above that column's top is off the
 * field. The same column, fixed from the first ply, is checked again after the second and third
 * drops.
 */
public Action predictAction(Field field){
		Action action = null;
		
		double score = 0;
		double maxScore = 0;


		for (int i=0; i<width; i++){
			for(PuyoDirection dir : PuyoDirection.values()){
				int hakka ;
				puyo.setDirection(dir);
				Field nextField = field.getNextField(puyo, i);
				
				if(nextField != null){
					hakka = Simulation.Hakka(nextField);
					int top = nextField.getTop(hakka);
					// 発火列の上2段が盤外のときだけ探索する
					if(!nextField.isOnField(hakka, top+2)){
                    	
						// The early score is taken before the dead check; either failing condition
						// skips the branch.
						score = sc.getEarlyScore(nextField); 
                    	if(nextField.isDead() || score<=0) continue;
						
						for (int j=0; j<width; j++){
							for(PuyoDirection dir2 : PuyoDirection.values()){
								puyo2.setDirection(dir2);
								Field nextField2 = nextField.getNextField(puyo2, j);
								
								if(nextField2 != null && !nextField2.isOnField(hakka, nextField2.getTop(hakka)+2)){
					                    // earlyScore warikomi
	                            	if(nextField2.isDead() || sc.getEarlyScore(nextField2)<=0) continue;
	                            	
									for (int k=0; k<width; k++){
										for(PuyoDirection dir3 : PuyoDirection.values()){
			                                puyo3.setDirection(dir3);
			                                Field nextField3 = nextField2.getNextField(puyo3, k);
			                                
			                                if(nextField3 != null && !nextField3.isOnField(hakka, nextField3.getTop(hakka)+2)){
			                                	// earlyScore warikomi
					                            if(nextField3.isDead() || sc.getEarlyScore(nextField3)<=0) continue;
			                                	score = sc.getEarlyScore(nextField3);
	                                	    	if(score > maxScore){
	                                                                action = new Action(dir, i);
									maxScore = score;
	                                                    	}
			                                }
			                        	}
			                    	}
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
     * Turns the fall in Tool.SumField into a chain estimate by dividing it by 4 and rounding
     * halves up. A drop of 8 gives (8+2)/4 = 2, a drop of 5 gives 7/4 = 1, and a rise or no change
     * gives 0.
     */
    public static int getRensa(Field field, Field nextfield) {
        int rensa = 0;
        int sumBefore = Tool.SumField(field);
        int sumAfter = Tool.SumField(nextfield);

        if (sumBefore > sumAfter) {
            rensa = (sumBefore - sumAfter + 2) / 4;
        } else {
            rensa = 0;
        }
        return rensa;
    }

    /**
     * Searches three plies for any placement whose getRensa estimate exceeds boarder. Each match
     * overwrites action, so the last match in loop order is returned, not the largest. The third
     * ply skips only null fields. With no match it falls back to earlyAction.
     */
    public Action predictAction2(Field field, int[] myMaxRensa, int[] emaxRensa) {
        Rensa re = new Rensa();
        int max = 0;
        int rensa;
        int boarder = 0;
        Action action = null;
        // boarder stays 0 unless myMaxRensa[1] exceeds emaxRensa[1]-3; it then becomes
        // myMaxRensa[1]-1, or myMaxRensa[2]-1 if index 2 also passes. For example, mine at 5 and 7
        // against an enemy index 1 of 6 gives 5>3 and 7>3, so boarder is 6.
        if (myMaxRensa[1] > emaxRensa[1] - 3) {

            boarder = myMaxRensa[1] - 1;

            if (myMaxRensa[2] > emaxRensa[1] - 3) {
                boarder = myMaxRensa[2] - 1;
            }
        }

        for (int i = 0; i < width; i++) {
            for (int directionNum = 0; directionNum < 4; directionNum++) {
                puyo.rotate();
                Field nextField = field.getNextField(puyo, i);

                if (nextField == null || nextField.isDead()) {
                    continue;
                }

                rensa = getRensa(field, nextField);

                if (rensa > boarder) {
                    action = new Action(puyo.getDirection(), i);
                    max = rensa;
                }

                for (int j = 0; j < width; j++) {
                    for (int directionNum2 = 0; directionNum2 < 4; directionNum2++) {
                        puyo2.rotate();

                        Field nextField2 = nextField.getNextField(puyo2, j);

                        if (nextField2 == null || nextField2.isDead()) {
                            continue;
                        }

                        rensa = getRensa(nextField, nextField2);
                        if (rensa > boarder) {
                            action = new Action(puyo.getDirection(), i);
                            max = rensa;
                        }

                        for (int k = 0; k < width; k++) {
                            for (int directionNum3 = 0; directionNum3 < 4; directionNum3++) {
                                puyo3.rotate();
                                Field nextField3 = nextField2.getNextField(puyo3, k);

                                if (nextField3 == null) {
                                    continue;
                                }

                                rensa = getRensa(nextField2, nextField3);
                                if (rensa > boarder) {
                                    action = new Action(puyo.getDirection(), i);
                                    max = rensa;
                                }
                            }
                        }
                    }
                }

            }
        }



        if (action == null) {
            action = earlyAction(field);
        }
        return action;

    }

    // 最後の砦
    public Action getDefaultAction(Field field) {
        // One-ply early-score pick. If no placement scores above 0, the pair is dropped pointing
        // DOWN into the column with the smallest getTop, with strict < keeping the leftmost on
        // ties, so a non-null action is always returned.
        int minColumn = 0;
        Action action = null;
        double score = 0;
        double maxScore = 0;
        for (int i = 0; i < width; i++) {
            for (PuyoDirection dir : PuyoDirection.values()) {
                puyo.setDirection(dir);
                Field nextField = field.getNextField(puyo, i);

                if (nextField != null && !nextField.isDead()) {
                    score = sc.getEarlyScore(nextField);
                    if (score > maxScore) {

                        action = new Action(dir, i);
                        maxScore = score;
                    }
                }
            }
        }
        if (action == null) {
            for (int i = 0; i < width; i++) {
                if (field.getTop(i) < field.getTop(minColumn)) {
                    minColumn = i;
                }
            }

            action = new Action(PuyoDirection.DOWN, minColumn);
            return action;
        }

        return action;

    }

}
