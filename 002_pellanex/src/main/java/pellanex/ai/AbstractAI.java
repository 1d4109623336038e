/*
 * Base for game AIs: a subclass implements decide, which gets an Env holding its own field, the
 * enemy field and the upcoming pieces, and returns an Action. The player passed to the constructor
 * stays reachable to subclasses.
 */
package pellanex.ai;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public abstract class AbstractAI {

	public class Env {
		public Field myField;
		public Field enemyField;
		public Puyo[] futureTumos;
	}
	private Env param;

	/**
	 * Stays empty until a subclass calls setDisplayName.
	 */
	private String displayName = "";

	protected AbstractPlayer player;


	public AbstractAI(AbstractPlayer player) {
		this.player = player;
	}


	abstract public Action decide(Env param);


	public void setEnvParam(Env param) {
		this.param = param;
	}

	public Env getEnvParam() {
		return(param);
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
