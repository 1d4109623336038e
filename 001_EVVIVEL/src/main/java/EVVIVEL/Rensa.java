/*
 * Estimates chain counts from how many puyo vanish between two fields and searches placements up
 * to three pieces ahead. getMaxRensa tries every column and direction for the current piece. For
 * each live result it tries the next piece, then the next-next piece, and scores each step with
 * getRensa. The directions of the three passed pieces are changed by setDirection and keep the
 * last value tried.
 */
package EVVIVEL;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import tool.Tool;

public class Rensa {

	//current,next,nextNextの3手先までの各手での最大連鎖数を返す
	public int[] getMaxRensa(Field field, Puyo  puyo,Puyo  next,Puyo  nextNext){
		// Slot 0 is the best chain over first moves only, slot 1 over the first two moves, and
		// slot 2 over all three. Raising a lower slot also checks the higher ones, so slot 0 <=
		// slot 1 <= slot 2 always holds.
		int[] maxRensa = new int[3];
		int rensa = 0;	//連鎖数
//列ごとのループ
        for (int i = 0; i < field.getWidth(); i++) {
//パターン変換の為1ループ
            for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
//パターン変換
                puyo.setDirection(dir);

                Field nextField = field.getNextField(puyo, i);
//NULL判定とデット判定
                if (nextField != null && !nextField.isDead()) {
//それ以前盤面からNext盤面の連鎖数を取得
					rensa = getRensa(field, nextField);
					if(rensa > maxRensa[0]) {
						maxRensa[0] = rensa ;
						if(rensa > maxRensa[1]) {
							maxRensa[1] = rensa ;
							if(rensa > maxRensa[2]) {
								maxRensa[2] = rensa ;
							}
						}
					}
                    for (int j = 0; j < field.getWidth(); j++) {
                        for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
                            next.setDirection(dir2);

                            Field nextNextField = nextField.getNextField(next, j);
                            if (nextNextField != null && !nextNextField.isDead()) {
                                rensa = getRensa(nextField, nextNextField);
                                if(rensa > maxRensa[1]) {
	     							maxRensa[1] = rensa ;
	     							if(rensa > maxRensa[2]) {
	     								maxRensa[2] = rensa ;
	     							}
                                }
	                        // This third level runs only under a live second field, so the search
	                        // costs up to (columns × directions) cubed field computations.
	                        for (int k = 0; k < field.getWidth(); k++) {
	                               for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
	                            	   nextNext.setDirection(dir3);

	                            	   Field nextNextNextField = nextNextField.getNextField(nextNext, k);
	                            	   
	                               	 if(nextNextNextField != null && !nextNextNextField.isDead()) {
	                            		 rensa = getRensa(nextNextField,nextNextNextField);
	                            		 if(rensa > maxRensa[2]) {
	                            				maxRensa[2] = rensa ;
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
        return maxRensa;
    }

	//ぷよ数の減少から連鎖数を推定する
	public static int getRensa(Field field, Field nextfield){
		int rensa = 0;
		int sum = tool.Tool.SumField(field);
		int nextSum = tool.Tool.SumField(nextfield);
		if(sum > nextSum) {
			rensa = (sum - nextSum +2) / 4;
		} else
			rensa = 0;
		return rensa;
	}

}
