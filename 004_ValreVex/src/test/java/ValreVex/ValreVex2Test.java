package ValreVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import callebex.callebex_2;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

import org.junit.Test;

public class ValreVex2Test {

	@Test
	public void playsATwoPlayerGame() {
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
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.UP, 0)));
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.DOWN, 0)));
		assertTrue(decidePuyo.isDead(new Action(PuyoDirection.UP, 1)));
		assertTrue(decidePuyo.isDead(new Action(PuyoDirection.RIGHT, 0)));
		assertTrue(decidePuyo.isDead(new Action(PuyoDirection.LEFT, 2)));
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.RIGHT, 2)));
		assertFalse(decidePuyo.isDead(new Action(PuyoDirection.LEFT, 3)));
	}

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
		assertEquals(0, vanishedBy(0, 0));
		assertEquals(8, vanishedBy(5, 0));
	}
}
