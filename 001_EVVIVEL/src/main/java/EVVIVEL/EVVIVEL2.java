/*
 * Chooses each move for the player. doMyTurn wraps the player in a Priset and passes it to the
 * ModeCheck held in a field to get a Mode. It then asks a fresh SetAction for the Action in that
 * mode, and logs a picture of the resulting field and several figures before returning that
 * Action. The ModeCheck instance lives as long as the player, while Priset and SetAction are
 * rebuilt on every turn.
 */
package EVVIVEL;

import tool.Situation.Mode;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import tool.PuyoNumCalculator;
import tool.Situation;

public class EVVIVEL2 extends AbstractPlayer {
	ModeCheck modeCheck = new ModeCheck();

	/**
	 * 引数のプレイヤー名は使わず、固定の名前を使う
	 */
	public EVVIVEL2(String playerName) {
		super("ぷよまる");
	}


	@Override
	public void initialize() {
	}

	@Override
	public Action doMyTurn() {
		Action action = null;
		Priset priset = new Priset(this);
		//現在の情報を格納したクラス
		//状況を判定し、状況で分岐
		Mode mode = modeCheck.modeCheck(priset);
		SetAction setAction = new SetAction();
		action = setAction.SetAction(mode, priset);
		print(action,priset,mode);
		return action;
	}

	private void print(Action action,Priset priset,Mode mode) {
		// Sets the Priset's puyo to the chosen direction so that the simulated drop on the next
		// line matches the returned action.
		priset.getPuyo().setDirection(action.getDirection());
		Field field = priset.getField().getNextField(priset.getPuyo(),action.getColmNumber());
		System.out.println("----------------------");
		printField(field);
		System.out.printf("%d-%s(%d)\n", action.getColmNumber(),
				action.getDirection(),0);
		System.out.println("----------------------");
		showClearNum(action,priset);
		System.out.println("モードは"+mode);
		if(mode==Mode.emergency){
			System.out.println("おじゃまは"+priset.getFirstOjama()+"ターン後に降るよ");
		}
		System.out.println("myMaxRensaは [" + priset.getMyMaxRensa()[0] + " " + priset.getMyMaxRensa() [1]+ " "+ priset.getMyMaxRensa() [2]+"]");
		System.out.println("eMaxRensaは ["+ priset.geteMaxRensa()[0] +" "+ priset.geteMaxRensa() [1]+ " "+ priset.geteMaxRensa() [2]+ "]");
		System.out.println("現在おじゃまぷよはフィールドに"+priset.getOjama()+"個あるよ");
		System.out.println("現在おじゃまぷよは敵フィールドに"+priset.getEojama()+"個あるよ");

		// Simulation.Hakka is run on the field after the chosen move, not on the current one.
		int hakkaX = Simulation.Hakka(field);
		// Simulation.Hakka returns 100 when no tried drop lowers the field sum, so 100 is read
		// here as no point found.
		if(hakkaX==100){

			System.out.println("発火点はないで");
		}
		else{
		// The printed y is two above the column's top as reported by Field.getTop.
		int hakkaY = field.getTop(hakkaX)+2;
		System.out.println("max発火点は("+hakkaX+","+(hakkaY)+")");

		}
	}

	public void inputResult() {

	}


	private void printField(Field field) {
		// Rows print from the dead line down to row 0, so the top of the field comes first; each
		// cell shows the first letter of its type name, or a dot when empty.
		for (int y = field.getDeadLine(); y >= 0; --y) {
			for (int i = 0; i < field.getWidth(); ++i) {
				if (field.getPuyoType(i, y) != null) {
					System.out.print(field.getPuyoType(i, y).toString().substring(0, 1));

				} else {
					System.out.print(".");
				}
			}
			System.out.println();
		}
	}

	private void showClearNum(Action action, Priset priset){
		if (action == null)return;
		// Uses the board's current puyo rather than the Priset's puyo, and sets it to the action's
		// direction before simulating.
		Puyo puyo = priset.getBoard().getCurrentPuyo();
		puyo.setDirection(action.getDirection());
		Field field = priset.getField().getNextField(puyo, action.getColmNumber());
		// Nothing is printed when the move would end the game.
		if (field.isDead()) return ;

	    Rensa rensa = new Rensa();
	    PuyoNumCalculator pnc = new PuyoNumCalculator();
	 	// Both figures compare the field before the move with the field after it.
	 	int rensaNum=rensa.getRensa(priset.getField(),field);
		int doClear = pnc.getClearSum(priset.getField(), field);
	    System.out.println("連鎖数:"+rensaNum);
		System.out.println("減ったぷよ : " + doClear);
	}
}
