/*
 * Maps each piece placement, a direction plus a column, to one index from 0 to 21 and back.
 * dir_col_to_index reads a table indexed by the direction's ordinal and the column, while
 * index_to_dir and index_to_col read two parallel arrays indexed by placement index. The three
 * tables must stay consistent so that converting an index to direction and column and back returns
 * the same index. An index outside 0 to 21, or a column outside 0 to 5, throws
 * ArrayIndexOutOfBoundsException.
 */
package hira.lib5.util;

import hira.lib5.core.PuyoDirection;

/**
 * ぷよの配置 (方向と列) とplacement_indexの対応をとるためのユーティリティ.
 */

public class PlacementUtil {	
	/**
	 * dir.ordinal()と列からplacement_indexを引く表.
	 * 配置できない組み合わせは-1
	 */
	private static final int[][] dir_col_to_index_array = {
		{21, 20, 19, 18, 17, 16},
		{15, 14, 13, 12, 11, -1},
		{10, 9, 8, 7, 6, 5},
		{-1, 4, 3, 2, 1, 0}
	};
	


	/**
	 * 22 is the length of index_to_dir_array and index_to_col_array and the count of non-negative
	 * cells in dir_col_to_index_array: 6 + 5 + 6 + 5.
	 */
	public static final int num_placement = 22;
	public static final int num_placement_zoro = 11; // 同色ツモの配置の個数

	/**
	 * 方向軸とcol_indexをわたしてplacement_indexを得る.
	 * 
	 * @param dir
	 * @param col_index
	 * @return
	 */
	public static final int dir_col_to_index(PuyoDirection dir, int col_index) {
		// Read alongside index_to_dir_array, row 0 holds the indices mapped to UP, row 1 RIGHT,
		// row 2 DOWN and row 3 LEFT; the -1 cells are RIGHT in column 5 and LEFT in column 0.
		// Example: row 2, column 3 gives 7, and index 7 maps back to DOWN and column 3.
		return dir_col_to_index_array[dir.ordinal()][col_index];
	}
	
	/**
	 * placement_indexから方向をひとつ決める.
	 * @param index
	 * @return
	 */
	public static final PuyoDirection index_to_dir(int index) {
		// Index ranges are 0 to 4 LEFT, 5 to 10 DOWN, 11 to 15 RIGHT and 16 to 21 UP.
		return index_to_dir_array[index];
	}
	
	private static final PuyoDirection[] index_to_dir_array = {
		PuyoDirection.LEFT, PuyoDirection.LEFT, PuyoDirection.LEFT,
		PuyoDirection.LEFT, PuyoDirection.LEFT,
		
		PuyoDirection.DOWN, PuyoDirection.DOWN, PuyoDirection.DOWN,
		PuyoDirection.DOWN, PuyoDirection.DOWN,  PuyoDirection.DOWN,
		
		PuyoDirection.RIGHT, PuyoDirection.RIGHT, PuyoDirection.RIGHT,
		PuyoDirection.RIGHT, PuyoDirection.RIGHT,
		
		PuyoDirection.UP, PuyoDirection.UP, PuyoDirection.UP,
		PuyoDirection.UP, PuyoDirection.UP,  PuyoDirection.UP,
	};
	
	/**
	 * placement_indexから列を得る.
	 * @param index
	 * @return
	 */
	public static final int index_to_col(int index) {
		// Within each direction group the column falls as the index rises, so index 16 is column 5
		// and index 21 is column 0.
		return index_to_col_array[index];
	}
	
	private static final int[] index_to_col_array = {
		5,
		4,
		3,
		2,
		1,

		5,
		4,
		3,
		2,
		1,
		0,
		
		4,
		3,
		2,
		1,
		0,
		
		5,
		4,
		3,
		2,
		1,
		0,
	};
}
