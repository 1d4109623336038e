/*
 * Chooses a move for the current game mode by building a DecideAction from the Priset and calling
 * the method that matches the mode. chance1 and chance2 both use clearAction, predict reuses
 * midAction, and emergency also passes the first ojama and the field.
 */
package EVVIVEL;

import tool.Situation.Mode;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;

import tool.Situation;

//モードごとに最適な手を探す
public class SetAction {

	public Action SetAction(Mode mode, Priset priset) {

		Action action = null;
		DecideAction da = new DecideAction(priset);
		String name = new String();
		switch (mode) {

		case early:
			action = da.earlyAction();
			name = "early";
			break;
		case mid:
			action = da.midAction();
			name = "mid";
			break;

		case last:
			action = da.finalAction();
			name = "last";
			break;
		case emergency:
			action = da.emergencyAction(priset.getFirstOjama(), priset.getField());
			name = "emergency";
			break;
		case predict:
			action = da.midAction();
			break;
		case danger:
			action = da.dangerAction();
			name = "danger";
			break;
		case chance1:
			action = da.clearAction();
			name = "chance1";
			break;
		case chance2:
			action = da.clearAction();
			name = "chance2";
			break;
		case chance3:
			action = da.chance3Action();
			name = "chance3";
			break;
		default:
			break;
		}
		// If the mode has no case or the chosen method returned null, earlyAction supplies the
		// move.
		if (action == null) {
			mode = Mode.unknown;
			name = "Default";
			action = da.earlyAction();
		}
		return action;
	}

}
