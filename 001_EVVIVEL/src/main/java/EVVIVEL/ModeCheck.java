/*
 * Picks a play mode from a Priset snapshot: the player's pending ojama, chain estimates for both
 * players, the total puyo count and column heights. The tests run in a fixed priority order and
 * the first match wins. The field premode keeps the last emergency, chance or mid result. The
 * early, last and danger returns leave it unchanged, so chance1 and chance2 are only reachable
 * while the recorded mode is chance3.
 */
package EVVIVEL;

import tool.Situation.Mode;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;

import tool.Situation;

// Modeをチェックするクラス
public class ModeCheck {
	Mode premode = Mode.early;
    public Situation.Mode modeCheck(Priset priset){
    	Field field = priset.getField();
    	int totalOjama = priset.getTotalOjama();
    	Mode mode = Mode.early;
    	int[] myMaxRensa = priset.getMyMaxRensa();
    	int[] eMaxRensa = priset.geteMaxRensa();
    	int eojama = priset.getEojama();
    	int sum = priset.getSum();
		int ojama = priset.getOjama();
		
    	// Counts columns whose top index is above 10. More than three such columns rules out the
    	// calm branches below and ends in danger.
    	int count = 0;
    	for(int i = 0; i < field.getWidth(); i++){
    		int j = field.getTop(i);
    		if(j>10){
    			count++;
    		}
    	}

    	if(totalOjama >= 4){ //自分のおじゃまぷよ数が4個以上
    		mode = Mode.emergency;
    		premode = Mode.emergency;
    		return mode;
    	}
    	else if(myMaxRensa[0] > eMaxRensa[2] && myMaxRensa[0] > 4 && eojama > 0 && premode == Mode.chance3){ //chance連鎖だったら
    		mode = Mode.chance1;
    		premode = Mode.chance1;
    		return mode;
    	}
    	else if(myMaxRensa[0] > eMaxRensa[2] && myMaxRensa[0] > 3 && eojama > 5 && premode == Mode.chance3){ //chance連鎖だったら
    		mode = Mode.chance2;
    		premode = Mode.chance2;
    		return mode;
    	}
    	else if(myMaxRensa[1] > 4 && myMaxRensa[1] > eMaxRensa[2]){ //chance予定地があったら
    		mode = Mode.chance3;
    		premode = Mode.chance3;
    		return mode;
    	}
    	else if(myMaxRensa[2] > eMaxRensa[2] && myMaxRensa[2] > 4){//4より大きい
    		mode = Mode.mid;
    		premode = Mode.mid;
			return mode;
    	}
    	else if(sum <= field.getWidth() * field.getDeadLine() * 3/4 && count <= 3 && ojama <= 6){
    		// Inside the calm branch, more than 40 puyo means last, and premode is not updated.
    		if(sum > 40){
    			mode = Mode.last;
    			return mode;
    		}
    		else if(myMaxRensa[2] > 4)//4より大きい
    		{
    			mode = Mode.mid;
    			premode = Mode.mid;
    			return mode;
    		}
    		else{
    			mode = Mode.early;
    			return mode;
    		}
    	}
    	else{
    		mode = Mode.danger;
    		return mode;
    	}
    }
}
