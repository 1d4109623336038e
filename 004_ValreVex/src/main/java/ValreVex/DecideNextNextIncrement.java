/*
 * Searches up to three placements ahead for a move sequence that clears many puyo, returning the
 * first one whose last step clears more cells than a threshold. addIncrementPoint nests loops over
 * one action list for the current, next and next-next puyo, going deeper only while the matching
 * ojama counts are zero. increment judges each step. The shared Puyo objects get their direction
 * set just before each getNextField call. Surviving first moves have their predicted fields
 * recorded in the caller's NextField map.
 */
package ValreVex;

import java.util.ArrayList;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class DecideNextNextIncrement {
	Puyo currentPuyo;
	Puyo nextPuyo;
	Puyo nextNextPuyo;
	Field field;
	Board board;
	/**
	 * Strict thresholds for one, two and three placements ahead; a step qualifies only by clearing
	 * more cells than these.
	 */
	int current = 10;
	int next = 14;
	int nextNext = 18;
	GameInfo gameInfo;
	/**
	 * loosenum only lowers thresholds: 1 sets nextNext to 14, 2 sets next to 10, 3 sets nextNext
	 * to 10; other values keep 10, 14 and 18.
	 */
	public DecideNextNextIncrement(Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo, Field field,  Board board, int loosenum){
		this.currentPuyo = currentPuyo;
		this.nextPuyo = nextPuyo;
		this.nextNextPuyo = nextNextPuyo;
		this.field = field;
		this.board = board;
		if(loosenum == 1){
			nextNext = 14;
		} else if(loosenum == 2){
			next = 10;
		} else if(loosenum == 3){
			nextNext = 10;
		}
	}
		
	/**
	 * 3手先読み、nextNext（負け数で変わる、普段は18）を超えて消える手を狙う
	 */
	public ArrayList<Action> addIncrementPoint(ArrayList<Action> allLocationList, NextField nextFieldIns){
		for(Action action: allLocationList){
			currentPuyo.setDirection(action.getDirection());
			Field nextField = field.getNextField(currentPuyo, action.getColmNumber());
			if(nextField.isDead()){
				continue;
			}
			//おじゃまが無ければ先読みする
			if(board.getNumbersOfOjamaList().get(0) == 0){
				//次ツモ連鎖チェック
				for(Action nextAction: allLocationList){
					nextPuyo.setDirection(nextAction.getDirection());
					Field nextNextField = nextField.getNextField(nextPuyo, nextAction.getColmNumber());
					if(nextNextField.isDead()){
						continue;
					}
					//次のおじゃまも無ければさらに先を読む
					if(board.getNumbersOfOjamaList().get(1) == 0 ){
						for(Action nextNextAction: allLocationList){
							nextNextPuyo.setDirection(nextNextAction.getDirection());
							//もう一つ先を読みだす。
							Field nextNextNextField = nextNextField.getNextField(nextNextPuyo, nextNextAction.getColmNumber());
							if(nextNextNextField.isDead()){
								continue;
							}
							// The baseline is the field after two placements, so only cells
							// emptied by the third count; with the default 18, at least 19 must
							// clear.
							int incrementNumber = increment(nextNextField, nextNextNextField);
							if(incrementNumber > nextNext){
								ArrayList<Action> actionList = new ArrayList<Action>();
								actionList.add(action);
								actionList.add(nextAction);
								actionList.add(nextNextAction);
								System.out.println("どやどやどや");
								return actionList;
							}
						}
					}
					
					// Tried only after every third move for this nextAction failed, so a
					// qualifying three-step sequence wins over a two-step one with the same first
					// two moves.
					int incrementNumber = increment(nextField, nextNextField);
					if(incrementNumber > next){
						ArrayList<Action> actionList = new ArrayList<Action>();
						actionList.add(action);
						actionList.add(nextAction);
						System.out.println("どやどや");
						return actionList;
					}
				}
				
			}
			//1手先読みだけ。
			
			int incrementNumber = increment(field, nextField);
			if(incrementNumber > current){
				System.out.println("どや");
				ArrayList<Action> actionList = new ArrayList<Action>();
				actionList.add(action);
				return actionList;
			}
			// Reached only when nothing qualified for this action; actions skipped as dead or
			// returned early get no entry, and later scorers skip missing entries.
			nextFieldIns.nextFieldMap.put(action, nextField);
		}
		//おじゃまが4を超える時は少しでも消せる手を選ぶ
		if(board.getNumbersOfOjamaList().get(0) > 4){
			for(Action action: allLocationList){
				currentPuyo.setDirection(action.getDirection());
				Field nextField = field.getNextField(currentPuyo, action.getColmNumber());
				int incrementNumber = increment(field, nextField);
				if(incrementNumber > 4){
					System.out.println("くそっ");
					ArrayList<Action> actionList = new ArrayList<Action>();
					actionList.add(action);
					return actionList;
				}
			}

		}
		return null;
	}
	
	/**
	 * 与えられたフィールドと次フレーム予測フィールドを比べ、消えたぷよの数を返す
	 * @param field 現在のフィールド
	 * @param nextField 次フレーム予測
	 * @return 消えたぷよの数
	 */
	private int increment(Field field, Field nextField){
		int increment = 0;
		//各グリッドにおいて
		//ネクストフィールドと比較
		//現在より消えていたら+1
		for(int height = 0 ; height < field.getHeight() ; height++){
			for(int width = 0 ; width < field.getWidth() ; width++){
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
