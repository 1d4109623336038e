/*
 * Each turn this player reads its own board and the enemy board, turns chain estimates, garbage
 * counts and stack height into a Mode, and asks DecideAction for a move of that mode. doMyTurn
 * must call priset before modecheck, because modecheck reads only the fields that priset fills in.
 * premode is kept across turns so that chance1 can only follow a turn that chose chance3. The
 * chosen move is then simulated on a copy of the field to print debug output, including the chain
 * count and cleared puyo count from showClearNum.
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
import tool.Simulation;
import tool.Situation;
import tool.Situation.Mode;
import tool.Tool;

public class TomokiPlayerLast extends AbstractPlayer {
	int[] eMaxRensa = null;
	int[] myMaxRensa = null;
	/**
	 * Enemy chain estimate from the previous turn; on the first turn it is a zero-filled array of
	 * length 3.
	 */
	int[] preEmaxRensa = null;
	/**
	 * Value of Tool.SumField on my field, which modecheck compares against 16, 40 and three
	 * quarters of width times deadline.
	 */
	int sum = 0;
	Board board;
	Field field;
	Puyo puyo;
	Puyo nextpuyo;
	Puyo nextnextpuyo;
	int totalOjama;
	int firstOjama;
	int getScorePoint = 0;
	int ojama = 0;
	int eojama = 0;

	Mode mode;
	/**
	 * Survives between turns, but only the emergency, chance, first mid and predict branches of
	 * modecheck update it.
	 */
	Mode premode;

	String str;

	public TomokiPlayerLast(String playerName) {
		super(playerName);
	}

	public void initialize() {
	}

	public void inputResult() {
	}

	public Action doMyTurn() {
		Action action = null;
		priset();
		// This local shadows the mode field, and only this local is reset to unknown by the
		// fallback below.
		Mode mode = modecheck();// モード判定
		DecideAction da = new DecideAction(this);
		switch (mode) {
		case mid:
			action = da.midAction(field, myMaxRensa, eMaxRensa);// 中盤
			str = "mid";
			break;
		case chance2:
			action = da.clearAction(field);// チャンス
			str = "chance2";
			break;
		case chance3:
			action = da.emergencyAction(1, field, preEmaxRensa);// チャンス
			str = "chance3";
			break;
		case danger:
			action = da.dangerAction(field);// 終盤
			str = "danger";
			break;
		case emergency:
			action = da.emergencyAction(firstOjama, field, preEmaxRensa);// 緊急時
			str = "emergency";
			break;
		case last:
			action = da.finalAction(field);// 終盤
			str = "last";
			break;
		case chance1:
			action = da.clearAction(field);// チャンス
			str = "chance1";
			break;
		case predict:
			action = da.midAction(field, myMaxRensa, eMaxRensa);// ある程度の余裕があるが
																// 相手が連鎖を組みそうなのでちょっと大人しく
			str = "predict";
			break;
		case early:
			action = da.earlyAction(field);// 序盤
			str = "early";
			break;
		default:
			break;
		}
		// Any mode whose DecideAction method returns null, or the default case, falls back to
		// earlyAction, so action is non-null afterwards.
		if (action == null) {
			mode = Mode.unknown;
			str = "Default";
			action = da.earlyAction(field);// 行動が決まらなかった場合
		}
		// The direction must be set on the current puyo before getNextField, since the simulated
		// drop uses the puyo's orientation.
		puyo.setDirection(action.getDirection());// 回転状態設定
		Field nextField = field.getNextField(puyo, action.getColmNumber());// 仮想状態
		System.out.println("----------------------");
		printField(nextField);
		System.out.printf("%d-%s(%d)\n", action.getColmNumber(), action.getDirection(), 0);
		System.out.println("----------------------");
		showClearNum(action);
		System.out.println("モードは" + mode);
		System.out.println(str + "Actionやで");
		if (mode == Mode.emergency) {
			System.out.println("おじゃまは" + firstOjama + "ターン後に降るよ");
		}
		// Indexes 0 to 2 are read here, so getMaxRensa is expected to return at least three
		// entries.
		System.out.println(
				"myMaxRensaは [" + myMaxRensa[0] + " " + myMaxRensa[1] + " " + myMaxRensa[2] + "]");
		System.out.println(
				"eMaxRensaは [" + eMaxRensa[0] + " " + eMaxRensa[1] + " " + eMaxRensa[2] + "]");
		System.out.println("現在おじゃまぷよはフィールドに" + ojama + "個あるよ");
		System.out.println("現在おじゃまぷよは敵フィールドに" + eojama + "個あるよ");

		// Hakka returns 100 to mean no ignition column; otherwise y is two rows above that
		// column's top.
		int x = Simulation.Hakka(nextField);
		if (x == 100) {
			System.out.println("発火点はないで");
		} else {
			int y = nextField.getTop(x) + 2;
			System.out.println("max発火点は(" + x + "," + y + ")");
		}
		return action;
	}

	private void priset() {// フィールド等の設定を行う
		Rensa r = new Rensa();
		int[] p = new int[3];
		Board eBoard = getEnemyBoard();
		Field eField = eBoard.getField();
		Puyo ePuyo = eBoard.getCurrentPuyo();
		Puyo eNextpuyo = eBoard.getNextPuyo();
		Puyo eNextNextpuyo = eBoard.getNextNextPuyo();
		// preEmaxRensa must be captured before eMaxRensa is overwritten; when eMaxRensa is still
		// null on the first turn, the zero array p is used.
		preEmaxRensa = eMaxRensa == null ? p : eMaxRensa;
		eMaxRensa = r.getMaxRensa(eField, ePuyo, eNextpuyo, eNextNextpuyo);
		p = eMaxRensa;

		board = getMyBoard();
		field = board.getField();
		puyo = board.getCurrentPuyo();
		nextpuyo = board.getNextPuyo();
		nextnextpuyo = board.getNextNextPuyo();
		board.getCurrentTurnNumberOfOjama();
		sum = Tool.SumField(field);
		List<Integer> ojamaList = board.getNumbersOfOjamaList();
		totalOjama = board.getTotalNumberOfOjama();
		// Turn index of the first incoming garbage, or Integer.MAX_VALUE when nothing is queued.
		firstOjama = getFirstOjamaTurn(ojamaList);
		ojama = Tool.ojamaSum(field);
		eojama = Tool.ojamaSum(eField);
		myMaxRensa = r.getMaxRensa(field, puyo, nextpuyo, nextnextpuyo);
	}

	private Mode modecheck() {// モード判定
		int count = 0;
		// Counts columns whose top is above row 10, and more than 3 such columns forces danger at
		// the end.
		for (int i = 0; i < field.getWidth(); i++) {
			int top = field.getTop(i);
			if (top > 10) { // 高く積みあがった列の数
				count++;
			}
		}
		// Four or more pending garbage puyos overrides every other check.
		if (totalOjama >= 4) {
			mode = Mode.emergency;
			premode = Mode.emergency;
			return mode;
		}

		// chance1 requires that the previous turn picked chance3, that my best chain beats the
		// enemy's third estimate and is above 4, and that the enemy field has no garbage.
		if (myMaxRensa[0] > eMaxRensa[2] && myMaxRensa[0] > 4 && eojama == 0
				&& premode == Mode.chance3) {// 自分の連鎖が
			// 相手の連鎖より
			// 良くて発火可能な
			// 場面
			mode = Mode.chance1;
			premode = Mode.chance1;
			return mode;
		}
		if (myMaxRensa[0] > eMaxRensa[2] && myMaxRensa[0] > 3 && eojama > 5) {
			mode = Mode.chance2;
			premode = Mode.chance2;
			return mode;
		}
		if (myMaxRensa[1] > 4 && myMaxRensa[1] > eMaxRensa[2]) {
			mode = Mode.chance3;
			premode = Mode.chance3;
			return mode;
		}
		if (myMaxRensa[2] > eMaxRensa[2] && myMaxRensa[2] > 4) {
			mode = Mode.mid;
			premode = Mode.mid;
			return mode;
		}

		if (eMaxRensa[1] == 5) {
			mode = Mode.predict;
			premode = Mode.predict;
			return mode;
		}
		// For example, with width 6 and deadline 12 the limit is 6*12*3/4 = 54, so a sum of 30
		// with few tall columns and at most 6 garbage gives mid.
		if (sum <= field.getWidth() * field.getDeadLine() * 3 / 4 && count <= 3 && ojama <= 6) {// 3/4以下なら余裕がある場面と判断
			if (sum > 40) {// 終盤
				mode = Mode.last;
				return mode;
			} else if (sum > 16) {// 中盤
				mode = Mode.mid;
				return mode;
			} else {// 序盤
				mode = Mode.early;
				return mode;
			}
		} else {
			mode = Mode.danger;
			return mode;
		}
	}

	public void printField(Field field) {
		// Rows print from the deadline down to 0, so the top of the field appears first, with each
		// puyo shown as the first letter of its type name.
		for (int y = field.getDeadLine(); y >= 0; y--) {
			for (int x = 0; x < field.getWidth(); x++) {
				if (field.getPuyoType(x, y) != null) {
					System.out.print(field.getPuyoType(x, y).toString().substring(0, 1));
				} else {
					System.out.print(".");
				}
			}
			System.out.println();
		}
	}

	/**
	 * 渡されたActionを元に，ぷよの移動を行った後に，連鎖数と減ったぷよの数をコンソールに表示するメソッド．
	 *
	 * @param action 表示対象のAction
	 */
	 void  showClearNum(Action action) {
		// Actionのnullチェック
		if (action == null) {
			return;
		}

		// ぷよの回転
		Puyo puyo = board.getCurrentPuyo();
		puyo.setDirection(action.getDirection());

		// 仮想フィールドの作成
		Field nextField = field.getNextField(puyo, action.getColmNumber());

		// isDeadの確認
		if (nextField.isDead()) {
			return;
		}

		Rensa r= new Rensa();
		PuyoNumCalculator pnc = new PuyoNumCalculator();
		// Both counts compare the field before the move with the simulated field after it.
		int rensa = r.getRensa(field, nextField);
		int doClear = pnc.getClearSum(field, nextField);
		System.out.println("連鎖数:" + rensa);
		System.out.println("減ったぷよ : " + doClear);
	}

	/**
	 * Returns the index of the first positive entry, or Integer.MAX_VALUE for an empty or all-zero
	 * list.
	 */
	public int getFirstOjamaTurn(List<Integer> ojamaList) {// おじゃまが最初に降るターンを返す
		for (int i = 0; i < ojamaList.size(); i++) {
			if (ojamaList.get(i) > 0) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}
}
