/*
 * Covers TomokiPlayerLast and the tool helpers it uses. The checks include a full game against
 * callebex_2, the mode the player prints for chosen fields and ojama values, and DecideAction's
 * search. They also cover Situation.isEnable, Rensa, Point, PuyoNumCalculator and Tool. The mode
 * is read back from the text that doMyTurn prints.
 */
package tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import myPlayer.TomokiPlayerLast;

import org.junit.Test;

public class TomokiPlayerLastTest {

	/** 赤を (1,1) に置くと赤4つ、続いて緑4つが消える2連鎖 */
	static final String[] TWO_CHAIN = { "G.....", "R.....", "R.....", "RGG..." };

	@Test
	public void playsAgainstAnotherPlayer() {
		// Over the game the log must show the player printing both early and mid modes.
		String out = Games.playMain(30, 1, "myPlayer.TomokiPlayerLast", "callebex.callebex_2");
		assertTrue(out.contains("turn 1 PLAYER1 TomokiPlayerLast: "));
		assertTrue(out.contains("モードはearly"));
		assertTrue(out.contains("モードはmid"));
		assertTrue(out.matches("(?s).*PLAYER1 TomokiPlayerLast: [^\n]*chain [1-9].*"));
		assertTrue(out.contains("\nresult: "));
		assertFalse(out.contains("fallback"));
	}

	/**
	 * Joins a fresh player and runs one turn while capturing its output, then returns the first
	 * word after the mode text. The test fails if no mode line was printed.
	 */
	private static String mode(Field field, String pairs, Integer... ojama) {
		TomokiPlayerLast player = new TomokiPlayerLast("");
		Games.join(player, field, pairs, ojama);
		Matcher m = Pattern.compile("モードは(\\w+)").matcher(Games.output(player::doMyTurn));
		assertTrue(m.find());
		return m.group(1);
	}

	/** 0〜3列目が12段（隣り合う色はみな違う）、4列目は空、5列目は下から column */
	private static Field highField(String column) {
		// Columns 0 to 3 take "BRGY" shifted by x+y, so neighbours across and up differ. Column 5
		// fills from the bottom with the given letters. Each row is built bottom-up and stored at
		// rows[11 - y] because Games.field takes rows top first.
		String[] rows = new String[12];
		for (int y = 0; y < 12; y++) {
			StringBuilder row = new StringBuilder();
			for (int x = 0; x < 4; x++) {
				row.append("BRGY".charAt((x + y) % 4));
			}
			rows[11 - y] = row.append('.').append(y < column.length() ? column.charAt(y) : '.').toString();
		}
		return Games.field(rows);
	}

	@Test
	public void choosesItsModeFromTheFieldAndTheOjamaDue() {
		// With ojama values (1,2) the mode stays early, while (2,2) on TWO_CHAIN turns it to
		// emergency.
		assertEquals("early", mode(new Field(), "RG BY BY"));
		assertEquals("early", mode(new Field(), "RG BY BY", 1, 2));
		assertEquals("emergency", mode(Games.field(TWO_CHAIN), "RG BY BY", 2, 2));
		// 5列目の赤3つと緑3つ: 3手目の赤緑を4列目に縦に置けば2連鎖
		assertEquals("danger", mode(highField("RRRGGG"), "BY BY RG", 0, 1));
		// The same high field gives danger with (0,1) but emergency with (0,4).
		assertEquals("emergency", mode(highField("RRRGGG"), "RG BY BY", 0, 4));
		// TWO_CHAIN with no ojama values gives chance.
		assertEquals("chance", mode(Games.field(TWO_CHAIN), "RG BY BY"));
	}

	@Test
	public void scorePointGivesClearsAndNothingElse() {
		Field field = Games.field("RRR...");
		Puyo puyo = Games.puyo("RB");
		puyo.setDirection(PuyoDirection.UP);
		assertEquals(0, Point.getScorePoint(field, field.getNextField(puyo, 5)));
		assertTrue(Point.getScorePoint(field, field.getNextField(puyo, 3)) > 0);
	}

