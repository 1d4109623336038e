/*
 * Runs the EVVIVEL players and their helpers through the shared Games harness. Whole games are
 * played, and the printed log is matched against expected turn lines, mode messages and a result
 * line. The smaller checks build a board from text rows and join a player to it with a queue of
 * pairs and optional ojama values. They then call ModeCheck, DecideAction, Score, Point, Tool,
 * Counter, Simulation and PuyoNumCalculator directly. Rows given to Games.field are listed top
 * first, so the last string is the bottom row y=0.
 */
package EVVIVEL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;

import org.junit.Test;

import myPlayer.TomokiPlayer;
import myPlayer.TomokiPlayer2;
import tool.Counter;
import tool.PuyoNumCalculator;
import tool.Situation;
import tool.Situation.Mode;
import tool.Tool;
import unnamed.MainClass;
import unnamed.VSMode;

public class EvvivelTest {

	@Test
	public void mainClassPlaysTomokiPlayerLast() {
		String out = Games.play(30, 1, () -> MainClass.main(new String[0]));
		assertTrue(out.contains("turn 1 PLAYER1 harutolast: "));
		// The (?s) flag lets the outer .* cross newlines, while [^\n]* keeps the chain count on
		// the same line as this player's name, so some turn of this player must report a chain of
		// 1 to 9.
		assertTrue(out.matches("(?s).*harutolast: [^\n]*chain [1-9].*"));
		assertTrue(out.contains("\nresult: "));
		assertFalse(out.contains("fallback"));
	}

