/*
 * Checks the tool package's search and scoring with TomokiPlayerLast as the player. DecideAction
 * is built on a joined player, and its Score is swapped for a subclass that records the mode of
 * each scoring call. Point and Counter are checked on small hand-made fields.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Games;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import myPlayer.TomokiPlayerLast;

import org.junit.Test;

import tool.Situation.puyoMode;

public class ToolSearchTest {

	/** 4列目の緑3つ: 2手目の青緑で緑を4列目に置いたときだけ消える */
	static final String[] GREEN_IN_COLUMN_4 = { "...BGY", "...YGB", "...BGY" };

	/**
	 * Rows are listed top first; pairs are space-separated two-letter colour codes.
	 */
	private static DecideAction decideAction(String[] rows, String pairs) {
		TomokiPlayerLast player = new TomokiPlayerLast("");
		Games.join(player, Games.field(rows), pairs);
		return new DecideAction(player);
	}

	@Test
	public void searchesScoreEachMoveOnItsOwnFieldsAndMode() {
		TomokiPlayerLast player = new TomokiPlayerLast("");
		Games.join(player, Games.field("RGBY.."), "RG BY GY");
		Field field = player.getMyBoard().getField();
		DecideAction da = new DecideAction(player);
		List<String> firstModes = new ArrayList<String>();
		Set<String> seconds = new HashSet<String>();
		// Calls whose before-field is the board's Field object, by identity, count as first moves.
		// Other next1 calls are stored as before+after text, so equal field pairs collapse in the
		// set.
		da.sc = new Score(player) {
			@Override
			double getLastScore(Field before, Field after, puyoMode mode) {
				if (before == field) {
					firstModes.add(mode.name());
				}
				return super.getLastScore(before, after, mode);
			}

			@Override
			public double getMidScore(Field before, Field after, puyoMode mode, int[] myMaxRensa, int[] eMaxRensa) {
				if (before == field) {
					firstModes.add(mode.name());
				} else if (mode == puyoMode.next1) {
					seconds.add(before + "" + after);
				}
				return super.getMidScore(before, after, mode, myMaxRensa, eMaxRensa);
			}
		};
		da.finalAction(field);
		assertEquals(Set.of("current"), new HashSet<String>(firstModes));

		firstModes.clear();
		da.midAction(field, new int[3], new int[3]);
		// The 22 first-move calls fit 6 columns × 4 directions, less the two placements that would
		// hang off a side.
		assertEquals(22, firstModes.size());
		assertEquals(Set.of("current"), new HashSet<String>(firstModes));
		// 2手目は各列で4つの向きを試す
		assertTrue(seconds.size() > 22 * 6);
	}

	@Test
	public void predictAction2FindsTheClearOfTheSecondMove() {
		DecideAction da = decideAction(GREEN_IN_COLUMN_4, "RY BG RY");
		assertNotNull(da.predictAction2(da.field, new int[] { 0, 1, 1 }, new int[3]));
		// earlyAction に任せていない
		assertEquals(0, da.maxScoreFinal, 0);
	}

	@Test
	public void scorePointGivesClearsAndNothingElse() {
		Field field = Games.field("RRR...");
		Puyo puyo = Games.puyo("RB");
		puyo.setDirection(PuyoDirection.UP);
		// Standing RB in column 5 touches no red and scores 0. In column 3 the red completes four
		// beside RRR.
		assertEquals(0, Point.getScorePoint(field, field.getNextField(puyo, 5)));
		assertTrue(Point.getScorePoint(field, field.getNextField(puyo, 3)) > 0);
	}

	@Test
	public void tomokiNeighboursCountEachDiagonalOnce() {
		// The Counter is built on an empty Field, yet the counts below come from the field passed
		// to getTomokiNeighborPuyoNum.
		Counter counter = new Counter(new Field());
		// (1,2) の赤: 左、左下、右、右下が赤
		assertEquals(4, counter.getTomokiNeighborPuyoNum(1, 2, Games.field("RRR...", "RGR...", "BBB...")));
		// (1,2) の赤: 右、右下、下が赤
		assertEquals(3, counter.getTomokiNeighborPuyoNum(1, 2, Games.field("GRR...", "BRR...", "BBG...")));
		// (3,0) の赤: 左に赤3つ
		assertEquals(3, counter.getTomokiNeighborPuyoNum(3, 0, Games.field("RRRR..")));
	}
}
