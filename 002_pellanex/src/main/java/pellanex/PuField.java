/*
 * Holds a 6-by-13 board as block[i][j], column i and row j with j=0 at the bottom, and provides
 * the steps a simulation needs: placing puyo, finding a same-colour group, clearing groups and
 * letting puyo fall. Group search fills the shared linked buffer and traced flags, so each
 * searchLinkedPuyo or vanish call overwrites what the previous one left. A clear takes three calls
 * in order: vanish records qualifying groups in vanish_block, replaceVanishedField removes them
 * and the ojama beside them, and gravitate drops what remains. The top row FIELD_Y-1 falls like
 * any other but never joins a group.
 */
package pellanex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class PuField {

	public class VanishStatus {
		/** 消えるものが一つでもあった */
		public boolean isRensaFound;
		/** 得点 */
		public int point;
		/** 消えるぷよの数 */
		public int vanishedPuyoNum;
	}

	public PuyoType[][] block = new PuyoType[Const.FIELD_X][Const.FIELD_Y];
	/** 消える前の一時的なフィールド */
	protected PuyoType[][] vanish_block = new PuyoType[Const.FIELD_X][Const.FIELD_Y];
	/**
	 * Visited flags for search0; reset by searchLinkedPuyo and at the start of vanish, never by
	 * search itself.
	 */
	protected boolean[][] traced = new boolean[Const.FIELD_X][Const.FIELD_Y];
	/**
	 * Capacity FIELD_X*FIELD_Y (78) holds any group, since groups come only from the 72 cells
	 * below the top row.
	 */
	protected LinkedPuyo linked = new LinkedPuyo(Const.FIELD_X * Const.FIELD_Y);

	public PuField() {
	}

	/**
	 * Only non-null cells are written; the rest keep the array default, null.
	 */
	public PuField(Field field) {
		this();
		for (int j = 0; j < Const.FIELD_Y; ++j) {
			for (int i = 0; i < Const.FIELD_X; ++i) {
				if (field.getPuyoType(i, j) != null) {
					block[i][j] = field.getPuyoType(i, j);
				}
			}
		}
	}


	public PuField duplicate() {
		PuField newInstance = new PuField();
		copyTo(newInstance);
		return newInstance;
	}

	/**
	 * Copies block and vanish_block cell by cell; traced and linked are scratch and stay separate
	 * per instance.
	 */
	public void copyTo(PuField copyTo) {
		for (int j = 0; j < Const.FIELD_Y; ++j) {
			for (int i = 0; i < Const.FIELD_X; ++i) {
				copyTo.block[i][j] = block[i][j];
				copyTo.vanish_block[i][j] = vanish_block[i][j];
			}
		}
	}

	/**
	 * 自分のフィールドにつみを置く
	 * @param tumi
	 */
	public void putTumi(Tumi tumi[]) {
		// Writes each colour straight to its (i,j) with no falling; a later entry for the same
		// cell overwrites an earlier one.
		for (int k = 0; k < tumi.length; ++k) {
			int i = tumi[k].getI();
			int j = tumi[k].getJ();
			block[i][j] = tumi[k].getCol();
		}
	}

	/**
	 * 自分のフィールドにぷよ一個を置く
	 * @param col (i,j)に置くぷよの色
	 */
	public void putPuyo(int i, int j, PuyoType col) {
		// An off-board index prints the stack trace, and the write is dropped.
		try {
			block[i][j] = col;
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
	}

	public PuyoType getPuyo(int i, int j) {
		PuyoType col = null;
		// An off-board read prints a stack trace and yields null, which countConnected then treats
		// as no match for a non-null colour.
		try {
			col = block[i][j];
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		return col;
	}

	/**
	 * 同じ色のつながっているぷよを見つけ、その連なりを返す
	 */
	public LinkedPuyo searchLinkedPuyo(int i, int j) {
		for (int j0 = 0; j0 < Const.FIELD_Y; ++j0) {
			for (int i0 = 0; i0 < Const.FIELD_X; ++i0) {
				traced[i0][j0] = false;
			}
		}
		search(i, j);
		return linked;
	}

	protected void search(int i, int j) {
		int number = 0;
		PuyoType col = block[i][j];
		// Ojama never forms a group: num becomes 0 and no cell is marked traced.
		if (col == Const.COLOR_JAMA) {
			linked.num = 0;
		} else {
			linked.num = search0(i, j, col, number);
		}
	}

	protected int search0(int i, int j, PuyoType col, int n) {
		int n0 = n;
		// Stops at off-board cells, at row FIELD_Y-1, at visited cells and at any other colour;
		// neighbours are tried left, right, down, up.
		if (!(i < 0 || i >= Const.FIELD_X || j < 0 || j >= Const.FIELD_Y - 1 || traced[i][j]
				|| block[i][j] != col)) {
			//同じ色
			traced[i][j] = true;
			linked.p_i[n0] = i;
			linked.p_j[n0] = j;
			linked.col[n0] = col;
			++n0;
			n0 = search0(i - 1, j, col, n0);
			n0 = search0(i + 1, j, col, n0);
			n0 = search0(i, j - 1, col, n0);
			n0 = search0(i, j + 1, col, n0);
		}
		return n0;
	}

	/**
	 * フィールドの重力計算 (空きぷよを詰める)。
	 * このオブジェクトの中身を変えてしまう
	 * @return　落ちたぷよの場所のリスト 色は設定されていない
	 */
	public LinkedPuyo gravitate() {
		LinkedPuyo droppedCell = new LinkedPuyo(Const.FIELD_X * Const.FIELD_Y * 12);

		// FIELD_Y-1 passes are needed because a shift at j can leave j empty while the scan moves
		// on; e.g. rows 0 and 1 empty and red at 2: pass one records red at (i,1), pass two at
		// (i,0).
		for (int k = 0; k < Const.FIELD_Y - 1; ++k) {
			for (int i = 0; i < Const.FIELD_X; ++i) {
				for (int j = 0; j < Const.FIELD_Y - 1; ++j) {
					if (block[i][j] == null) {
						for (int j0 = j; j0 < Const.FIELD_Y - 1; ++j0) {
							block[i][j0] = block[i][j0 + 1];
							if (block[i][j0] != null) {
								//上のブロックをすくい上げ、落ちたぷよの場所に記録
								droppedCell.p_i[droppedCell.num] = i;
								droppedCell.p_j[droppedCell.num] = j0;
								++droppedCell.num;
							}
						}
						block[i][Const.FIELD_Y - 1] = null;
					}

				}

			}
		}
		//落ちた場所を実際に落ちたぷよだけにする。空いている場合は抜く
		LinkedPuyo droppedPuyo = new LinkedPuyo(droppedCell.num);
		// Keeps only recorded positions still occupied at the end; in that example (i,1) is now
		// empty and dropped, leaving (i,0). A position can still appear twice, e.g. with A at row
		// 2 and B at row 3 over two empty rows.
		for(int k = 0; k < droppedCell.num; ++k){
			if(block[droppedCell.p_i[k]][droppedCell.p_j[k]] != null){
				droppedPuyo.p_i[droppedPuyo.num] = droppedCell.p_i[k];
				droppedPuyo.p_j[droppedPuyo.num] = droppedCell.p_j[k];
				++droppedPuyo.num;
			}
		}
		return droppedPuyo;
	}

	/**
	 * 各列で下から連続した空きマスの数を数える
	 * @return 空きマスの数
	 */
	public int countEmpty(){
		// Counts each column's empty cells from j=0 up to its first occupied cell; setting j to
		// FIELD_Y ends that column. A puyo only at row 3 adds 3, and an empty column adds 13.
		int c = 0;
		for(int i = 0; i < Const.FIELD_X; ++i){
			for(int j = 0; j < Const.FIELD_Y; ++j){
				if(block[i][j] == null){
					++c;
				}else{
					j = Const.FIELD_Y;
				}
			}
		}
		return c;

	}


	/**
	 *
	 * @param lastRensa 最初の連鎖数
	 * @return 消去の状態
	 */
	public VanishStatus vanish(int lastRensa) {
		// Clears groups of 4 or more.
		return vanish(lastRensa, 4);
	}
	/**
	 *
	 * @param lastRensa 最初の連鎖数
	 * @param vanishUnit 消える最小単位
	 * @return 消去の状態
	 */

	public VanishStatus vanish(int lastRensa, int vanishUnit) {
		// traced is reset once here and not per search, so each group is searched only from its
		// first scanned cell.
		for (int j = 0; j < Const.FIELD_Y; ++j) {
			for (int i = 0; i < Const.FIELD_X; ++i) {
				traced[i][j] = false;
				vanish_block[i][j] = null;
			}
		}
		//ここから消える
		VanishStatus rslt = new VanishStatus();
		rslt.isRensaFound = false;
		int vanishNum = 0;


		for (int j = 0; j < Const.FIELD_Y; ++j) {
			for (int i = 0; i < Const.FIELD_X; ++i) {
				if (block[i][j] != null && !traced[i][j]) {
					//未追跡で、ぷよがある場所を走査
					search(i, j);
					// A qualifying group is copied to vanish_block and counted; block stays
					// unchanged until replaceVanishedField.
					if(linked.num >= vanishUnit){
						rslt.isRensaFound = true;
						copyLinkedToVanishBlock();
						vanishNum += linked.num;
					}


				}

			}
		}
		rslt.vanishedPuyoNum = vanishNum;

		return rslt;
	}

	/**
	 * Reads linked, so it holds only the group from the search just made.
	 */
	protected void copyLinkedToVanishBlock() {
		for (int n = 0; n < linked.num; ++n) {
			vanish_block[linked.p_i[n]][linked.p_j[n]] = block[linked.p_i[n]][linked.p_j[n]];
		}
	}

	/**
	 * Clears each cell marked in vanish_block and any ojama next to it; the cell above is checked
	 * only below row FIELD_Y-2, so ojama in the top row stays. vanish_block is not reset here, and
	 * nothing falls until gravitate.
	 */
	public void replaceVanishedField() {
		for (int j = 0; j < Const.FIELD_Y; ++j) {
			for (int i = 0; i < Const.FIELD_X; ++i) {
				if (vanish_block[i][j] != null) {
					block[i][j] = null;

					//隣のじゃまちゃんを消す
					if (i > 0 && block[i - 1][j] == Const.COLOR_JAMA) {
						block[i - 1][j] = null;
					}
					if (i < Const.FIELD_X - 1 && block[i + 1][j] == Const.COLOR_JAMA) {
						block[i + 1][j] = null;
					}
					if (j < Const.FIELD_Y - 2 && block[i][j + 1] == Const.COLOR_JAMA) {
						block[i][j + 1] = null;
					}
					if (j > 0 && block[i][j - 1] == Const.COLOR_JAMA) {
						block[i][j - 1] = null;
					}
				}

			}
		}
	}
}
