/*
 * Runs the pellanex entry points. VSMode and MainClass are used without an import, so they resolve
 * in this same default package. Both are played through Games.play and their logs are checked,
 * while AAA's printed output is compared exactly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;

import org.junit.Test;

import pellanex.AAA;

public class PellanexMainsTest {

	@Test
	public void vsModePlaysZeroAgainstZalleTor() {
		String out = Games.play(40, 1, () -> VSMode.main(new String[0]));
		assertTrue(out.contains("turn 1 PLAYER1 Zero: "));
		assertTrue(out.contains("turn 1 PLAYER2 Usui: "));
		// Some line must be "[0-UP]", then a tab, then digits.
		assertTrue(out.matches("(?s).*\\[0-UP\\]\t\\d+\n.*"));
		assertTrue(out.matches("(?s).*PLAYER1 Zero: [^\n]*chain [1-9].*"));
		assertTrue(out.matches("(?s).*\nresult: (draw|PLAYER. .* wins) .*"));
		assertFalse(out.contains("fallback"));
	}

	@Test
	public void mainClassPlaysOnePlayerGame() {
		String out = Games.play(30, 1, () -> MainClass.main(new String[0]));
		assertTrue(out.contains("turn 30 PLAYER1 SamplePlayer01: "));
		// The one-player game must still be alive when the log stops at turn 30.
		assertTrue(out.contains("\nresult: alive after turn 30"));
	}

	@Test
	public void aaaPrintsSixEmptyCells() {
		// Exactly six lines reading null.
		assertEquals("null\nnull\nnull\nnull\nnull\nnull\n", Games.output(() -> AAA.main(new String[0])));
	}
}
