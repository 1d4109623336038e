/*
 * Chooses the next move for the current field. The constructor builds the legal actions, a zero
 * point map and the prediction map. decidePuyo first asks DecideNextNextIncrement for a multi-step
 * clearing sequence and returns it as is when found. Otherwise it scores each action with
 * LocationPoint, JoinPoint, Increment and EvalField in order. The highest-scoring action comes
 * back as a one-element list. The scorers share allPointMap and the predicted fields in nextField.
 */
package ValreVex;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class DecidePuyo {
	//盤面
	private Board board;
	//コマの情報
	private Field currentField;
	//生きるか死ぬか
	public boolean alive = false;
	//コマの配置全種類リスト
	private ArrayList<Action> allLocationList;
	//各配置におけるポイント
	private HashMap<Action, Integer> allPointMap;

	private Puyo currentPuyo;
	private Puyo nextPuyo;
	private Puyo nextNextPuyo;
	GameInfo gameInfo;
	/**
	 * 次状態予測フィールドマップ(各行動で予測されるフィールド)
	 */
	NextField nextField;
	int loosenum;
	/**
	 * コンストラクタ
	 * @param board 盤面
	 * @param currentField プレイヤー状態
	 * @param loosNum 
	 */
	public DecidePuyo(Board board, Field currentField, int loosNum){
		// currentField must be assigned before getAllLocationList runs, because that method
		// filters actions through currentField.isEnable.
		this.loosenum = loosNum;
		this.alive = false;
		//各インスタンス
		this.board = board;
		this.currentField = currentField;
		allLocationList = getAllLocationList();
		allPointMap = getAllPointMap(allLocationList);
		currentPuyo = board.getCurrentPuyo();
		nextPuyo = board.getNextPuyo();
		nextNextPuyo = board.getNextNextPuyo();
		nextField = new NextField(allLocationList, currentField, currentPuyo);
		
		//高さが7を超える列が3つになったらaliveとする
		int overCount = 0;
		for(int width = 0 ; width < currentField.getWidth() ; width++){
			if(currentField.getTop(width) > 7){
				overCount++;
				if(overCount == 3){
					alive = true;
				}
				
			}
		}
	}
	/**
	 * 全種類の配置リスト
	 * 上下左右、6列存在
	 * @return　配置リスト
	 */
	public ArrayList<Action> getAllLocationList(){
		ArrayList<Action> allLocationList = new ArrayList<Action>();
		// List order is direction order, then columns 0 to 5. decideAction keeps the first of tied
		// scores, so this order breaks ties.
		for(Puyo.PuyoDirection direction : Puyo.PuyoDirection.values()){
			for(int colm = 0 ; colm < 6 ; colm++){
				Action action = new Action();
				action.setColmNumber(colm);
				action.setDirection(direction);
				if(currentField.isEnable(action)){
					allLocationList.add(action);
				}
			}
		}
		return allLocationList;
	}
	/**
	 * デッドラインチェック
	 * @param action アクション
	 * @return デッドラインに届く場合はtrueを返す
	 */
	public boolean isDead(Action action){
		// topLine is the row a single puyo would occupy. With deadline 12 and top 10, topLine is
		// 11, so UP or DOWN gives 11 + 1 >= 12, which counts as dead.
		int topLine = currentField.getTop(action.getColmNumber()) + 1;
		if(action.getDirection() == Puyo.PuyoDirection.DOWN || action.getDirection() == Puyo.PuyoDirection.UP){
			if(topLine + 1 >= currentField.getDeadLine()){
				return true;
			}
		} else if(action.getDirection() == Puyo.PuyoDirection.LEFT){
			// Sideways placements count as alive only when both this column and the neighbouring
			// one stay below the deadline.
			if(topLine < currentField.getDeadLine()){
				if(currentField.getTop(action.getColmNumber() - 1) + 1 < currentField.getDeadLine()){
					return false;
				}
			}
			return true;
		} else if(action.getDirection() == Puyo.PuyoDirection.RIGHT){
			if(topLine < currentField.getDeadLine()){
				if(currentField.getTop(action.getColmNumber() + 1) + 1 < currentField.getDeadLine()){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/*
	 * すべての得失評価関数からポイントを加えて、最も高い点を獲得した行動を得る
	 * @return アクション
	 */
	public ArrayList<Action> decidePuyo(){
		ArrayList<Action> decideAction = null;
		DecideNextNextIncrement decideNextNextIncrement = new DecideNextNextIncrement(currentPuyo, nextPuyo, nextNextPuyo, currentField, board, loosenum);
		// A non-null result holds one to three actions and is returned unscored; this call also
		// fills nextField.nextFieldMap, which Increment and EvalField read below.
		if((decideAction = decideNextNextIncrement.addIncrementPoint(allLocationList, nextField)) != null){
			return decideAction;
		}
		LocationPoint locationPoint = new LocationPoint(board, currentField);
		//先行評価
		JoinPoint currentJoin = new JoinPoint(board, currentField, alive, currentPuyo);
		// Location and join points are added only when both pending ojama counts are zero; the
		// dead check and the later scorers always run.
		if(board.getNumbersOfOjamaList().get(0) == 0 && board.getNumbersOfOjamaList().get(1) == 0){
			allPointMap = locationPoint.addLocationPoint(allPointMap, allLocationList);
			allPointMap = currentJoin.addJoinPoint(allPointMap, allLocationList, false);
		}
		allPointMap = locationPoint.isDead(allPointMap, allLocationList);
		Increment increment = new Increment(currentField);
		increment.addIncrementPoint(allPointMap, allLocationList, nextField.nextFieldMap);
		EvalField evalField = new EvalField(currentField);
		allPointMap = evalField.evalFieldPoint(allPointMap, allLocationList, nextField);

		Action action = decideAction();
		ArrayList<Action> actionList = new ArrayList<Action>();
		actionList.add(action);
		return actionList;
	}
	
	private DecideNextIncrement DecideNextIncrement(Puyo nextPuyo) {
		return null;
	}
	/**
	 * @return　最もポイントが高いActionを返す
	 */
	private Action decideAction(){
		Action action = null;
		int max = Integer.MIN_VALUE;
		for(Action action1: allLocationList){
			// Strict comparison keeps the earliest action among equal scores; an empty list yields
			// null, which ends up as the single list element.
			if(max < allPointMap.get(action1)){
				max = allPointMap.get(action1);
				action = action1;
			}
		}
		return action;
	}
	public Action decideAction(HashMap<Action, Integer> allPointMap, ArrayList<Action> allLocationList){
		Action highestAction = null;
		// Unlike decideAction(), scores at or below -10000 can never be chosen; if every score is
		// that low, null is returned.
		int highestScore = -10000;
		for(Action action : allLocationList){
			if(highestScore < allPointMap.get(action)){
				highestScore = allPointMap.get(action);
				highestAction = action;
			}
		}
		return highestAction;
	}
	/**
	 * 全コマ配置時ポイントマップを作成
	 * @param allLocationList 　全配置リスト
	 * @return　全配置マップ
	 */
	public HashMap<Action, Integer> getAllPointMap(ArrayList<Action> allLocationList){
		HashMap<Action, Integer> allPointMap = new HashMap<Action, Integer>();
		for(Action action : allLocationList){
			allPointMap.put(action, 0);
		}
		return allPointMap;
	}
	
}
