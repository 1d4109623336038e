/*
 * Labels each cell of a Field with the size of its same-type, 4-connected group, found by the
 * recursive mark flood fill, and works out from cell counts how many puyo a placed pair cleared.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class PuyoNumCalculator {

	/**
	 * 各ぷよがいくつつながっているか（つながっていなければ1、おじゃまは1、空きは0）
	 * @param field
	 * @return connect[x][y]
	 */
	public int[][] getConnect(Field field) {
		int[][] connect = new int[field.getWidth()][field.getHeight()];
		for (int x = 0; x < field.getWidth(); x++) {
			for (int y = 0; y < field.getHeight(); y++) {
				PuyoType type = field.getPuyoType(x, y);
				// Empty cells stay 0. A nonzero entry means an earlier flood fill already labeled
				// this cell, so each group is filled only once.
				if (type == null || connect[x][y] != 0) {
					continue;
				}
				// Garbage cells get 1 without a flood fill, so touching garbage never forms a
				// group.
				if (type == PuyoType.OJAMA_PUYO) {
					connect[x][y] = 1;
					continue;
				}
				boolean[][] group = new boolean[field.getWidth()][field.getHeight()];
				int n = mark(field, x, y, type, group);
				for (int i = 0; i < field.getWidth(); i++) {
					for (int j = 0; j < field.getHeight(); j++) {
						if (group[i][j]) {
							connect[i][j] = n;
						}
					}
				}
			}
		}
		return connect;
	}

	private int mark(Field field, int x, int y, PuyoType type, boolean[][] group) {
		// The bounds check comes first, so the array is never indexed off the field.
		if (!field.isOnField(x, y) || group[x][y] || field.getPuyoType(x, y) != type) {
			return 0;
		}
		group[x][y] = true;
		return 1 + mark(field, x + 1, y, type, group) + mark(field, x - 1, y, type, group)
				+ mark(field, x, y + 1, type, group) + mark(field, x, y - 1, type, group);
	}

	/**
	 * 場にあるぷよの数
	 * @param field
	 * @return
	 */
	public int SumField(Field field) {
		return Tool.SumField(field);
	}

	/**
	 * 組ぷよを置いて消えたぷよの数
	 * @param field 置く前
	 * @param nextField 置いた後
	 * @return
	 */
	public int getClearSum(Field field, Field nextField) {
		// A placed pair adds two cells, so 20 before and 18 after gives 20 + 2 - 18 = 4 cleared.
		return SumField(field) + 2 - SumField(nextField);
	}
}
