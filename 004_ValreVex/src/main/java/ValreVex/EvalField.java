/*
 * Penalises moves that make the best single clear on the field smaller. getSurface picks the
 * exposed cells of the field. addEvalFieldPoint deletes from each cell on a fresh MyField copy and
 * keeps the largest count. evalFieldPoint compares that best count for the current field with the
 * count for each action's predicted field.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;

public class EvalField {
	Field field;
	public EvalField(Field field){
		this.field = field;
	}
	/**
	 * 各配置における、消しやすさ評価関数
	 * @param allPointMap
	 * @param allLocationList
	 * @param nextFieldIns 
	 * @return 加算後配置マップ
	 */
	public HashMap<Action, Integer> evalFieldPoint(HashMap<Action, Integer> allPointMap, ArrayList<Action> allLocationList, NextField nextFieldIns){
		// Computed once: the best clear available on the field before any move.
		int currentMax = addEvalFieldPoint(field);
		for(Action action : allLocationList){
			Field nextField = nextFieldIns.nextFieldMap.get(action);
			// Actions without a predicted field, such as dead ones, keep their points unchanged.
			if(nextField == null){
				continue;
			}
			int nextMax = addEvalFieldPoint(nextField);
			// Only when the current best clear exceeds 10 cells: with currentMax 12, a move whose
			// field gives nextMax 8 loses 300 points, while nextMax 12 costs nothing.
			if(currentMax > 10){
				if(currentMax > nextMax){
					allPointMap.put(action, allPointMap.get(action) - 300);
				}
			}
		}
		return allPointMap;
	}
	/**
	 * フィールドの全ての'表面'から、消すと最も多く消える数を返す
	 * @param field
	 * @return 最大の消える数
	 */
	private int addEvalFieldPoint(Field field) {
		//1.表面を取得
		//2.消して連鎖計算
		//3.一番高いのをポイント
		ArrayList<int[]> surface = getSurface(field);
		ArrayList<Integer> deleteNum = new ArrayList<Integer>();
		for(int[] point : surface){
			// Each cell gets a new MyField built from field, so deletions from one cell do not
			// carry into the next.
			MyField currentField = new MyField(field);
			deleteNum.add(currentField.deletePuyo(point[0], point[1]));
		}
		int max = maxList(deleteNum);
		return max;
	}


	public Integer maxList(ArrayList<Integer> deleteNum) {
		// Starting at 0 makes an empty surface, or only non-positive counts, return 0.
		int max = 0;
		for(int n: deleteNum){
			if(max < n){
				max = n;
			}
		}
		return max;
	}
	/**
	 * 全ての表面の座標を取得
	 * @param field
	 * @return　表面リスト
	 */
	public ArrayList<int[]> getSurface(Field field) {
		//1.表面を取得
		//高さが上から下に下がっている時、高い列の、低い列より上にある石を加える
		ArrayList<int[]> surfaceList = new ArrayList<int[]>();
		int[] point = new int[2];
		//0列目チェック
		if(field.getTop(0) != -1){
			point[0] = 0;
			point[1] = field.getTop(0);
			surfaceList.add(point.clone());
		}
		// For each adjacent pair among columns 0 to 5, the taller column adds its cells above the
		// shorter one's top. Example: tops 5 and 2 add rows 3 to 5 of the taller column. Equal
		// heights add nothing, and a column taller than both neighbours can be listed twice.
		for(int j = 0 ; j < 5; j++){
			if(field.getTop(j) > field.getTop(j+1)){
				for(int i = field.getTop(j+1) + 1; i <= field.getTop(j); i++){
					point[0] = j;
					point[1] = i;
					surfaceList.add(point.clone());
				}
				
			} else if(field.getTop(j) < field.getTop(j + 1)){
				for(int i = field.getTop(j) + 1; i <= field.getTop(j+1); i++){
					point[0] = j + 1;
					point[1] = i;
					surfaceList.add(point.clone());
				}
			}
		}
		return surfaceList;
	}
}
