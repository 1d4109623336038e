/*
 * Searches candidate placements for a large clear, looking one piece ahead when the board's first
 * ojama count is zero. For each action the current piece is placed, and then every action is tried
 * for the next piece on that result. A pair whose second placement empties more than 14 cells wins
 * first. Otherwise the single placement is accepted if it empties more than 10 cells. Both
 * currentPuyo and nextPuyo have their direction overwritten on each try.
 */
package ValreVex;

import java.util.ArrayList;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class DecideNextIncrement {
	Puyo currentPuyo;
	Puyo nextPuyo;
	Field field;
	Board board;
	
	public DecideNextIncrement(Puyo currentPuyo, Puyo nextPuyo, Field field, Board board){
		this.currentPuyo = currentPuyo;
		this.nextPuyo = nextPuyo;
		this.field = field;
		this.board = board;
	}
	
	public ArrayList<Action> addIncrementPoint(ArrayList<Action> allLocationList, NextField nextFieldIns){
		for(Action action: allLocationList){
			currentPuyo.setDirection(action.getDirection());
			Field nextField = field.getNextField(currentPuyo, action.getColmNumber());
			//おじゃまが無い時だけ次ツモまで読む
			if(board.getNumbersOfOjamaList().get(0) == 0){
				//次ツモ連鎖チェック
				for(Action nextAction: allLocationList){
					// The inner loop reuses the same action list for the next piece, so every
					// action pair is tried, current action outer and next action inner.
					nextPuyo.setDirection(nextAction.getDirection());
					Field nextNextField = nextField.getNextField(nextPuyo, nextAction.getColmNumber());
					// Compares the one-step field with the two-step field, so only cells emptied
					// by the second placement are counted.
					int incrementNumber = increment(nextField, nextNextField);
					if(incrementNumber > 14){
						ArrayList<Action> actionList = new ArrayList<Action>();
						actionList.add(action);
						actionList.add(nextAction);
						// Debug print of both directions and columns, run just before the pair is
						// returned.
						System.out.println("どやどや" + action.getDirection() + action.getColmNumber() + nextAction.getDirection() + nextAction.getColmNumber());
						return actionList;
					}
				}
			}
			
			// Checked only after the lookahead fails for this action, so a qualifying pair is
			// preferred over a single placement.
			int incrementNumber = increment(field, nextField);
			// The single-step threshold is lower than the pair's: 11 emptied cells are enough
			// here, but a pair needs 15.
			if(incrementNumber > 10){
				System.out.println("どや");
				ArrayList<Action> actionList = new ArrayList<Action>();
				actionList.add(action);
				return actionList;
			}
			nextFieldIns.nextFieldMap.put(action, field);
		}
		// Null means neither a pair nor a single action passed its threshold.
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
