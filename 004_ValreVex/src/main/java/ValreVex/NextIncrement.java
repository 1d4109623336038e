/*
 * Rewards placements whose follow-up move clears many puyo. For each two-move key it compares the
 * field after the first move with the field after both moves, counts the cells emptied in between,
 * turns that count into a tiered bonus and adds it to the first action's score, updating and
 * returning the same map.
 */
package ValreVex;

import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;

public class NextIncrement {
	NextField nextField;
	
	public NextIncrement(NextField nextField) {
		this.nextField = nextField;
	}
	
	//次とnext next両方のPuyoを置くことで連鎖が大きくなるかどうかを判定する
	public HashMap<Action, Integer> addIncrementPoint(HashMap<Action, Integer> allPointMap, NextNextField nextNextField) {
		//前置いたactionからきた次のFieldとその次のFieldを比較して何個ぷよが消えたか見る
		for(HashMap<String, Action> key : nextNextField.nextNextFieldKeySet) {
			
			//keyからactionを取り出す
			Action action = key.get("action");
			
			//一手前のField
			Field beforeField = nextField.nextFieldMap.get(action);
			
			//次のField
			Field afterField = nextNextField.nextNextFieldMap.get(key);
			
			//増加数
			int incrementNumber = increment(beforeField, afterField);

			
			//増加数をpointに直す
			int incrementPoint = numberToPoint(incrementNumber);
			System.out.println(incrementPoint);
			
			
			allPointMap.put(action, allPointMap.get(action) + incrementPoint);
		}
		
		return allPointMap;
	}
	
	private int numberToPoint(int incrementNumber) {
		int incrementPoint = 0;
		// Tiers step every four cells from 2; for example 7 emptied cells are below 10 and give
		// 300.
		if(incrementNumber < 2) {
			//単発連鎖にしかならないよう
			incrementPoint = 0;
		}else if(incrementNumber < 6) {
			//2連鎖になるよ
			incrementPoint = 10;
		}else if(incrementNumber < 10){
			//3連鎖になるよ
			incrementPoint = 300;
		}else if(incrementNumber < 14){
			//4連鎖になるよ
			incrementPoint = 400;
		}else if(incrementNumber < 18){
			//5連鎖になるよ
			incrementPoint = 500;
		}else{
			//最低6連鎖
			incrementPoint = 1000;
		}
		return incrementPoint;
	}

	//beforeFieldにあってafterFieldで消えたぷよの数を数える
	private int increment(Field beforeField, Field afterField) {
		int increment = 0;
		// Counts cells occupied before and null after; the loops use beforeField's size, so
		// afterField must be at least as large.
		for(int height=0; height<beforeField.getHeight(); height++) {
        	for(int width=0; width<beforeField.getWidth(); width++) {
        		if(beforeField.getPuyoType(width, height)!=afterField.getPuyoType(width, height)) {
        			if(afterField.getPuyoType(width, height) == null) {
        				increment++;
        			}
        		}
        	}
        }
		return increment;
	}
}
