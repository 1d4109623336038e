/*
 * Chooses each turn's placement for a falling-block game player. doMyTurn first calls priset to
 * snapshot both boards and estimate chains, then modecheck picks a mode from field fill, column
 * heights, pending ojama and the chain comparison. It hands the field to the matching DecideAction
 * method and uses its default action whenever that yields null. The chosen move is then simulated
 * and printed with its chain and clear counts.
 */
package myPlayer;

import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import tool.DecideAction;
import tool.PuyoNumCalculator;
import tool.Rensa;
import tool.Situation;
import tool.Tool;

public class TomokiPlayerLast extends AbstractPlayer{
	/**
	 * Filled by Rensa.getMaxRensa on each priset; modecheck compares myMaxRensa[0] against
	 * eMaxRensa[2].
	 */
	int[] eMaxRensa = null;
	int[] myMaxRensa = null;

	int sum = 0;
	Board board;
	Field field;
	Puyo puyo;
	Puyo nextpuyo;
	Puyo nextnextpuyo;
	int totalOjama;
	int firstOjama;
	int getScorePoint = 0;




	public TomokiPlayerLast(String playerName) {
		super(playerName);
	}

	public void initialize() {

	}
public Action doMyTurn(){
	Action action = null;
	// Must precede modecheck, which reads sum, field, totalOjama and both chain arrays set here.
	priset();
	Situation.Mode mode = modecheck();
	DecideAction da=new DecideAction(this);

	///////////////////////////////////////////////////////
	// modeによる行動選択
	switch(mode){
	case early://序盤
		action = da.earlyAction(field);
		break;
	case mid://中盤
		action = da.midAction(field);
		break;
	case last://終盤
		 action = da.finalAction(field);
		break;
	case danger:
	case fire:
		action = da.dangerAction(field);
		break;
	case emergency:
		 action = da.emergencyAction(firstOjama, field);
		 break;

	case chance://発火チャンス
		action = da.clearAction(field);
		break;
	default:
		break;
	}

	///////////////////////////////////////////////////////

	if(action == null){
		// The reset only changes the printed mode; the fallback action is still returned.
		mode = Situation.Mode.unknown;
		System.out.println("Default");
		action = da.getDefaultAction(field);

	}
	// Mutates the current puyo so getNextField simulates the chosen rotation, not the previous
	// one.
	puyo.setDirection(action.getDirection());
	Field nextField = field.getNextField(puyo, action.getColmNumber());
	///////////////////////結果を見る
	System.out.println("----------------------");
	printField(nextField);
	System.out.printf("%d-%s(%d)\n", action.getColmNumber(), action.getDirection(),0);
	System.out.println("----------------------");
	showClearNum(action);
	System.out.println("モードは" + mode);
	System.out.println("myMaxRensaは "+myMaxRensa[0]+myMaxRensa[1]+myMaxRensa[2]);
	System.out.println("eMaxRensaは "+eMaxRensa[0]+eMaxRensa[1]+eMaxRensa[2]);
	///////////////////////
	return action;
}


	 private void priset(){
		Rensa rensaCalc = new Rensa();

		Board eBoard = getEnemyBoard();
		Field eField = eBoard.getField();
		Puyo ePuyo = eBoard.getCurrentPuyo();
		Puyo eNextpuyo = eBoard.getNextPuyo();
		Puyo eNextNextpuyo = eBoard.getNextNextPuyo();
		eMaxRensa = rensaCalc.getMaxRensa(eField, ePuyo, eNextpuyo, eNextNextpuyo);

		board = getMyBoard();
		field = board.getField();
		puyo = board.getCurrentPuyo();
		nextpuyo = board.getNextPuyo();
		nextnextpuyo = board.getNextNextPuyo();
		board.getCurrentTurnNumberOfOjama();
		sum = Tool.SumField(field);
		List<Integer> ojamaList = board.getNumbersOfOjamaList();
		totalOjama = board.getTotalNumberOfOjama();

		// 1st ojamapuyo turn
		firstOjama = getFirstOjamaTurn(ojamaList);
		// Both estimates use the current piece plus the next two of the same board.
		myMaxRensa = rensaCalc.getMaxRensa(field, puyo, nextpuyo, nextnextpuyo);

	}

	/**
	 * Later checks override earlier ones: danger replaces early, mid or last, chance replaces
	 * danger, and emergency returns at once so it beats chance.
	 */
	private Situation.Mode modecheck(){
		Situation.Mode mode =Situation.Mode.early;
		// モード選択
		// ゲームの状況を考量して次のモードに変更

		// 序盤
		if (sum > 16) {
			mode = Situation.Mode.mid;// 中盤

			// 終盤
			if (sum > 40) {
				mode = Situation.Mode.last;
			}
		}


		// 危険モード
		int count = 0;
		for (int i = 0; i < field.getWidth(); i++) {

			// 高く積まれた列をカウント
			int top = field.getTop(i);// 列ごとの最高地点を計算
			if (top > 10) {
				count++;
			}
		}
		if (sum > field.getWidth() * field.getDeadLine()* 3/4|| count > 3) {// フィールドの3/4以上が埋まっているか、高い列が4列以上あるとき
			mode = Situation.Mode.danger;

		}

		// 緊急
		if (totalOjama >= 4) {
			mode = Situation.Mode.emergency;
			return mode;
		}
		// 発火チャンスモード
		if (myMaxRensa[0] > eMaxRensa[2]) {
			mode = Situation.Mode.chance;

		}

	return	mode;
	}

	public void printField(Field field) {

		// Rows run from the dead line down to 0 so the top prints first, each cell as the first
		// letter of its type.
		for (int y = field.getDeadLine(); y >= 0; y--) {
			for (int x = 0; x < field.getWidth(); x++) {
				if (field.getPuyoType(x, y) != null) {
					System.out.print(field.getPuyoType(x, y).toString()
							.substring(0, 1));
				} else {
					System.out.print(".");
				}
			}
			System.out.println();
		}

	}

	public void inputResult() {
	}

	void showClearNum(Action action) {

		if (action == null)
			return;

		Puyo puyo = board.getCurrentPuyo();
		puyo.setDirection(action.getDirection());
		Field nextField = field.getNextField(puyo, action.getColmNumber());
		// A losing placement prints no chain or clear counts.
		if (nextField.isDead()) {
			return;
		}

		Rensa rensa = new Rensa();
		PuyoNumCalculator pnc = new PuyoNumCalculator();
		int r = rensa.getRensa(field, nextField);
		int c = pnc.getClearSum(field, nextField);
		System.out.println("num of rensa :" + r);
		System.out.println("do clear : " + c);
	}

	/**
	 * Returns the index of the first positive entry, or Integer.MAX_VALUE when none is positive,
	 * including an empty list.
	 */
	public int getFirstOjamaTurn(List<Integer> ojamaList) {
		for (int i = 0; i < ojamaList.size(); i++) {
			if (ojamaList.get(i) > 0) {
				return i;
			}
		}

		return Integer.MAX_VALUE;
	}

}
