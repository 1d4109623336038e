package EVVIVEL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;

import org.junit.Test;

import tool.Counter;
import tool.PuyoNumCalculator;
import tool.Situation.Mode;
import tool.Tool;
import unnamed.MainClass;
import unnamed.VSMode;

public class EvvivelTest {

	@Test
	public void mainClassPlaysTomokiPlayerLast() {
		String out = Games.play(30, 1, () -> MainClass.main(new String[0]));
		assertTrue(out.contains("turn 1 PLAYER1 harutolast: "));
		assertTrue(out.matches("(?s).*harutolast: [^\n]*chain [1-9].*"));
		assertTrue(out.contains("\nresult: "));
		assertFalse(out.contains("fallback"));
	}

	@Test
	public void vsModePlaysEvvivel2AgainstKajiGodGod() {
		String out = Games.play(40, 1, () -> VSMode.main(new String[0]));
		assertTrue(out.startsWith("check\n"));
		assertTrue(out.contains("turn 1 PLAYER1 ぷよまる: "));
		assertTrue(out.contains("turn 1 PLAYER2 Kitsune: "));
		assertTrue(out.contains("モードはearly"));
		assertTrue(out.contains("連鎖数:"));
		assertTrue(out.contains("減ったぷよ : "));
		assertTrue(out.contains("myMaxRensaは ["));
		assertTrue(out.matches("(?s).*\nresult: (draw|PLAYER. .* wins) .*"));
		assertFalse(out.contains("fallback"));
	}

	@Test
	public void tomokiPlayerPlays() {
		String out = Games.playMain(30, 1, "myPlayer.TomokiPlayer");
		assertTrue(out.contains("turn 1 PLAYER1 TomokiPlayer: "));
		assertTrue(out.contains("\nresult: "));
		assertFalse(out.contains("fallback"));
	}

	@Test
	public void tomokiPlayer2Plays() {
		String out = Games.playMain(30, 1, "myPlayer.TomokiPlayerLast", "myPlayer.TomokiPlayer2");
		assertTrue(out.matches("(?s).*TomokiPlayer2: [^\n]*chain [1-9].*"));
		assertFalse(out.contains("fallback"));
	}

	private static Mode mode(Field field, Integer... ojama) {
		EVVIVEL2 player = new EVVIVEL2("");
		Games.join(player, field, "RG BY BY", ojama);
		return new ModeCheck().modeCheck(new Priset(player));
	}

	@Test
	public void modeCheckTurnsToEmergencyWithFourOjamaDue() {
		assertEquals(Mode.early, mode(new Field()));
		assertEquals(Mode.early, mode(new Field(), 1, 2));
		assertEquals(Mode.emergency, mode(new Field(), 2, 2));
		assertEquals(Mode.emergency, mode(Games.field("RRR..."), 0, 4));
	}

	@Test
	public void toolCountsPuyosOjamaAndWhatVanished() {
		Field field = Games.field("O.....", "RRO...", "RGB...");
		assertEquals(7, Tool.SumField(field));
		assertEquals(2, Tool.ojamaSum(field));
		int[][] connect = new PuyoNumCalculator().getConnect(field);
		assertEquals(3, connect[1][1]);
		assertEquals(1, connect[2][0]);
		assertEquals(1, connect[2][1]);

		Puyo puyo = Games.puyo("RB");
		puyo.setDirection(PuyoDirection.UP);
		Field next = field.getNextField(puyo, 1);
		// 赤4つと隣のおじゃま2つが消える
		assertEquals(6, new PuyoNumCalculator().getClearSum(field, next));
		assertEquals(0, Tool.ojamaSum(next));
	}

	@Test
	public void counterLeavesOutRowsAboveTheDeadLine() {
		// 12段目の赤が11段目の赤に乗る
		Field field = Games.field("R.....", "R.....", "B.....", "G.....", "B.....", "G.....", "B.....", "G.....", "B.....",
				"G.....", "B.....", "G.....", "B.....");
		assertEquals(2, new Counter(field).getConnectedPuyoNum()[11][0]);
	}

	@Test
	public void hakkaFindsTheFiringPoint() {
		assertEquals(2, Simulation.Hakka(Games.field("...R..", "...R..", "GB.RB.")));
		assertEquals(100, Simulation.Hakka(Games.field("RGBY..")));
	}
}
