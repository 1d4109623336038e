/*
 * Extends every board of a NextNextField by one more placement of the given puyo, for each
 * location in allLocationList. The constructor first builds the combination keys, then simulates
 * each one to fill a key-to-board map and a board-to-placement map; the score map is only created
 * here and left empty.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class NextNextNextField {

	// ふたのキー
	HashSet<HashMap<String, Object>> nextNextNextFieldKeySet;
	// ふた
	HashMap<HashMap<String, Object>, Field> nextNextNextFieldMap;
	// ふたに対する行動
	HashMap<Field, Action> nextNextNextActionMap;
	// ふたの評価点
	HashMap<Field, Integer> nextNextNextScoreMap;

	// コンストラクタ
	public NextNextNextField(NextNextField nextNextField, ArrayList<Action> allLocationList, Puyo nextPuyo) {

		nextNextNextFieldKeySet = getNextNextNextFieldKeySet(nextNextField, allLocationList);

		nextNextNextFieldMap = getNextNextNextFieldMap(nextNextField, nextNextNextFieldKeySet, nextPuyo);

		nextNextNextScoreMap = new HashMap<Field, Integer>();

	}

	// ふたのキーを生成
	private HashSet<HashMap<String, Object>> getNextNextNextFieldKeySet(NextNextField nextNextField,
			ArrayList<Action> allLocationList) {

		HashSet<HashMap<String, Object>> nextNextNextFieldKeySet = new HashSet<HashMap<String, Object>>();

		for (HashMap<String, Action> nextNextKey : nextNextField.nextNextFieldKeySet) {
			for (Action nextNextAction : allLocationList) {
				// Each key pairs an earlier combination with one placement, so 3 earlier keys and
				// 22 placements give 66 keys; keys holding the same pair are equal as maps and
				// collapse in the set.
				HashMap<String, Object> nextNextNextKey = new HashMap<String, Object>();
				nextNextNextKey.put("key", nextNextKey);
				nextNextNextKey.put("nextNextAction", nextNextAction);
				nextNextNextFieldKeySet.add(nextNextNextKey);
			}
		}

		return nextNextNextFieldKeySet;

	}

	// ふた生成
	public HashMap<HashMap<String, Object>, Field> getNextNextNextFieldMap(NextNextField nextNextField,
			HashSet<HashMap<String, Object>> nextNextNextFieldKeySet, Puyo nextNextPuyo) {

		HashMap<HashMap<String, Object>, Field> nextNextNextFieldMap = new HashMap<HashMap<String, Object>, Field>();
		// The board-to-placement map is recreated on every call, replacing any earlier one.
		nextNextNextActionMap = new HashMap<Field, Action>();

		HashMap<String, Action> key;
		Action nextNextAction;

		Field field;
		Field nextNextNextField;
		// 組み合わせごとにふたを生成
		for (HashMap<String, Object> nextNextNextKey : nextNextNextFieldKeySet) {
			key = (HashMap<String, Action>) nextNextNextKey.get("key");
			nextNextAction = (Action) nextNextNextKey.get("nextNextAction");

			field = nextNextField.nextNextFieldMap.get(key);
			// One Puyo object serves all combinations, so its direction is reset to this
			// placement's before every simulation.
			nextNextPuyo.setDirection(nextNextAction.getDirection());
			nextNextNextField = field.getNextField(nextNextPuyo, nextNextAction.getColmNumber());

			// nextNextNextFieldMapとnextNextNextActionMapに追加
			nextNextNextFieldMap.put(nextNextNextKey, nextNextNextField);
			// Boards are the keys here, so combinations whose boards compare equal keep only the
			// last placement.
			nextNextNextActionMap.put(nextNextNextField, nextNextAction);

		}
		return nextNextNextFieldMap;
	}

}
