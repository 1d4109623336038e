/*
 * Base class for sample players: it forwards a name to AbstractPlayer and gives initialize and
 * inputResult empty bodies that subclasses may override.
 */
package sp;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;

public abstract class AbstractSamplePlayer extends AbstractPlayer {

	public AbstractSamplePlayer(String name) {
		super(name);
	}

	public AbstractSamplePlayer() {
		super("");
	}

	public void initialize() {
	}

	public void inputResult() {
	}

}
