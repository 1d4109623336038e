/*
 * Runs each of the three hira players alone for up to 40 turns with seed 1 and checks the captured
 * log for its turns, timing, a chain and no fallback move.
 */
package hira;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hira.player.hiralib5basic.HiraLib5Basic;
import hira.player.lib5advanced.HiraLib5Advanced;
import hira.player.lib5ultimate.HiraLib5Ultimate;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

import org.junit.Test;

public class HiraPlayersTest {

	private static void assertPlayed(String out, String player) {
		assertTrue(out.contains("doMyTurn : " + player));
		assertTrue(out.contains("Time taken [ms] : "));
		// [^\n]* keeps the chain count on the same line as that player's PLAYER label, so a chain
		// logged on another line cannot pass; PLAYER. accepts any one character after PLAYER.
		assertTrue(out.matches("(?s).*PLAYER. " + player + ": [^\n]*chain [1-9].*"));
		assertFalse(out.contains("fallback"));
	}

	private static void assertPlaysAlone(AbstractPlayer player) {
		String out = Games.play(40, 1, () -> new PuyoPuyo(player).puyoPuyo());
		assertPlayed(out, player.getPlayerName());
	}

	@Test
	public void basicPlays() {
		assertPlaysAlone(new HiraLib5Basic("HiraLib5Basic"));
	}

	@Test
	public void advancedPlays() {
		assertPlaysAlone(new HiraLib5Advanced("HiraLib5Advanced"));
	}

	@Test
	public void ultimatePlays() {
		assertPlaysAlone(new HiraLib5Ultimate("HiraLib5Ultimate"));
	}
}
