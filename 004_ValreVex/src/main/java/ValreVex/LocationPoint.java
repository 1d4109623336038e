/*
 * Scores candidate placements held in a shared Action-to-score map. One pass adds a bonus that
 * favours central columns, and the other overwrites with -10000 the score of any placement that
 * would reach the field's dead line. Both methods change the passed map in place and return that
 * same map, and each action in the list must already have an entry.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class LocationPoint {
	Board board;
	Field field;
	
	public LocationPoint(Board board, Field field) {
		this.board = board;
		this.field = field;
	}
	
	
	/**
	 * Column 2 or 3 gets +6, column 1 or 4 gets +4 and any other column +2, so a score of 5 in
	 * column 3 becomes 11; a missing entry fails when get's result is unboxed.
	 */
	public HashMap<Action, Integer> addLocationPoint(HashMap<Action, Integer> allPointMap, ArrayList<Action> allLocationList) {
		for(Action action : allLocationList) {
			//中央の列ほど高い点数を付ける
			
			int point = allPointMap.get(action);
			if(action.getColmNumber() == 2 || action.getColmNumber() == 3) {
				point+=6;
			}else if(action.getColmNumber() == 1 || action.getColmNumber() == 4){
				point+=4;
			}else {
				point+=2;
			}
			
			allPointMap.put(action, point);
		}
		return allPointMap;				
	}

    //actionの位置に置いたら死ぬ場合は点数を-10000にする
    public HashMap<Action, Integer> isDead(HashMap<Action, Integer> allPointMap, ArrayList<Action> allLocationList){
        for(Action action : allLocationList){
        	//実際に置きに行くaction(置く場所と方向)のとき首が死なないかどうか
            int puyoPointY1st = field.getTop(action.getColmNumber()) + 1;
            if (action.getDirection() == Puyo.PuyoDirection.DOWN || action.getDirection() == Puyo.PuyoDirection.UP) {
                if (puyoPointY1st+1 >= field.getDeadLine()) {
                    allPointMap.put(action, -10000);
                }
            }else if(action.getDirection() == Puyo.PuyoDirection.LEFT){
                if (puyoPointY1st >= field.getDeadLine() || field.getTop(action.getColmNumber()-1) + 1 >= field.getDeadLine()){
                    allPointMap.put(action, -10000);
                }
            }else if(action.getDirection() == Puyo.PuyoDirection.RIGHT){
                if (puyoPointY1st >= field.getDeadLine() || field.getTop(action.getColmNumber()+1) + 1 >= field.getDeadLine()){
                	allPointMap.put(action, -10000);
                }
            }
        }
        
        return allPointMap;
    }
}
