/*
 * Starts a one-player game with a single TomokiPlayerLast named "harutolast".
 */
package unnamed;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

import myPlayer.TomokiPlayerLast;

public class MainClass {

	public static void main(String[] args) {
        AbstractPlayer player = new TomokiPlayerLast("harutolast");

		// The game is built around this one player before puyoPuyo() runs it.
		PuyoPuyo puyopuyo = new PuyoPuyo(player);
		puyopuyo.puyoPuyo();
	}

}
