/*
 * Picks one DecideAction strategy from the given Situation.Mode, using the Priset snapshot, and
 * records a label for that mode. If the chosen method yields null, or the mode has no case, it
 * falls back to the early-game action with the "Default" label.
 */
package EVVIVEL;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;

import tool.Situation;

public class DecidePuyo {
    
    public DecidePuyo(Situation.Mode mode, Priset priset){
    	Action action =  null;
    	DecideAction da = new DecideAction(priset);
    	String modeName = new String();
    	switch(mode) {
    	case mid:
    		action = da.midAction();
    		modeName = "mid";
    		break;
    	case chance2:
    		action = da.clearAction();
    		modeName = "chance2";
    		break;
    	case chance3:
    		// chance3 reuses the emergency routine but passes a fixed ojama turn of 1 instead of
    		// the board's first ojama turn.
    		action = da.emergencyAction(1, priset.getField());
    		modeName = "chance3";
    		break;
    	case danger:
    		action = da.dangerAction();
    		modeName = "danger";
    		break;
    	case emergency:
    		action = da.emergencyAction(priset.getFirstOjama(), priset.getField());
    		modeName = "emergency";
    		break;
    	case last:
    		action = da.finalAction();
    		modeName = "last";
    		break;
    	case chance1:
    		action = da.clearAction();
    		modeName = "chance1";
    		break;
    	case predict:
    		action = da.midAction();
    		break;
    	case early:
    		action = da.earlyAction();
    		modeName = "early";
    		break;
    	}
    	
    	// Null covers two cases: a strategy method that returns null, and a mode with no case
    	// here, such as unknown.
    	if(action == null) {
    		mode = Situation.Mode.unknown;
    		modeName = "Default";
    		action = da.earlyAction();
    	}
    }
}
