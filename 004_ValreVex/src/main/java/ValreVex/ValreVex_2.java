/*
 * Acts as a game player that, on each turn, reads both players' win counts, board and field, and
 * hands them to DecidePuyo to get a list of actions. It returns the first action from that list.
 * The fields are refreshed on every doMyTurn call rather than kept from turn to turn.
 */
package ValreVex;

import java.util.ArrayList;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;

public class ValreVex_2 extends AbstractPlayer {

	// ゲーム情報
	GameInfo gameInfo;

	// このターンの行動リスト
	ArrayList<Action> actionList;

	// 対戦相手
	GameInfo.PlayerNumber enemyPlayerNumber;
	// 自分
	GameInfo.PlayerNumber myPlayerNumber;
	// 相手との勝利数の差
	int looseNum;

	// ボード
	Board board;

	// 場
	Field field;

	// 全ての可能な着手
	ArrayList<Action> allLocationList;

	public ValreVex_2(String name) {
		super("(｀・ω・´)どやっ");
	}

	@Override
	public void initialize() {
	}

	@Override
	public Action doMyTurn() {

		// 行動リストを格納
		this.actionList = new ArrayList<Action>();

		// ゲーム情報を取得
		gameInfo = getGameInfo();
		// 相手取得
		enemyPlayerNumber = getEnemyPlayerInfo().getPlayerNumber();
		// 自分取得
		myPlayerNumber = getMyPlayerInfo().getPlayerNumber();

		// 相手の勝利数から自分の勝利数を引いた差を算出
		looseNum = gameInfo.getNumberOfWinning(enemyPlayerNumber) - gameInfo.getNumberOfWinning(myPlayerNumber);

		// ボード
		board = getMyBoard();
		// フィールド
		field = board.getField();

		// looseNum is enemy wins minus own wins, so with 3 and 1 it is 2, meaning this player is
		// two behind.
		DecidePuyo decidePuyo = new DecidePuyo(board, field, looseNum);

		// 行動リストが空なら求め直し
		if (this.actionList.isEmpty()) {

			this.actionList = decidePuyo.decidePuyo();

		}

		// Only the head is returned; the remaining actions are dropped, since actionList is
		// recreated empty at the start of the next turn.
		Action action = actionList.get(0);
		actionList.remove(0);

		return action;
	}

	@Override
	public void inputResult() {
	}

}
