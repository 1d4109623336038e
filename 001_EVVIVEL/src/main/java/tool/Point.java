/*
 * Scores a placement by comparing the field before and after it. The static methods combine the
 * drop in Tool.SumField, the fall in Tool.ojamaSum and a chain count from Rensa.getRensa into one
 * integer. POINT_CONNECT rates a field's shape after one drop from its connection counts.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class Point {

	/**
	 * Drops the puyo at column i and adds 50 for each cell with connect count 3 and 20 for count
	 * 2. Each count-1 cell costs 30 per side neighbour and 50 for an upper neighbour. The total is
	 * divided by the field sum, floored at 1.
	 */
	double POINT_CONNECT(Field field,int i,Puyo puyo,PuyoNumCalculator pnc){
		
		double point_connect = 0;
		double point_isolate = 0;
		double SUMpoint;
		//仮想的にnextfieldをとる
		Field nextfield = field.getNextField(puyo,i);
		
		//connectは幾つのぷよとくっついているか保持している配列
		int[][] connect = pnc.getConnect(nextfield);	
				
		//配列をもとに形の評価を行う
		for (int i_c = 0;i_c<nextfield.getWidth();i_c++){
			for(int j = 0; j<nextfield.getTop(i_c);j++){
				if(connect[i_c][j]==3){
					point_connect = point_connect+50;				
				}else if(connect[i_c][j]==2){
					point_connect = point_connect+20;					
				}else if(connect[i_c][j]==1){
					// 孤立したぷよの左右と上にぷよがあれば減点
					if(nextfield.isOnField(i_c-1, j)&&nextfield.getPuyoType(i_c-1, j)!=null){
						point_isolate = point_isolate-30;
					}
					if(nextfield.isOnField(i_c+1, j)&&nextfield.getPuyoType(i_c+1, j)!=null){
						point_isolate = point_isolate-30;
					}
					if(nextfield.isOnField(i_c, j+1)&&nextfield.getPuyoType(i_c, j+1)!=null){
						point_isolate = point_isolate-50;
					}
				}
			}
		}
		
				
		//フィールドの合計値で割る
		SUMpoint = (point_connect+point_isolate)/Math.max(1, pnc.SumField(nextfield));
		return SUMpoint;
			
		}	
	
	public static int getScorePoint(Field field, Field nextField){
		
		int score = 0;
		
		//おじゃまのボーナス
		int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);
						
        //連鎖のボーナス
        int rensa = Rensa.getRensa(field, nextField);
        int rensabonus = calculateRensaBonus(rensa);
  		
        //消すぷよのボーナス
		int bonus = rensabonus + erasedOjama;
		
		//自分の消滅前の点数-自分の消滅後の点数使う
        int sumBefore = Tool.SumField(field);
        int sumAfter = Tool.SumField(nextField);
        // For example, a 2-chain (bonus 8) with no ojama erased and a drop of 8 gives 8*10*8 =
        // 640.
        score = (sumBefore - sumAfter)*10*bonus; 
		
		return score;
		
	}
	
	
	public static int emergencyScore(Field field, Field nextField, int hidan){
		
		int score = 0;
		Counter cnt = new Counter(nextField);
				
		// おじゃまのボーナス
		int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);
		//連鎖のボーナス
		int rensa = Rensa.getRensa(field, nextField);
		int rensabonus = 2*calculateRensaBonus(rensa);

        //消すぷよのボーナス
		int bonus = rensabonus + erasedOjama;
		int [][] countField = cnt.getConnectedPuyoNum();
        
        // When hidan is at most rensa-2, sums the connected counts below the dead line and scales
        // them by a bonus with doubled chain weight; otherwise the score is a flat 2000 per chain.
        if(hidan <= rensa-2){
		        for (int i = 0; i < field.getDeadLine(); i++) {
		            for (int j = 0; j <field.getWidth(); j++) {
		                score += countField[i][j];
		            }
		        }
		        score *= bonus;
	    }else score = 2000*rensa;
	    
		return score;
		
	}

    public static int dangerScore(Field field, Field nextField) {

        int score = 0;

        // おじゃまのボーナス
        int erasedOjama = Tool.ojamaSum(field) - Tool.ojamaSum(nextField);

        //連鎖のボーナス
        int rensa = Rensa.getRensa(field, nextField);
        
        int rensabonus = calculateRensaBonus(rensa);


        // Only erased ojama scales the result, so a placement that erases none scores 0 even with
        // the all-clear bonus.
        int bonus = erasedOjama;

       	Counter cnt = new Counter(nextField);
       	int[][] countField = cnt.getConnectedPuyoNum();
       	
        	for (int i = 0; i < field.getDeadLine(); i++) {
            for (int j = 0; j < field.getWidth(); j++) {
                score += countField[i][j];
            }
        }

        if (nextField.isAllClear()) {
            score += 2100;
        }

        score *= bonus;
        
        return score;

    }


	    
    /**
     * Above 3 chains the bonus grows by 32 per chain; for example, 5 gives 64.
     */
    private static int calculateRensaBonus(int rensa){
		  switch ( rensa ) {
	        case 0:  return 0;
	        case 1:  return 1;
	        case 2:  return 8;
	        case 3:  return 16;
	        default: return 32 * (rensa - 3);
        }
	}
	
	private int calculateColorBonus(int numberOfColor){
		switch( numberOfColor ){
	        case 1: return  0;
	        case 2: return  3;
	        case 3: return  6;
	        case 4: return 12;
	        default: return 12;
        }
	}

    /**
     * Counts up to 4 give 0, 11 or more give 10, and counts in between give count-3; for example,
     * 7 gives 4.
     */
    private int calculateConnectionBonus(int numberOfConnection){
   		if ( numberOfConnection <= 4 ) return 0;
    	if ( numberOfConnection >= 11) return 10;
    	return numberOfConnection - 3;
	}
	
}
