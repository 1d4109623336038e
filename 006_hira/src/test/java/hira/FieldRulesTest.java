/*
 * Exercises the hira lib5 core on fields read from text resources: IOUtil round trips, the chain,
 * score and ojama offset that PuyoField.get_next_field reports, the death check, one
 * ignition-point count, and the move each decision maker picks on the four-chain field.
 */
package hira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hira.lib5.core.DecisionMaker;
import hira.lib5.core.PuyoDirection;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.PuyoType;
import hira.lib5.core.RensaInfo;
import hira.lib5.util.IOUtil;
import hira.player.hiralib5basic.HiraLib5BasicDecisionMaker;
import hira.player.lib5advanced.HiraLib5AdvancedDecisionMaker;
import hira.player.lib5ultimate.HiraLib5UltimateDecisionMaker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FieldRulesTest {

	static String file(String name) throws Exception {
		return new File(FieldRulesTest.class.getResource("/hira/" + name).toURI()).getPath();
	}

	@Test
	public void ioUtilReadsAndWritesFieldFiles() throws Exception {
		// The raw UTF-8 text is the reference for both the string reader and the writer, so
		// parsing the field and printing it again must give the file's text exactly.
		String text = new String(Files.readAllBytes(new File(file("chain4_field.txt")).toPath()), "UTF-8");
		assertEquals(text, IOUtil.read_puyo_type_field_s(file("chain4_field.txt")));
		PuyoField field = IOUtil.read_puyo_field(file("chain4_field.txt"));
		assertEquals(text, IOUtil.puyo_type_field_to_s(field));
		assertEquals("724100\n", IOUtil.num_puyo_col_to_s(field));
		assertEquals(PuyoType.GREEN_PUYO, field.get_puyo_type(0, 3));

		PuyoType[][] tsumo = IOUtil.read_tsumo(file("tsumo.txt"));
		assertEquals(3, tsumo.length);
		assertEquals(PuyoType.BLUE_PUYO, tsumo[2][1]);
		assertEquals(Arrays.asList(0, 5), IOUtil.read_ojamas(file("ojamas.txt")));

		PuyoField vanishing = IOUtil.read_puyo_field(file("vanish_field.txt"));
		assertEquals(IOUtil.read_will_delete_hash_map(file("vanish_will_delete_x.txt")),
				IOUtil.will_delete_to_hash_map(Arrays.asList(Arrays.asList(0, 0, 1, 1))));
		assertEquals(new String(Files.readAllBytes(new File(file("vanish_will_delete_x.txt")).toPath()), "UTF-8"),
				IOUtil.will_delete_x_to_s(vanishing));
	}

	@Test
	public void placingThePairFiresAFourChain() throws Exception {
		PuyoField field = IOUtil.read_puyo_field(file("chain4_field.txt"));
		RensaInfo rensa = new RensaInfo(0, 0);
		List<Integer> next_ojamas = new ArrayList<Integer>();
		PuyoField next = field.get_next_field(new PuyoTsumo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO), PuyoDirection.UP, 1,
				new ArrayList<Integer>(), rensa, next_ojamas);
		assertEquals(4, rensa.get_num_rensa());
		// The four terms, one per chain step, are 40, 320, 640 and 1280, that is 40 times a factor
		// of 1, 8, 16 and 32, for 2280 points in all.
		assertEquals(40 + 40 * 8 + 40 * 16 + 40 * 32, rensa.get_points_rensa());
		assertEquals(0, next.get_total_num_puyo());

		// 連鎖しない置き方: 2つとも積むだけ
		next = field.get_next_field(new PuyoTsumo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO), PuyoDirection.RIGHT, 4,
				new ArrayList<Integer>(), rensa, next_ojamas = new ArrayList<Integer>());
		// The RensaInfo left at 4 by the call above is passed again, so this 0 also checks that
		// get_next_field replaces the old count rather than adding to it.
		assertEquals(0, rensa.get_num_rensa());
		assertEquals(field.get_total_num_puyo() + 2, next.get_total_num_puyo());
		// RIGHT from column 4 puts FIRST, red, in column 4 and SECOND, blue, in column 5, both
		// landing in row 0, so get_puyo_type takes the column first, then the row.
		assertEquals(PuyoType.RED_PUYO, next.get_puyo_type(4, 0));
		assertEquals(PuyoType.BLUE_PUYO, next.get_puyo_type(5, 0));
	}

	@Test
	public void ojamaDueAreOffsetByTheChainAndTheRestFall() throws Exception {
		PuyoField field = IOUtil.read_puyo_field(file("chain4_field.txt"));
		RensaInfo rensa = new RensaInfo(0, 0);
		List<Integer> next_ojamas = new ArrayList<Integer>();
		field.get_next_field(new PuyoTsumo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO), PuyoDirection.UP, 1,
				Arrays.asList(12, 10), rensa, next_ojamas);
		// The same four-chain's 2280 points at 70 per ojama give 32 after integer division, which
		// cancels the 12 plus 10 due and leaves 32 - 22 = 10.
		assertEquals(2280 / 70 - 22, rensa.get_num_ojama_after_sousai());

		PuyoField fallen = field.get_next_field(new PuyoTsumo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO), PuyoDirection.RIGHT, 4,
				Arrays.asList(12, 10), rensa, next_ojamas = new ArrayList<Integer>());
		// Without a chain nothing is offset, and the field ends with 12 ojama, the first due
		// entry, not the 22 of both entries.
		assertEquals(12, fallen.get_total_num_ojama());
	}

	@Test
	public void isDeadAboveTheVisibleRows() {
		PuyoType[][] types = new PuyoType[6][14];
		// Consecutive rows get different enum values, so no two touching puyo in column 2 match
		// and the column, twelve high in rows 0 to 11, cannot vanish.
		for (int y = 0; y < 12; y++) {
			types[2][y] = PuyoType.values()[y % 4];
		}
		PuyoField field = new PuyoField(types);
		assertFalse(field.is_dead());
		PuyoField next = field.get_next_field(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO, PuyoDirection.UP, 2,
				new ArrayList<Integer>(), null, new ArrayList<Integer>());
		assertTrue(next.is_dead());
	}

	@Test
	public void ignitionPointsCountTheGroupBehindTwoEmptyCellsOnce() {
		// 点火点 (0,0) (0,1) の赤、空きマス (1,0) (1,1) の向こうに残る赤 (2,0) (2,1)
		PuyoType[][] types = new PuyoType[6][14];
		types[0][0] = types[0][1] = types[2][0] = types[2][1] = PuyoType.RED_PUYO;
		boolean[][] remaining = new boolean[6][14];
		remaining[2][0] = remaining[2][1] = true;
		assertEquals(4, new PuyoField(types).calc_num_ignition_points_diag(Arrays.asList(0, 0), Arrays.asList(0, 1), remaining));
	}

	@Test
	public void scoringTreesFireTheWinningChain() throws Exception {
		// All three makers get the four-chain field, an empty enemy field, the same three pairs as
		// both tsumo lists and no ojama; each must pick column 1 upright, the move that fires the
		// four-chain above, read back through the getters after make_decision.
		for (DecisionMaker maker : new DecisionMaker[] { new HiraLib5BasicDecisionMaker(), new HiraLib5AdvancedDecisionMaker(),
				new HiraLib5UltimateDecisionMaker() }) {
			List<PuyoTsumo> tsumo = Arrays.asList(new PuyoTsumo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO),
					new PuyoTsumo(PuyoType.GREEN_PUYO, PuyoType.GREEN_PUYO), new PuyoTsumo(PuyoType.YELLOW_PUYO, PuyoType.BLUE_PUYO));
			maker.make_decision(IOUtil.read_puyo_field(file("chain4_field.txt")), new PuyoField(new PuyoType[6][14]), tsumo, tsumo,
					new ArrayList<Integer>(), new ArrayList<Integer>(), 2000);
			assertEquals(1, maker.get_placement_col());
			assertEquals(PuyoDirection.UP, maker.get_placement_dir());
		}
	}
}
