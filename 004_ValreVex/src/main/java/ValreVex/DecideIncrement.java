/*
 * Checks every candidate placement of the current piece for one that empties more than 14 cells at
 * once. Each action's direction is written into the shared currentPuyo, the field is simulated one
 * step ahead, and the count of emptied cells is compared with the threshold. The first action over
 * the threshold is returned at once; the others are recorded in the given NextField's map.
 */
package ValreVex;

import java.util.ArrayList;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class DecideIncrement {
	Field field;
	Puyo currentPuyo;
	public DecideIncrement(Field field, Puyo currentPuyo){
		this.field = field;
		this.currentPuyo = currentPuyo;
	}
	/**
	 * 全行動(allLocationList)から、次フレーム(nextField)を再現し、消えるぷよの数を調べる
	 * 14を超える行動があればその場で打ち止め
	 * @param allLocationList 全行動リスト
	 * @param nextFieldIns 次状態予測フィールド
	 * @return 打ち止めになった行動のリスト、無ければnull
	 */
	public ArrayList<Action> addIncrementPoint(ArrayList<Action> allLocationList, NextField nextFieldIns){
		// Built here but filled only when an action passes the threshold, so the non-null result
		// always holds exactly one action.
		ArrayList<Action> actionList = new ArrayList<Action>();
		for(Action action :allLocationList){
			//各行動における
			//ネクストフィールド作成
			//消えた数チェック
			//14を超えたらその行動を返す
			currentPuyo.setDirection(action.getDirection());
			// The simulated field depends on the direction just written into currentPuyo, so the
			// two calls must stay in this order.
			Field nextField = field.getNextField(currentPuyo, action.getColmNumber());
			int incrementNumber = increment(nextField);
			// Strictly greater, so exactly 14 emptied cells does not stop the search; 15 does.
			if(incrementNumber > 14){
				actionList.add(action);
				return actionList;
			}
			nextFieldIns.nextFieldMap.put(action, field);
		}
		// Null, not an empty list, tells the caller that no action passed the threshold.
		return null;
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
				// A cell counts only when it differs and the predicted cell is empty, so cells the
				// piece newly fills are never counted.
				if(field.getPuyoType(width, height) != nextField.getPuyoType(width, height)){
					if(nextField.getPuyoType(width, height) == null){
						increment++;
					}
				}
			}
		}
		return increment;
	}
}
