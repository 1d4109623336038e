/*
 * Scores a candidate next field for each game phase. The constructor captures the board, its field
 * and the current, next and next-next pieces from a Priset. The early, last and mid scorers share
 * a base: summed connection counts over the first 12 rows, an all-clear bonus and a penalty for
 * the spread between tallest and shortest column. The last and mid scorers then add chain terms
 * from Point.getScorePoint and getRensaScore, which looks one piece further ahead.
 */
package EVVIVEL;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import tool.Counter;
import tool.Situation;

public class Score {
    /**
     * The loops use these fixed sizes (12 rows, 6 columns, 14 as the starting minimum height)
     * rather than the field's own dimensions.
     */
    private static final int deadHeight = 12;
    private static final int height = 14;
    private static final int width = 6;
    private static final int normalRensa = 20000;
    /**
     * Threshold in getMidScore below which an immediate current-piece score is dropped.
     */
    private static final int chanceRensa = 6000;
    Board board;
    Field  field;
    Situation s;
    Puyo puyo ,puyo2 ,puyo3;
    
	public Score(Priset priset) {
		s = new Situation();

//		現在の状況をゲットできる
		//field情報
        board = priset.getBoard();
        field = board.getField();
		
		//現在の布陣
        puyo = board.getCurrentPuyo();
        puyo2 = board.getNextPuyo();
        puyo3 = board.getNextNextPuyo();
	}
	
	public double getEarlyScore(Field nextField) {
        double score = 0;

        Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();

		for(int i = 0; i < deadHeight; i++){
			for (int j = 0; j < width; j++) { //12段まで
				score += countField[i][j];
			}
		}
		if (nextField.isAllClear()) { //全て消えた
			score += 200;//全消でボーナスポイントプラス
		}
		int max = 0;
		int min = height;
		for(int i = 0; i < width; i++){
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}
		// Example: top+1 values ranging from 3 to 8 subtract 5.
		score += -(max-min); //高低差を減点
		return score;
	}

	double getLastScore(Field field,Field nextField, Situation.puyoMode mode){//終盤
		
		int score = 0;
		
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();
		for(int i = 0; i < deadHeight; i++){
			for (int j = 0; j < width; j++) {
				score += countField[i][j];
			}
		}
		if (nextField.isAllClear()) { //全て消えた
			score += 2100;//全消でボーナスポイントプラス
		}

		int max = 0;
		int min = height;
		for(int i = 0; i < width; i++){
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
		}
		score += -(max-min); //高低差を減点
		int rensa1 = Point.getScorePoint(field,nextField)*2;
		int rensa2 =1;
		// rensa2 stays 1 for next2. Otherwise it is twice the look-ahead score minus 400, and a
		// mode getRensaScore does not handle yields -400.
		if(mode != Situation.puyoMode.next2) {
			rensa2 = getRensaScore(nextField, mode) * 2 -400;
		}
		// A weak immediate result (rensa1 under 100) costs another 100.
		if(rensa1 < 100) {
			rensa2 -= 100;
		}
        score += rensa1 + rensa2;
        return score;
    }

	public double getMidScore(Field field,Field nextField,Situation.puyoMode pmode, int[] myMaxRensa,int[] eMaxRensa) {

		int score = 0;
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();
		for(int i = 0; i < deadHeight; i++){
			for (int j = 0; j < width; j++) { //12段まで
				score += countField[i][j];
			}
		}
		if (nextField.isAllClear()) { //全て消えた
			score += 2;//全消でボーナスポイントプラス
		}
		int max = 0;
		int min = height;
		for(int i = 0; i < width; i++){
			max = Math.max(max, nextField.getTop(i) + 1);
			min = Math.min(min, nextField.getTop(i) + 1);
			// The weights use the field before placement. Outer columns add their top index plus
			// 10 and middle columns their top index minus 10, which favours stacking the edges.
			if(i == 0 || i == 5) {
				score += field.getTop(i) + 10; //差大きくする
			}
			if(i == 1 || i == 4) {
				score += field.getTop(i); //差大きくする
			}
			if(i == 2 || i == 3) {
				score += field.getTop(i) - 10; //差大きくする
			}
		}
		score += -(max-min); //高低差を減点
		int rensa1 = Point.getScorePoint(field,nextField);
		int rensa2 =1;
		// The look-ahead term is added only when the player's chain does not beat the opponent's
		// in one of these comparisons.
		if( myMaxRensa[0] <= eMaxRensa[1] ||  myMaxRensa[1] <= eMaxRensa[2]) {
			rensa2 = getRensaScore(nextField, pmode) * 2 -400;
		}
		if( pmode == Situation.puyoMode.current && myMaxRensa[0] <= eMaxRensa[2]) {
			rensa2 = 0;
		}
		// For the current piece, positive scores under 6000 are dropped. For example, 640 becomes
		// 0 while 6400 is kept.
		if( pmode == Situation.puyoMode.current && (rensa1 < chanceRensa && rensa1 > 0)) {
			rensa1 = 0;
		}
        score = score + rensa1 + rensa2;
        return score;
    }

	
	// 次のぷよを置いたときに得られる最大スコアを返す
	int getRensaScore(Field nextfield, Situation.puyoMode mode) {
		int maxRensa = 0;
		int rensa = 0;

		if( mode == Situation.puyoMode.current){

			for(Puyo.PuyoDirection direction: Puyo.PuyoDirection.values() ) {
				Puyo p = board.getNextPuyo();
				p.setDirection(direction);

				for(int culumnNum =0; culumnNum < width; culumnNum++) {
					if(Situation.isEnable(nextfield, direction, culumnNum)) {
						rensa = Point.getScorePoint(nextfield, nextfield.getNextField(p, culumnNum) );
						if(rensa  > maxRensa) {
							maxRensa = rensa;
						}
					}
				}
			}
			return maxRensa;
			}   else if( mode == Situation.puyoMode.next1) {
				for(int culumnNum =0; culumnNum < width; culumnNum++) {
					for(Puyo.PuyoDirection direction: Puyo.PuyoDirection.values() ) {

						if(Situation.isEnable(nextfield, direction, culumnNum)) {
							Puyo p2 = board.getNextNextPuyo();
							p2.setDirection(direction);
							rensa = Point.getScorePoint(nextfield, nextfield.getNextField(p2, culumnNum) ) - 200;

							if(rensa  > maxRensa) {
								maxRensa = rensa;
							}
						}
					}
				}
				return maxRensa;
			}
		return maxRensa;
	}
	

	
}
