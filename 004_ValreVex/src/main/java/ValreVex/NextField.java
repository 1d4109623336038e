/*
 * Precomputes, for each distinct placement of the current pair, the Field produced by dropping it.
 * Both maps are filled once in the constructor, and nextActionMap is the reverse lookup from a
 * resulting Field to its Action.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class NextField {
	private Field currentField;
	private Puyo currentPuyo;
	
	//次のFieldへのvisitでkeyに持たせたいもの 
	HashSet<Action> nextFieldKeySet = new HashSet<Action>();
	
	//次起こり得るField軍　置き方とFieldでPair
	HashMap<Action, Field> nextFieldMap;
	
	//次のFieldと直前のActionでpair
	HashMap<Field, Action> nextActionMap;
	

	//次のField軍のインスタンス
	public NextField(ArrayList<Action> allLocationList, Field currentField, Puyo currentPuyo) {
		this.currentField = currentField;
		this.currentPuyo = currentPuyo;
		// Duplicate Actions collapse here according to Action's own equality.
		nextFieldKeySet = getNextKeySet(allLocationList);
		nextFieldMap = getNextFieldMap(nextFieldKeySet, currentField);
	}
	
	
	//次のFieldへのvisitでkeyに持たせたいもの
	//置き方全ての集合
	private HashSet<Action> getNextKeySet(ArrayList<Action> allLocationList) {
		HashSet<Action> nextKeySet = new HashSet<Action>();
		for(Action action : allLocationList) {
			nextKeySet.add(action);
		}
		return nextKeySet;
	}
	
	
	//次に起こり得るFieldとその操作でPairのHashMap
	public HashMap<Action, Field> getNextFieldMap(HashSet<Action> nextFieldKeySet, Field field){
		HashMap<Action, Field> nextFieldMap = new HashMap<Action, Field>();
        nextActionMap = new HashMap<Field, Action>();
		for(Action action : nextFieldKeySet) {
			// The shared Puyo is turned before each drop, so afterwards it keeps the direction of
			// whichever Action the set yielded last.
			currentPuyo.setDirection(action.getDirection());
			Field nextField = field.getNextField(currentPuyo, action.getColmNumber());
			
			nextFieldMap.put(action, nextField);
			nextActionMap.put(nextField, action);
		}
		return  nextFieldMap;
	}
}
