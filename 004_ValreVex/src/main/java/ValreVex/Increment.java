/*
 * Adds a bonus to each action's score based on how many cells its predicted next field empties
 * compared with the stored current field. The score map is updated in place and also returned, and
 * the bonus rises in steps with the emptied count.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;

public class Increment {
	Field field;
	public Increment(Field field){
		this.field = field;
	}
	/**
	 * 各行動の次フレーム予想フィールドで消える数に応じてpointMapに加点する
	 * @param allPointMap
	 * @param allLocationList 全行動リスト
	 * @param nextFieldMap 次フレーム予想フィールド
	 * @return 加算後ポイントマップ
	 */
	public HashMap<Action, Integer> addIncrementPoint(HashMap<Action, Integer> allPointMap, ArrayList<Action> allLocationList, HashMap<Action, Field> nextFieldMap){
		for(Action action :allLocationList){
			//各行動における
			//消えた数チェック
			//数に応じて加点
			int incrementNumber = increment(nextFieldMap.get(action));
			int incrementPoint = numberToPoint(incrementNumber);
			// Each action must already have a score in the map, or unboxing the null result throws
			// NullPointerException.
			allPointMap.put(action, allPointMap.get(action) + incrementPoint);
		}
		return allPointMap;
	}
	/**
	 * 与えられた消えた数から加算点を返す
	 * 2未満は0点、数が大きいほど加算点を大きく
	 * @param incrementNumber 消した数
	 * @return 加算点
	 */
	private int numberToPoint(int incrementNumber){
		int incrementPoint = 0;
		// Worked example: 1 emptied cell gives 0, 5 gives 5, 7 gives 300, 14 gives 500, and 18 or
		// more gives 1000.
		if(incrementNumber < 2){
			incrementPoint = 0;
		} else if(incrementNumber < 6){
			incrementPoint = 5;
		} else if(incrementNumber < 10){
			incrementPoint = 300;
		} else if(incrementNumber < 14){
			incrementPoint = 400;
		} else if(incrementNumber < 18){
			incrementPoint = 500;
		} else{
			incrementPoint = 1000;
		}
		return incrementPoint;
	}
	
	/**
	 * このオブジェクトのフィールドと次フレーム予測フィールドを比べ、消えたぷよの数を返す
	 * @param nextField 次フレーム予測
	 * @return 消えたぷよの数
	 */
	private int increment(Field nextField){
		int increment = 0;
		//各グリッドにおいて
		//ネクストフィールドと比較
		//現在より消えていたら+1
		for(int height = 0 ; height < field.getHeight() ; height++){
			for(int width = 0 ; width < field.getWidth() ; width++){
				// The catch wraps each cell separately, so a failing lookup only skips that cell,
				// and the loop goes on.
				try{
					if(field.getPuyoType(width, height) != nextField.getPuyoType(width, height)){
						if(nextField.getPuyoType(width, height) == null){
							increment++;
						}
					}
				}catch(Exception e){
					//予測フィールドが無い時などは数えない
				}
			}
		}
		return increment;
	}
}
