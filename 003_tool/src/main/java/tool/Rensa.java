/*
 * Searches every column and direction for the current, next and next-next pieces, three levels
 * deep, and scores each placement with getRensa, which compares Tool.SumField totals before and
 * after it. A placement that gives a null or dead field is skipped, and so is every move that
 * would follow it. The search changes the three Puyo arguments through setDirection.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class Rensa {
  /**
   * 3手のそれぞれで積んだ時に、各手までで最も多い連鎖数を返す
   *
   * @param field
   * @param puyo
   * @param next
   * @param nextNext
   * @return
   */
  public int[] getMaxRensa(Field field, Puyo puyo, Puyo next, Puyo nextNext) {
    // Slot 0 holds the best score after the first piece, slot 1 the best after the first or
    // second, and slot 2 the best over all three, so values never decrease along the array.
    int[] maxRensa = new int[3];


    for (int i = 0; i < field.getWidth(); i++) {
        for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
        puyo.setDirection(dir);
        Field nextField = field.getNextField(puyo, i);
        if (nextField == null) continue;
        if (nextField.isDead()) continue;
        int a = getRensa(field, nextField);
        // The nested checks carry a first-move score into the later slots, so each slot also
        // covers the earlier moves.
        if (a > maxRensa[0]) {
        		maxRensa[0] = a;
        		if(a > maxRensa[1]) {
        			maxRensa[1] = a;
        			if(a > maxRensa[2]) {
        				maxRensa[2] = a;
        			}
        		}
        }
       
        for (int j = 0; j < field.getWidth(); j++) {
        	for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
	        next.setDirection(dir2);
	        Field nextField2 = nextField.getNextField(next, j);
	        if (nextField2 == null) continue;
	        if (nextField2.isDead()) continue;
	        int b = Rensa.getRensa(nextField, nextField2);
	        
	        if (b > maxRensa[1]) {
	        		maxRensa[1] = b;
	        		if(b > maxRensa[2]) {
	        			maxRensa[2] = b;
	        		}
	        }
	        for (int k = 0; k < field.getWidth(); k++) {
	          for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
	            nextNext.setDirection(dir3);
	            Field nextField3 = nextField2.getNextField(nextNext, k);
	            if (nextField3 == null) continue;
	            if (nextField3.isDead()) continue;
	            
	            int c = Rensa.getRensa(nextField2, nextField3);

            if (c > maxRensa[2]) {
            	maxRensa[2] = c;
            }
          }
	        }
        }
      }
    }
  }
    return maxRensa;
}
  
  /**
   * ２つの場のぷよ数の差から連鎖数を見積もる
   *
   * @param field
   * @param nextfield
   * @return
   */
  public static int getRensa(Field field, Field nextfield) {
	  
	  int a=0;
	  
	  int p1 = Tool.SumField(field);
	  int p2 = Tool.SumField(nextfield);
	  
	  // When the total did not drop, the score is 0.
	  if(p1 > p2){
		  // Rounds the drop to the nearest whole chain: a drop of 4 gives 6/4 = 1, a drop of 8
		  // gives 10/4 = 2, and a drop of 2 already gives 1.
		  a = ((p1-p2)+2)/4 ;
	  }else{
		  a = 0;
	  }
	  return a;
}
}
