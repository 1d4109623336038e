/*
 * Compares the scores that TumiDecider implementations give to placements on small fields, all
 * through the score helper. It also steps PuField through one chain and checks the AiUtil and
 * AiUtil2 queries.
 */
package pellanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

import org.junit.Test;

import pellanex.ai.decider.KaidanTumi;
import pellanex.ai.decider.KaidanTumi2;
import pellanex.ai.decider.TestAI;
import pellanex.ai.decider.TumiDecider;

public class DecidersTest {

	/** BasicAI と同じく、組ぷよを縦（UP）に col 列へ置いた評価 */
	static long score(TumiDecider decider, Field field, String pair, int col, boolean isAnyEnemyDoingRensa) {
		// The pair is stood UP in column col. The Tumi array puts the first colour at top + 1 and
		// the second at top + 2 of that column. The same pair and a BB pair are passed as the
		// following pairs, and null goes in the fifth argument.
		Puyo puyo = Games.puyo(pair);
		puyo.setDirection(PuyoDirection.UP);
		int top = field.getTop(col);
		Tumi[] fallen = { new Tumi(col, top + 1, Games.type(pair.charAt(0))), new Tumi(col, top + 2, Games.type(pair.charAt(1))) };
		return decider.evaluateTumi(field, field.getNextField(puyo, col), fallen, new Puyo[] { puyo, Games.puyo("BB") }, null,
				isAnyEnemyDoingRensa);
	}

	@Test
	public void kaidanTumiPrefersJoiningAndDoesNotFireEarly() {
		Field two = Games.field("RR....");
		// A red pair set beside RR must score over 1000; a YB pair alone in column 4 must score
		// under 100.
		long joining = score(new KaidanTumi(), two, "RY", 2, false);
		long apart = score(new KaidanTumi(), two, "YB", 4, false);
		assertTrue(joining > 1000);
		assertTrue(apart < 100);
		// 左の赤につながり、右の赤と階段にもなる
		assertTrue(score(new KaidanTumi(), Games.field("R.....", "GGR..."), "RY", 1, false) > 1000);
		// RY in column 3 would make four reds, and KaidanTumi scores that 0.
		assertEquals(0, score(new KaidanTumi(), Games.field("RRR..."), "RY", 3, false));
	}

	@Test
	public void kaidanTumi2FiresOnlyWhenTheEnemyDoesARensa() {
		Field three = Games.field("RRR...");
		// The same firing move scores below a quiet build when no enemy chain is running, and
		// higher once one is.
		long quiet = score(new KaidanTumi2(), three, "RY", 3, false);
		long answer = score(new KaidanTumi2(), three, "RY", 3, true);
		long build = score(new KaidanTumi2(), three, "YB", 4, false);
		assertTrue(quiet < build);
		assertTrue(answer > quiet);
	}

	@Test
	public void testAiScoresConnectionsOnly() {
		Field two = Games.field("RR....");
		assertTrue(score(new TestAI(), two, "RY", 2, false) > 0);
		// YB in column 4 touches nothing and earns 0 from TestAI.
		assertEquals(0, score(new TestAI(), two, "YB", 4, false));
	}

	@Test
	public void puFieldVanishesGroupsAndTheirOjama() {
		// Reds sit at (0,0),(1,0),(0,1),(1,1) with an ojama on top at (0,2). The blues are at
		// (2,0),(2,1), and another ojama at (3,0) touches only blue.
		PuField field = new PuField(Games.field("O.....", "RRB...", "RRBO.."));
		assertEquals(4, field.searchLinkedPuyo(0, 0).num);
		assertEquals(2, field.searchLinkedPuyo(2, 1).num);
		// An ojama cell gives 0 here, unlike the 1 that getConnect in tool gives it.
		assertEquals(0, field.searchLinkedPuyo(3, 0).num);

		PuField.VanishStatus status = field.vanish(0);
		assertTrue(status.isRensaFound);
		assertEquals(4, status.vanishedPuyoNum);
		field.replaceVanishedField();
		// After the four reds go, the ojama at (0,2) that touched them is gone as well, so (0,0)
		// is empty. The ojama at (3,0) touched only blue and stays, and the two blues are too few
		// to vanish.
		field.gravitate();
		assertEquals(PuyoType.BLUE_PUYO, field.getPuyo(2, 0));
		assertEquals(null, field.getPuyo(0, 0));
		assertEquals(PuyoType.OJAMA_PUYO, field.getPuyo(3, 0));
		// A second vanish finds nothing more to clear.
		assertEquals(false, field.vanish(0).isRensaFound);
	}

	@Test
	public void aiUtilsCountConnectedAndQueryColumns() {
		Field field = Games.field("R.....", "RR....", "GRB...");
		// Cell (2,1) is empty and touches the red at (1,1), whose group (0,1),(0,2),(1,1),(1,0)
		// holds four. Cell (3,0) has no red neighbour and gives 0.
		assertEquals(4, AiUtil.countConnected(new PuField(field), 2, 1, PuyoType.RED_PUYO));
		assertEquals(4, AiUtil2.countConnected(field, 2, 1, PuyoType.RED_PUYO));
		assertEquals(0, AiUtil2.countConnected(field, 3, 0, PuyoType.RED_PUYO));
		assertEquals(2, AiUtil2.queryByI(field, 0, PuyoType.RED_PUYO).num);
		assertEquals(6, AiUtil2.getPuyoNum(field));
		assertEquals(1, AiUtil2.imagineFiredField(field).length);
	}
}
