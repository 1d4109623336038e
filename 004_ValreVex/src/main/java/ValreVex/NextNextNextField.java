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

		nextNextNextFieldKeySet = new HashSet<HashMap<String, Object>>();
		nextNextNextFieldKeySet = getNextNextFieldKeySet(nextNextField, allLocationList);

		nextNextNextFieldMap = getNextNextFieldMap(nextNextField, nextNextNextFieldKeySet, nextPuyo);

		nextNextNextScoreMap = new HashMap<Field, Integer>();

	}

	// ふたのキーを生成
	private HashSet<HashMap<String, Object>> getNextNextFieldKeySet(NextNextField nextNextField,
			ArrayList<Action> allLocationList) {

		HashSet<HashMap<String, Object>> nextNextFieldKeySet = new HashSet<HashMap<String, Object>>();

		for (HashMap<String, Action> nnk : nextNextField.nextNextFieldKeySet) {
			for (Action nnns : allLocationList) {
				HashMap<String, Object> nextNextNextKey = new HashMap<String, Object>();
				nextNextNextKey.put("key", nnk);
				nextNextNextKey.put("nextNextAction", nnns);
				nextNextFieldKeySet.add(nextNextNextKey);
			}
		}

		return nextNextFieldKeySet;

	}

	// ふた生成
	public HashMap<HashMap<String, Object>, Field> getNextNextFieldMap(NextNextField nextNextField,
			HashSet<HashMap<String, Object>> nextNextFieldKeySet, Puyo nextNextPuyo) {

		HashMap<HashMap<String, Object>, Field> nextNextNextFieldMap = new HashMap<HashMap<String, Object>, Field>();
		nextNextNextActionMap = new HashMap<Field, Action>();

		HashMap<String, Action> key;
		Action nextNextAction;

		Field field;
		Puyo puyo;
		Field nextNextNextField;
		// 組み合わせごとにふたを生成
		for (HashMap<String, Object> nnk : nextNextFieldKeySet) {
			key = (HashMap<String, Action>) nnk.get("key");
			nextNextAction = (Action) nnk.get("nextNextAction");

			field = nextNextField.nextNextFieldMap.get(key);
			puyo = nextNextPuyo;
			nextNextPuyo.setDirection(nextNextAction.getDirection());
			nextNextNextField = field.getNextField(nextNextPuyo, nextNextAction.getColmNumber());

			// nextNextNextFieldMapとnextNextNextActionMapに追加
			nextNextNextFieldMap.put(nnk, nextNextNextField);
			nextNextNextActionMap.put(nextNextNextField, nextNextAction);

		}
		return nextNextNextFieldMap;
	}

}