	@Test
	public void searchesScoreEachMoveOnItsOwnFieldsAndMode() {
		TomokiPlayerLast player = new TomokiPlayerLast("");
		Games.join(player, Games.field("RGBY.."), "RG BY GY");
		Field field = player.getMyBoard().getField();
		DecideAction da = new DecideAction(player);
		List<String> firstModes = new ArrayList<String>();
		Set<String> seconds = new HashSet<String>();
		// Only the three-argument getMidScore is overridden here. Calls on the board's own Field
		// object count as first moves, and other next1 calls are kept as text.
		da.sc = new Score(player) {
			@Override
			public double getMidScore(Field before, Field after, Situation.puyoMode mode) {
				if (before == field) {
					firstModes.add(mode.name());
				} else if (mode == Situation.puyoMode.next1) {
					seconds.add(before + "" + after);
				}
				return super.getMidScore(before, after, mode);
			}
		};
		da.midAction(field);
		assertEquals(22, firstModes.size());
		assertEquals(Set.of("current"), new HashSet<String>(firstModes));
		// 2手目は各列で4つの向きを試す
		assertTrue(seconds.size() > 22 * 6);

		firstModes.clear();
		// After finalAction nothing is recorded: no getMidScore call is made with the board's
		// Field as before.
		da.finalAction(field);
		assertTrue(firstModes.isEmpty());
	}

	@Test
	public void isEnableKeepsTwoRowsBelowTheDeadLine() {
		Situation s = new Situation();
		// 0列目は top 9、1列目は top 10
		Field field = Games.field(".B....", "BG....", "GY....", "RR....", "YB....", "BG....", "GY....", "RR....", "YB....", "BG....", "GY....");
		// Column 0 can still take an UP pair, but any placement that covers column 1 is refused:
		// DOWN in 1, RIGHT from 0, LEFT from 2. RIGHT from 5 and LEFT from 0 would leave the
		// field.
		assertTrue(s.isEnable(field, PuyoDirection.UP, 0));
		assertFalse(s.isEnable(field, PuyoDirection.DOWN, 1));
		assertFalse(s.isEnable(field, PuyoDirection.RIGHT, 0));
		assertFalse(s.isEnable(field, PuyoDirection.LEFT, 2));
		assertTrue(s.isEnable(field, PuyoDirection.RIGHT, 2));
		assertFalse(s.isEnable(field, PuyoDirection.RIGHT, 5));
		assertFalse(s.isEnable(field, PuyoDirection.LEFT, 0));
	}

	@Test
	public void rensaCountsTheChain() {
		Field field = Games.field(TWO_CHAIN);
		Puyo puyo = Games.puyo("RG");
		puyo.setDirection(PuyoDirection.UP);
		// RG stood in column 1 sets off two chain steps; in column 4 it clears nothing.
		assertEquals(2, Rensa.getRensa(field, field.getNextField(puyo, 1)));
		puyo.setDirection(PuyoDirection.UP);
		assertEquals(0, Rensa.getRensa(field, field.getNextField(puyo, 4)));
		// With RG first and two BY pairs after, all three entries of getMaxRensa must be 2.
		assertArrayEquals(new int[] { 2, 2, 2 }, new Rensa().getMaxRensa(field, puyo, Games.puyo("BY"), Games.puyo("BY")));

		PuyoNumCalculator pnc = new PuyoNumCalculator();
		puyo.setDirection(PuyoDirection.UP);
		// TWO_CHAIN holds six puyos. With the pair added, all eight vanish in the chain, so 6 + 2
		// - 0 = 8.
		assertEquals(8, pnc.getClearSum(field, field.getNextField(puyo, 1)));
	}

	@Test
	public void countsPuyosOjamaAndConnections() {
		Field field = Games.field("O.....", "RRO...", "RGB...");
		assertEquals(7, Tool.SumField(field));
		assertEquals(2, Tool.ojamaSum(field));
		int[][] connect = new PuyoNumCalculator().getConnect(field);
		// The red group (0,0),(0,1),(1,1) gives 3 each. The green (1,0) and the ojama (2,1) and
		// (0,2) give 1, and the empty (3,0) gives 0.
		assertEquals(3, connect[0][0]);
		assertEquals(3, connect[1][1]);
		assertEquals(1, connect[1][0]);
		assertEquals(1, connect[2][1]);
		assertEquals(1, connect[0][2]);
		assertEquals(0, connect[3][0]);
	}
}
