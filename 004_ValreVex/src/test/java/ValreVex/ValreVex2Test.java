/*
 * Checks ValreVex_2 and the classes it searches with. The checks cover a whole game against
 * callebex_2, DecidePuyo's death check and move list, and the predicted fields in NextField and
 * NextNextField. They also cover the three-move threshold of DecideNextNextIncrement and the board
 * helpers EvalField, MyField and JoinPoint. Boards come from Games.field with rows listed top
 * first and y=0 at the bottom.
 */
package ValreVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callebex.callebex_2;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

import org.junit.Test;

public class ValreVex2Test {

	@Test
	public void playsATwoPlayerGame() {
		// The game is built directly with PuyoPuyo, and the first player's printed name must
		// appear on turn 1.
		String out = Games.play(60, 1, () -> new PuyoPuyo(new ValreVex_2("hoshi2"), new callebex_2("callebex")).puyoPuyo());
		assertTrue(out.contains("turn 1 PLAYER1 (｀・ω・´)どやっ: "));
		assertFalse(out.contains("fallback"));
		assertTrue(out.matches("(?s).*PLAYER1 [^\n]*chain [1-9].*"));
		assertTrue(out.matches("(?s).*\nresult: (draw|PLAYER. .* wins) .*"));
	}

	@Test
	public void isDeadNearTheDeadLineInEachDirection() {
		// 0列目は10段（top 9）、1列目は12段（top 11）、2列目から右は空
		Field field = Games.field(".G....", ".B....", "GY....", "RR....", "YB....", "BG....", "GY....", "RR....", "YB....", "BG....",
				"GY....", "RR....");
		ValreVex_2 player = new ValreVex_2("");
		Games.join(player, field, "RB GY GY");
		DecidePuyo decidePuyo = new DecidePuyo(player.getMyBoard(), field, 0);
		// UP and DOWN in column 0 fit. Column 1 is full, so any action touching it is dead: UP in
		// 1, RIGHT from 0, LEFT from 2. RIGHT from 2 and LEFT from 3 stay clear of it.
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.UP, 0)));
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.DOWN, 0)));
		assertTrue(decidePuyo.isDead(new Action(PuyoDirection.UP, 1)));
		assertTrue(decidePuyo.isDead(new Action(PuyoDirection.RIGHT, 0)));
		assertTrue(decidePuyo.isDead(new Action(PuyoDirection.LEFT, 2)));
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.RIGHT, 2)));
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.LEFT, 3)));
	}

	/**
	 * Plays one turn on RRR over BBB and returns how many puyos the chosen action clears when the
	 * BR pair is placed that way.
	 */
	private static int vanishedBy(Integer... ojama) {
		// 青を (3,0)、赤を (3,1) に置けば両方の列が消える
		Field field = Games.field("RRR...", "BBB...");
		ValreVex_2 player = new ValreVex_2("");
		Games.join(player, field, "BR YG GY", ojama);
		Action action = player.doMyTurn();
		return Games.vanished(field, Games.puyo("BR"), action);
	}

	@Test
	public void clearsWhatItCanWhenOjamaAreDue() {
		// おじゃまが無くても、予測フィールドで8つ消える手に加点される
		assertEquals(8, vanishedBy(0, 0));
		// With ojama values (5,0) the same eight-clear move must still be chosen.
		assertEquals(8, vanishedBy(5, 0));
	}

	@Test
	public void nextFieldsHoldThePredictedFields() {
		Field field = Games.field("RRR...");
		ValreVex_2 player = new ValreVex_2("");
		Games.join(player, field, "RB GY GY");
		ArrayList<Action> list = new DecidePuyo(player.getMyBoard(), field, 0).getAllLocationList();
		NextField next = new NextField(list, field, player.getMyBoard().getCurrentPuyo());
		// NextField holds one predicted field for each action in the list.
		assertEquals(list.size(), next.nextFieldMap.size());
		Action up3 = list.stream().filter(a -> a.getColmNumber() == 3 && a.getDirection() == PuyoDirection.UP).findFirst().get();
		// 赤が4つ消えて青だけ残る
		assertEquals(PuyoType.BLUE_PUYO, next.nextFieldMap.get(up3).getPuyoType(3, 0));

		NextNextField nextNext = new NextNextField(next, list, player.getMyBoard().getNextPuyo());
		// The keys are maps from "action" and "nextAction" to the two moves. HashMap equality goes
		// by content, so a new map with the same entries finds the stored field.
		HashMap<String, Action> key = new HashMap<String, Action>();
		key.put("action", up3);
		key.put("nextAction", up3);
		Field after = nextNext.nextNextFieldMap.get(key);
		// After the red clear, the blue sits at (3,0). The next GY pair, stood UP in column 3,
		// puts green on it at (3,1) and yellow at (3,2), so UP places the first colour lower.
		assertEquals(PuyoType.GREEN_PUYO, after.getPuyoType(3, 1));
		assertEquals(PuyoType.YELLOW_PUYO, after.getPuyoType(3, 2));
	}

	@Test
	public void lossesLowerTheThresholdOfTheThreeMoveSearch() {
		// 3手目の赤青を3列目に縦に置けば、左右の3つずつの赤と青がみな消える
		Field field = Games.field("....BB", "BBB.BR", "RRR.RR");
		// Each pass builds a fresh player and DecidePuyo, so only loose changes between passes.
		for (int loose = 0; loose <= 3; loose++) {
			ValreVex_2 player = new ValreVex_2("");
			Games.join(player, field, "GY GY RB");
			DecidePuyo decidePuyo = new DecidePuyo(player.getMyBoard(), field, loose);
			ArrayList<Action> found = new DecideNextNextIncrement(player.getMyBoard().getCurrentPuyo(), player.getMyBoard().getNextPuyo(),
					player.getMyBoard().getNextNextPuyo(), field, player.getMyBoard(), loose).addIncrementPoint(decidePuyo.getAllLocationList(),
							new NextField(new ArrayList<Action>(), field, player.getMyBoard().getCurrentPuyo()));
			if (loose == 3) {
				assertEquals(3, found.size());
			} else {
				assertNull(found);
			}
		}
	}

	@Test
	public void surfaceHoldsEachExposedPuyo() {
		// 0列目は3段、1列目は空、2列目は1段
		List<int[]> surface = new EvalField(null).getSurface(Games.field("R.....", "G.....", "B.Y..."));
		// Points become "x,y" text so that containsAll compares by value; int arrays on their own
		// compare by identity.
		List<String> cells = new ArrayList<String>();
		for (int[] point : surface) {
			cells.add(point[0] + "," + point[1]);
		}
		// All three cells of column 0 border the empty column 1, so they count along with (2,0);
		// other entries are allowed.
		assertTrue(cells.containsAll(List.of("0,0", "0,1", "0,2", "2,0")));
	}

	@Test
	public void myFieldDeletesWholeGroupsAndDropsWhatIsAbove() {
		// 0列目: 赤2つの上に青と緑
		MyField field = new MyField(Games.field("G.....", "B.....", "RR....", "RY...."));
		// Removing the red group (0,0),(0,1),(1,1) gives 3. The blue and green above column 0 drop
		// to rows 0 and 1, read through myField indexed [x][y].
		assertEquals(3, field.deletePuyo(1, 1));
		assertArrayEquals(new PuyoType[] { PuyoType.BLUE_PUYO, PuyoType.GREEN_PUYO, null }, new PuyoType[] { field.myField[0][0],
				field.myField[0][1], field.myField[0][2] });

		// 5つつながった赤は消える
		assertEquals(10, new MyField(Games.field("RRRRRB")).checkConectionNumber(0));
	}

	@Test
	public void connectionNumbersJoinGroupsFromAboveAndTheLeft() {
		// 左の赤2つと下の赤1つが (2,1) でつながる、T字の赤4つ
		for (Field field : new Field[] { Games.field("RRR...", "GBR..."), Games.field(".R....", "RRR...") }) {
			MyField myField = new MyField(field);
			// JoinPoint gets null, false and null for its other arguments; only its connection
			// grid is read.
			JoinPoint joinPoint = new JoinPoint(null, field, false, null);
			for (int x = 0; x < 6; x++) {
				for (int y = 0; y < 2; y++) {
					// The expected value is 4 for a red, 0 for an empty cell and 1 for any other
					// colour. conectionNumberField is indexed [y][x] in both classes.
					int expected = field.getPuyoType(x, y) == PuyoType.RED_PUYO ? 4 : field.getPuyoType(x, y) == null ? 0 : 1;
					assertEquals(x + "," + y, expected, myField.conectionNumberField[y][x]);
					assertEquals(x + "," + y, expected, joinPoint.conectionNumberField[y][x]);
				}
			}
		}
	}
}
