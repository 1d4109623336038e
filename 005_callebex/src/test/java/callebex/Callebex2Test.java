/*
 * Checks callebex_2 twice: its main must play a logged game through to a result with at least one
 * chain, and on a fixed field it must hold back with few ojama due and fire with more.
 */
package callebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;

import org.junit.Test;

public class Callebex2Test {

	@Test
	public void mainPlaysAGameToItsEnd() {
		String out = Games.play(40, 3, () -> callebex_2.main(new String[0]));
		assertTrue(out.contains("Lastpuyo: "));
		assertTrue(out.matches("(?s).*chain [1-9].*"));
		assertTrue(out.contains("result: "));
	}

	private static int vanishedBy(Field field, int... ojama) {
		callebex_2 player = new callebex_2("");
		Integer[] list = new Integer[ojama.length];
		for (int i = 0; i < ojama.length; i++) {
			list[i] = ojama[i];
		}
		Games.join(player, field, "RB GY GY", list);
		Action action = player.doMyTurn();
		return Games.vanished(field, Games.puyo("RB"), action);
	}

	@Test
	public void buildsWithFewOjamaAndFiresWithMany() {
		// 赤を (1,1) に置けば3つの赤と接して消える。他の所では赤に接しない
		Field field = Games.field("B.B...", "R.RY..", "GRGY..");
		// The last two calls differ only in the first ojama count, 4 against 5, so that count is
		// what tips the player from building to firing.
		assertEquals(0, vanishedBy(field));
		assertEquals(0, vanishedBy(field, 4, 6));
		assertEquals(4, vanishedBy(field, 5, 6));
	}
}