	@Test
	public void vsModePlaysEvvivel2AgainstKajiGodGod() {
		String out = Games.play(40, 1, () -> VSMode.main(new String[0]));
		// VSMode must print "check" as its very first line, before any turn line.
		assertTrue(out.startsWith("check\n"));
		assertTrue(out.contains("turn 1 PLAYER1 ぷよまる: "));
		assertTrue(out.contains("turn 1 PLAYER2 Kitsune: "));
		assertTrue(out.contains("モードはearly"));
		assertTrue(out.contains("連鎖数:"));
		assertTrue(out.contains("減ったぷよ : "));
		assertTrue(out.contains("myMaxRensaは ["));
		// The result line must say either draw or that some player wins.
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

	/**
	 * Each call makes a fresh player and a fresh ModeCheck, so no mode state carries from one case
	 * to the next. The ojama values are passed on to Games.join as given.
	 */
	private static Mode mode(Field field, Integer... ojama) {
		EVVIVEL2 player = new EVVIVEL2("");
		Games.join(player, field, "RG BY BY", ojama);
		return new ModeCheck().modeCheck(new Priset(player));
	}

	@Test
	public void modeCheckReadsItsOwnFieldAndRemembersChance3() {
		// 自分の0〜3列目が12段
		String[] rows = new String[12];
		// Each row is a four-letter window of "BRGYBRG" shifted by y%4, so cells side by side or
		// stacked never share a colour and columns 0 to 3 reach 12 rows with no group. rows[11 -
		// y] stores height y because the rows are listed top first.
		for (int y = 0; y < 12; y++) {
			rows[11 - y] = "BRGYBRG".substring(y % 4, y % 4 + 4) + "..";
		}
		assertEquals(Mode.danger, mode(Games.field(rows)));

		// 赤緑を3列目に縦に置けば、左右の赤3つずつ、緑3つずつと、隣のおじゃま7つが消える
		EVVIVEL2 player = new EVVIVEL2("");
		Games.join(player, Games.field(".OO.OO", "OGG.GG", "ORG.GR", "ORR.RR"), "RG BY BY");
		Games.enemy(player, Games.field("O....."));
		// The same ModeCheck is asked twice and answers chance3, then chance1, so the object keeps
		// something from the first call.
		ModeCheck check = new ModeCheck();
		assertEquals(Mode.chance3, check.modeCheck(new Priset(player)));
		assertEquals(Mode.chance1, check.modeCheck(new Priset(player)));
	}

	@Test
	public void modeCheckTurnsToEmergencyWithFourOjamaDue() {
		// On an empty field the values (1,2) stay early, while (2,2) and (0,4) give emergency. The
		// switch shows up once the two values add up to 4.
		assertEquals(Mode.early, mode(new Field()));
		assertEquals(Mode.early, mode(new Field(), 1, 2));
		assertEquals(Mode.emergency, mode(new Field(), 2, 2));
		assertEquals(Mode.emergency, mode(Games.field("RRR..."), 0, 4));
	}

	@Test
	public void toolCountsPuyosOjamaAndWhatVanished() {
		Field field = Games.field("O.....", "RRO...", "RGB...");
		// Seven cells are filled (two ojama, three red, one green, one blue), and SumField counts
		// the ojama too.
		assertEquals(7, Tool.SumField(field));
		assertEquals(2, Tool.ojamaSum(field));
		// connect is indexed [x][y]. The red group (0,0),(0,1),(1,1) gives 3, while the lone blue
		// at (2,0) and the ojama at (2,1) each get 1.
		int[][] connect = new PuyoNumCalculator().getConnect(field);
		assertEquals(3, connect[1][1]);
		assertEquals(1, connect[2][0]);
		assertEquals(1, connect[2][1]);

		Puyo puyo = Games.puyo("RB");
		puyo.setDirection(PuyoDirection.UP);
		// getClearSum is 7 before + 2 placed - 3 left (green, old blue, new blue) = 6.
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
		// The result is indexed [row][column]: 11 must be a row because the field is only six
		// columns wide.
		assertEquals(2, new Counter(field).getConnectedPuyoNum()[11][0]);
	}

	@Test
	public void hakkaFindsTheFiringPoint() {
		assertEquals(2, Simulation.Hakka(Games.field("...R..", "...R..", "GB.RB.")));
		// One row of four different colours gives 100.
		assertEquals(100, Simulation.Hakka(Games.field("RGBY..")));
		// 0列目は赤4つ、5列目は緑4つと隣のおじゃま3つが消える
		assertEquals(5, Simulation.Hakka(Games.field("R...OG", "R...OG", "R...OG")));
	}

	private static DecideAction decideAction(String pairs, String... rows) {
		EVVIVEL2 player = new EVVIVEL2("");
		Games.join(player, Games.field(rows), pairs);
		return new DecideAction(new Priset(player));
	}

	@Test
	public void decideActionSearchesEachMoveOnItsOwnField() {
		DecideAction da = decideAction("RG BY GY", "RGBY..");
		Field field = da.priset.getField();
		Set<String> firstModes = new HashSet<String>();
		// The Score subclass records the mode name of each getMidScore call whose before-field is
		// the board's own Field object, compared by identity, and then defers to the normal score.
		// After midAction, only current may appear.
		da.sc = new Score(da.priset) {
			@Override
			public double getMidScore(Field before, Field after, Situation.puyoMode mode, int[] myMaxRensa, int[] eMaxRensa) {
				if (before == field) {
					firstModes.add(mode.name());
				}
				return super.getMidScore(before, after, mode, myMaxRensa, eMaxRensa);
			}
		};
		da.midAction();
		assertEquals(Set.of("current"), firstModes);

		// 1列目の緑3つ: 2手目の青緑で緑を1列目に置いたときだけ消える
		da = decideAction("RY BG RY", "BGY...", "YGB...", "BGY...");
		assertNotNull(da.predictAction2(da.priset.getField(), new int[] { 0, 1, 1 }, new int[3]));
		// earlyAction に任せていない
		assertEquals(0, da.maxScoreFinal, 0);

		// 右端で横に置けない向きがあっても最後まで探す
		da = decideAction("RG BY GY", "RGBY..");
		assertNotNull(da.predictAction(da.priset.getField()));
	}

	@Test
	public void pointScoresClearsAndTheDangerChain() {
		Field field = Games.field("G.....", "R.....", "R.....", "RGG...");
		Puyo puyo = Games.puyo("RG");
		puyo.setDirection(PuyoDirection.UP);
		// Red and green stood in column 4 touch nothing on the field and score 0.
		assertEquals(0, Point.getScorePoint(field, field.getNextField(puyo, 4)));
		// 2連鎖で全消し: 全消しの2100と、6つ減った分に連鎖ボーナス
		assertEquals(2100 + 6 * 10 * 8 * 10, Point.dangerScore(field, field.getNextField(puyo, 1)));
	}

	private static Action turn(AbstractPlayer player) {
		// A lambda cannot assign a local variable, so the action is passed out through a
		// one-element array. The text that Games.output captures is dropped here.
		Action[] action = new Action[1];
		Games.output(() -> action[0] = player.doMyTurn());
		return action[0];
	}

	@Test
	public void tomokiPlayerTakesTheBiggestClearOrElseStacksOnItsColour() {
		// 赤緑を4列目に左向きで置けば5列目の赤が消え、緑が3つ並ぶ。次の赤緑を1列目に縦に置けば2連鎖で緑5つが消える
		TomokiPlayer player = new TomokiPlayer("");
		Games.join(player, Games.field("G.....", "R....R", "R....R", "RGG..R"), "RG RG BY");
		assertEquals("4 LEFT", turn(player).toString());

		// 3手で消せず、赤の隣にも置けないときは、赤を3列目の赤の上（飛び地）に置く
		player = new TomokiPlayer("");
		Games.join(player, Games.field("...B..", "..BRB."), "RG GY GY");
		assertEquals("3 UP", turn(player).toString());
	}

	@Test
	public void tomokiPlayer2JudgesDangerFromTheHighestColumn() {
		// 0列目は11段、1列目は9段
		String[] rows = new String[11];
		for (int y = 0; y < 11; y++) {
			// Column 0 cycles "BRGY" by y and column 1 by y+2, so neighbours across and up always
			// differ. Column 1 stops after 9 rows.
			rows[10 - y] = "" + "BRGY".charAt(y % 4) + (y < 9 ? "BRGY".charAt((y + 2) % 4) : '.') + "....";
		}
		TomokiPlayer2 player = new TomokiPlayer2("");
		Games.join(player, Games.field(rows), "RB GY GY");
		String out = Games.output(player::doMyTurn);
		// The last printed line must be 3 followed by two integers, each possibly negative; any
		// earlier lines are allowed.
		assertTrue(out, out.matches("(?s)(.*\n)?3 -?\\d+ -?\\d+\n"));
	}
}
