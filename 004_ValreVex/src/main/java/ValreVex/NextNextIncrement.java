/*
 * Penalises each candidate action by 10 points for every look-ahead combination whose last
 * placement empties fewer than two cells. It compares each board of a NextNextNextField with its
 * predecessor in the held NextNextField and updates the totals in place.
 */
package ValreVex;

import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;

public class NextNextIncrement {

	// フィールドクラス
	NextNextField nextNextField;

	// コンストラクタ
	public NextNextIncrement(NextNextField nextNextField) {

		this.nextNextField = nextNextField;

	}

	// 行動ごとの合計評価点に次の次のふたの点数を加える
	public HashMap<Action, Integer> addIncrementPoint(HashMap<Action, Integer> allPointMap,
			NextNextNextField nextNextNextField) {

		// 次の次の手の組み合わせ
		HashMap<String, Action> actionMap;
		// ある盤面を行った時の行動
		Action action;
		// ふた抜き前のフィールド
		Field beforeField;
		// ふた抜き後
		Field afterField;
		// ふた抜きの結果浮いた数
		int incrementNumber;
		// ふた抜きで追加されるポイント
		int incrementPoint;

		// 組み合わせごとに計算
		for (HashMap<String, Object> key : nextNextNextField.nextNextNextFieldKeySet) {

			// The stored "key" map is both the lookup key into nextNextFieldMap and the holder of
			// the first move, under "action".
			actionMap = (HashMap<String, Action>) key.get("key");
			action = actionMap.get("action");
			beforeField = nextNextField.nextNextFieldMap.get(actionMap);
			afterField = nextNextNextField.nextNextNextFieldMap.get(key);

			// ふたの数を計算
			incrementNumber = increment(beforeField, afterField);

			// 浮いた数から点数を計算
			incrementPoint = numberToPoint(incrementNumber);

			// The action must already be in allPointMap, since unboxing a missing value throws;
			// three penalised combinations for one action give -30.
			allPointMap.put(action, (allPointMap.get(action) + incrementPoint));

		}

		return allPointMap;
	}

	// 浮いた数から点数を算出
	private int numberToPoint(int incrementNumber) {

		int incrementPoint = 0;
		// Example: 0 or 1 emptied cells give -10; 2 or more add nothing.
		if (incrementNumber < 2) {
			incrementPoint = -10;
		}

		return incrementPoint;
	}

	// 浮いた数を計算
	private int increment(Field beforeField, Field afterField) {

		int increment = 0;

		for (int i = 0; i < beforeField.getHeight(); i++) {
			for (int j = 0; j < beforeField.getWidth(); j++) {
				// Counts only cells that were filled before and are empty after.
				if (beforeField.getPuyoType(j, i) != afterField.getPuyoType(j, i)) {
					if (afterField.getPuyoType(j, i) == null) {
						increment++;
					}
				}
			}
		}

		return increment;
	}

}
