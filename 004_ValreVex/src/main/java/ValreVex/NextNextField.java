/*
 * Expands every first-move Field held by a NextField with every placement of the following pair,
 * giving one Field for each pair of moves. Each key is a two-entry map with "action" for the first
 * move and "nextAction" for the second, so the map has one entry per distinct combination.
 * nextNextActionMap leads each resulting Field back to the first move, not the second.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class NextNextField {
	//次のField軍
	//次のNextFieldから次の場合を考える対象範囲を増やす
	//つまりこのインスタンスが呼び出されるメソッドではさらに先のフィールドも考えるので考える対象が増えることになる
	//ただしNextFieldから一個しか見てないことに注意
	//次のFieldへのvisitでkeyに持たせたいもの
	//第一keyが直前のAction
	//第二keyが次のAction
	HashSet<HashMap<String,Action>> nextNextFieldKeySet = new HashSet<HashMap<String,Action>>();
	
	//次起こり得るField軍
	HashMap<HashMap<String,Action>, Field> nextNextFieldMap = new HashMap<HashMap<String,Action>, Field>();
	
	//次状態と直前のAction
	HashMap<Field, Action> nextNextActionMap;
	
	//Fieldと点数でPair
	HashMap<Field, Integer> nextNextScoreMap = new HashMap<Field, Integer>();
	
	
	public NextNextField(NextField nextField, ArrayList<Action> allLocationList, Puyo nextPuyo) {
		nextNextFieldKeySet = getNextNextFieldKeySet(nextField, allLocationList);
		nextNextFieldMap = getNextNextFieldMap(nextField, nextNextFieldKeySet, nextPuyo);
	}
	
	
	//次のFieldへのvisitでkeyに持たせたいもの
	//それぞれのnextField(直前のAction)
	//全ての種の時のAction
	private HashSet<HashMap<String,Action>> getNextNextFieldKeySet(NextField nextField, ArrayList<Action> allLocationList) {
		//このnextKeySetは次の次行ける先の集合をまとめたもの
		HashSet<HashMap<String,Action>> nextNextFieldKeySet = new HashSet<HashMap<String,Action>>();
		// Example: 3 first moves and 22 placements give 66 keys; the keys compare by content, so
		// identical pairs merge.
		for(Action nextKey : nextField.nextFieldKeySet) {
			for(Action action : allLocationList) {
				HashMap<String, Action> nextNextKey = new HashMap<String, Action>();
				nextNextKey.put("action",nextKey);
				nextNextKey.put("nextAction", action);
				nextNextFieldKeySet.add(nextNextKey);
			}
		}
		return nextNextFieldKeySet;
	}
	
	
	//全ての次の次のFieldとそのkeyのPairのHashMap
	//直前のActionで作られたFieldから次の次のFieldを計算する
	//"action"が直前のAction、"nextAction"が次の次のAction
	public HashMap<HashMap<String,Action>, Field> getNextNextFieldMap(NextField nextField, HashSet<HashMap<String,Action>> nextNextFieldKeySet, Puyo nextPuyo) {
		HashMap<HashMap<String,Action>, Field> nextNextFieldMap = new HashMap<HashMap<String,Action>, Field>();
		nextNextActionMap = new HashMap<Field, Action>();
		// Every first move here has a Field in nextField.nextFieldMap, because that map was built
		// from the same key set these keys came from.
		for(HashMap<String, Action> nextNextKey : nextNextFieldKeySet) {
			//直前のAction
			Action action = nextNextKey.get("action");
			
			//次の次のAction
			Action nextAction = nextNextKey.get("nextAction");
			
			//そのAction軍で作られたField
			Field field = nextField.nextFieldMap.get(action);
			
			//どのActionなのかを判別する
			//そしてそのActionで置いた状態に変更する
			nextPuyo.setDirection(nextAction.getDirection());
			
			//そのActionで置いた時のフィールド
			Field nextNextField = field.getNextField(nextPuyo, nextAction.getColmNumber());
		
			nextNextFieldMap.put(nextNextKey, nextNextField);
			// The first move is stored, so a Field two moves ahead maps back to the move played
			// now.
			nextNextActionMap.put(nextNextField, action);
		}

		return nextNextFieldMap;
	}

}
