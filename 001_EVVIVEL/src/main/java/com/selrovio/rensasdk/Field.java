/*
 * Models a puzzle board as a byte grid indexed [column][row], with row 0 at the top and 0 meaning
 * an empty cell, and applies the chain rules to it. One chain step is a call to vanish, which
 * finds and scores same-coloured groups into vanish_block. It is followed by replaceVanishedField,
 * which clears those cells and their adjacent jama-type cells, and then gravitate, which drops
 * what is left. countRensa repeats that cycle on a copy until nothing vanishes. allTumi and each
 * enumerate where a falling pair can be placed and hand every resulting board to a callback.
 * traced and linked are scratch state shared by searchLinkedBall, search and vanish, so each
 * search overwrites the previous result.
 */
package com.selrovio.rensasdk;

import java.util.ArrayList;
import java.util.List;

public class Field {

	/**
	 * Receives, per placement, its index in allTumi's list, the board before, the board after the
	 * pair lands, the pair as placed in the top rows, and its landed cells; the two Field objects
	 * are reused between calls.
	 */
	public static interface CallByTumi {
		public void func(int index, Field before, Field after, Tumi beforeDrop, Tumi dropped);
	}

	/**
	 * Cell colours by [column][row]; 0 is empty and row 0 is the top row, which gravitate empties
	 * and group search ignores.
	 */
	protected byte block[][];
	protected byte block_backup[][];
	protected boolean backuped = false;
	/**
	 * Colours of the cells vanish marked for removal, 0 elsewhere; replaceVanishedField reads it,
	 * so it must survive between those two calls.
	 */
	protected byte vanish_block[][];
	/**
	 * Marks cells visited by search0; vanish keeps it set across its whole scan, so each group is
	 * found and counted once.
	 */
	protected boolean traced[][];
	/**
	 * Shared result of the last search; size is the group size, and one slot per cell is enough
	 * because search0 visits each cell at most once.
	 */
	protected BallArray linked;

	public Field() {
		block = new byte[Const.FIELD_X][Const.FIELD_Y];
		block_backup = new byte[Const.FIELD_X][Const.FIELD_Y];
		vanish_block = new byte[Const.FIELD_X][Const.FIELD_Y];
		traced = new boolean[Const.FIELD_X][Const.FIELD_Y];
		linked = new BallArray(Const.FIELD_X * Const.FIELD_Y);
		flush_backup();
	}

	public Field dup() {
		Field newInstance = new Field();
		copyTo(newInstance);
		return newInstance;
	}

	/**
	 * Copies the grid, the backup and vanish_block, so a copy can still apply a pending vanish;
	 * traced and linked are not copied, and searchLinkedBall and vanish reset traced before
	 * searching.
	 */
	public void copyTo(Field copyTo) {
		for(int j = 0; j < Const.FIELD_Y; j++){
			for(int i = 0; i < Const.FIELD_X; i++){
				copyTo.block[i][j] = block[i][j];
				copyTo.block_backup[i][j] = block_backup[i][j];
				copyTo.vanish_block[i][j] = vanish_block[i][j];
			}
		}
		copyTo.backuped = backuped;
	}

	public void clear() {
		for(int j = 0; j < Const.FIELD_Y; j++){
			for(int i = 0; i < Const.FIELD_X; i++){
				block[i][j] = 0;
				vanish_block[i][j] = 0;
				traced[i][j] = false;
			}
		}
		flush_backup();
	}

	public void backup() {
		for(int j = 0; j < Const.FIELD_Y; j++){
			for(int i = 0; i < Const.FIELD_X; i++){
				block_backup[i][j] = block[i][j];
			}
		}
		backuped = true;
	}
	/**
	 * Does nothing unless backup ran after the last flush_backup, which the constructor and clear
	 * both call.
	 */
	public void restore() {
		if(backuped){
			for(int j = 0; j < Const.FIELD_Y; j++){
				for(int i = 0; i < Const.FIELD_X; i++){
					block[i][j] = block_backup[i][j];
				}
			}
		}
	}
	public void flush_backup() {
		for(int j = 0; j < Const.FIELD_Y; j++){
			for(int i = 0; i < Const.FIELD_X; i++){
				block_backup[i][j] = 0;
			}
		}
		backuped = false;
	}

	/**
	 * Out-of-range coordinates, negative ones included, are silently ignored.
	 */
	public void putBall(int i, int j, byte col) {
		try {
			block[i][j] = col;
		} catch(ArrayIndexOutOfBoundsException e) {
			// Ignored
		}
	}

	/**
	 * Reads outside the board return 0, so off-board cells look empty to callers.
	 */
	public byte getBall(int i, int j) {
		byte col = 0;
		try {
			col = block[i][j];
		} catch(ArrayIndexOutOfBoundsException e) {
			// Ignored
		}
		return col;
	}

	/**
	 * Returns the shared linked buffer, which the next search or vanish overwrites; copy it if it
	 * must be kept.
	 */
	public BallArray searchLinkedBall(int i, int j) {
		for(int j0 = 0; j0 < Const.FIELD_Y; j0++) {
			for(int i0 = 0; i0 < Const.FIELD_X; i0++) {
				traced[i0][j0] = false;
			}
		}
		search(i, j);
		return linked;
	}

	protected void search(int i, int j) {

		int num = 0;

		// Jama-type and rock cells give an empty group and are not marked traced.
		byte col = block[i][j];
		// 邪魔玉など(6, 8, 9, 10)は連結しない
		if (col == Const.COLOR_JAMA || col == Const.COLOR_JAMA_KATA ||
				col == Const.COLOR_JAMA_TOKUTEN || col == Const.COLOR_ROCK) {
			linked.size = 0;
			return;
		}

		linked.size = search0(i, j, col, num);
		return;
	}
	/**
	 * Depth-first flood fill over the four neighbours: n is the next free slot in linked and the
	 * result is the slot after the last one written. Row 0 is excluded, so a top-row ball never
	 * joins or starts a group. Example: starting at (1,5) with a same colour at (2,5), n goes 0 →
	 * 1 → 2 and the size is 2.
	 */
	protected int search0(int i, int j, byte col, int n) {
		int n0 = n;

		if (i < 0 || j < 1 || i >= Const.FIELD_X || j >= Const.FIELD_Y ||
				traced[i][j] || block[i][j] != col) {
			return n0;
		}

		traced[i][j] = true;
		linked.x[n0] = i;
		linked.y[n0] = j;
		linked.c[n0] = col;
		n0++;

		n0= search0(i - 1, j, col, n0);
		n0= search0(i + 1, j, col, n0);
		n0= search0(i, j - 1, col, n0);
		n0= search0(i, j + 1, col, n0);
		return n0;
	}

	/**
	 * Each pass scans every column bottom-up; at each empty cell it shifts the whole column above
	 * down by one and clears row 0. The cell is not rechecked after its shift, so the pass is
	 * repeated FIELD_Y - 1 times. Every shifted ball is logged, and the second loop keeps only
	 * logged cells that still hold a ball at the end.
	 */
	public BallArray gravitate() {
		// 空洞を検出
		BallArray droppedCell = new BallArray(Const.FIELD_X * Const.FIELD_Y * 12);

		for (int k = 0; k < Const.FIELD_Y - 1; k++) {
			for(int i = 0;i < Const.FIELD_X;i++) {
				for(int j = Const.FIELD_Y - 1;j > 0;j--) {
					if(block[i][j] == 0) {
						for (int j0 = j; j0 > 0; j0--) {
							block[i][j0] = block[i][j0 - 1];
							if (block[i][j0] > 0) {
								// 実際落ちたのをメモ
								droppedCell.x[droppedCell.size] = i;
								droppedCell.y[droppedCell.size] = j0;
								droppedCell.size++;
							}
						}
						block[i][0] = 0;
					}
				}
			}
		}

		// 実際落ちたものを抽出
		BallArray droppedBall = new BallArray(droppedCell.size);
		for (int k = 0; k < droppedCell.size; k++) {
			if (block[droppedCell.x[k]][droppedCell.y[k]] > 0) {
				droppedBall.x[droppedBall.size] = droppedCell.x[k];
				droppedBall.y[droppedBall.size] = droppedCell.y[k];
				droppedBall.size++;
			}
		}
		return droppedBall;
	}

	/**
	 * Checks every cell, row 0 included.
	 */
	public boolean isZenkesi() {
		for(int j = 0; j < Const.FIELD_Y; j++) {
			for(int i = 0; i < Const.FIELD_X; i++) {
				if(block[i][j] != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only this one cell is checked, so a ball in row 0 of that column alone does not count.
	 */
	public boolean isDead() {
		// 3列目が占領された
		if(block[2][1] != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Per column, counts empty cells from the top down to the first ball, then jumps j past the
	 * end, so holes beneath a ball are not counted; a column whose top ball sits in row 3 adds 3.
	 */
	public int countEmpty() {
		int c = 0;
		for(int i = 0; i < Const.FIELD_X; i++) {
			for(int j = 0; j < Const.FIELD_Y; j++) {
				if(block[i][j] == 0) {
					c++;
				} else {
					j = Const.FIELD_Y;
				}
			}
		}
		return c;
	}

	// 落下前のツモの置き方をすべて列挙（中央の列から左右へ、塞がれた所で打ち切り）
	public List<Tumi> allTumi(byte[] tumo) {
		// On an empty board with two different colours this gives 12 vertical and 10 horizontal
		// placements; with equal colours, half as many.
		List<Tumi> tumiList = new ArrayList<>();
		// Columns are tried outward from the centre, 2, 1, 0 on the left and 3, 4, 5 on the right;
		// a blocked column ends that side, so the columns behind it are skipped.
		int[][] fallX = { { 2, 1, 0 }, { 3, 4, 5 } };

		// 縦置き
		int d = 0;
		int i = 0;
		// A vertical pair needs rows 0 and 1 of column x empty, with tumo[0] on top; the swapped
		// order is added only when the colours differ.
		while (d < 2) {
			int x = fallX[d][i];
			if (block[x][0] == 0 && block[x][1] == 0) {
				Tumi beforeDrop = new Tumi();
				beforeDrop.setElement(0, x, 0, tumo[0]);
				beforeDrop.setElement(1, x, 1, tumo[1]);
				tumiList.add(beforeDrop);
				if (tumo[0] != tumo[1]) {
					beforeDrop = new Tumi();
					beforeDrop.setElement(0, x, 0, tumo[1]);
					beforeDrop.setElement(1, x, 1, tumo[0]);
					tumiList.add(beforeDrop);
				}
				i++;
				if (i >= fallX[d].length) {
					i = 0;
					d++;
				}
				continue;
			}
			i = 0;
			d++;
		}

		// 横置き
		d = 0;
		i = 0;
		// A horizontal pair spans x and x + 1 in row 0; the pair on columns 2 and 3 comes only
		// from the left side.
		while (d < 2) {
			int x = fallX[d][i];
			if (block[x][0] == 0 && block[x + 1][0] == 0) {
				Tumi beforeDrop = new Tumi();
				beforeDrop.setElement(0, x, 0, tumo[0]);
				beforeDrop.setElement(1, x + 1, 0, tumo[1]);
				tumiList.add(beforeDrop);
				if (tumo[0] != tumo[1]) {
					beforeDrop = new Tumi();
					beforeDrop.setElement(0, x, 0, tumo[1]);
					beforeDrop.setElement(1, x + 1, 0, tumo[0]);
					tumiList.add(beforeDrop);
				}
				i++;
				// On the right side this continues only while i < 2, so x takes 3 and 4 and x + 1
				// never passes column 5.
				if (i < fallX[d].length && (d != 1 || i < fallX[d].length - 1)) {
					continue;
				}
				i = 0;
				d++;
				continue;
			}
			i = 0;
			d++;
		}
		return tumiList;
	}

	/**
	 * fb is a snapshot of this board and fa is refilled from it for each placement, so every
	 * callback sees a fresh result but gets the same two objects; a callback that keeps them must
	 * copy them.
	 */
	public void each(byte[] tumo, CallByTumi callback) {
		Field fb = dup();
		Field fa = new Field();
		List<Tumi> allTumi = allTumi(tumo);
		for (int i = 0; i < allTumi.size(); i++) {
			Tumi beforeDrop = allTumi.get(i);
			fb.copyTo(fa);
			// The cells in the returned Tumi are where both balls are then written into fa.
			Tumi dropped = AiUtil.falldown(fa, beforeDrop);
			fa.putBall(dropped.x[0], dropped.y[0], dropped.c[0]);
			fa.putBall(dropped.x[1], dropped.y[1], dropped.c[1]);
			callback.func(i, fb, fa, beforeDrop, dropped);
		}
	}

	/**
	 * Marks the current linked group in vanish_block with each cell's colour.
	 */
	protected void copyLinkedToVanishBlock() {
		for (int n = 0; n < linked.size; n++) {
			vanish_block[linked.x[n]][linked.y[n]] = block[linked.x[n]][linked.y[n]];
		}
	}



	public class VanishStatus {
		public boolean isRensaFound;
		public int point;
		public int vanishedBallNum;
	}

	/**
	 * 連鎖状況をチェック
	 * 連鎖成立時に得点を計算
	 * vanish_block に keshiたフィールド を保存
	 * 実際に盤面から消去するには、replaceVanishedField()を実行すること
	 * @param lastRensa 現在の連鎖数
	 * @return 連鎖判定、得点、および消した玉数を返す
	 */
	public VanishStatus vanish(int lastRensa) {
		return vanish(lastRensa, 4);
	}

	/**
	 * Scans every cell and runs search on each ball not yet traced; groups of at least vanishUnit
	 * vanish, but block itself is not changed. Each such group adds DEL_KIHON per ball plus its
	 * jama points, and counts once in n_douji.
	 */
	public VanishStatus vanish(int lastRensa, int vanishUnit) {

		for(int j = 0; j < Const.FIELD_Y; j++) {
			for(int i = 0; i < Const.FIELD_X; i++) {
				traced[i][j] = false;
				vanish_block[i][j] = 0;
			}
		}

		VanishStatus rslt = new VanishStatus();
		rslt.isRensaFound = false;

		int vanishNum = 0, point = 0;
		int tyorenPoint = 0, n_douji = 0;

		for(int j = 0; j < Const.FIELD_Y; j++) {
			for(int i = 0; i < Const.FIELD_X; i++) {
				if (block[i][j] == 0 || traced[i][j]) {
					continue;
				}
				search(i, j);

				if (linked.size >= vanishUnit) {
					rslt.isRensaFound = true;
					copyLinkedToVanishBlock();
					point += Const.Point.DEL_KIHON * linked.size;
					point += jamaVanishPoint(linked);
					n_douji++;

					// Groups of 5 to 11 use TYOREN[size - 5]; larger ones use index 6, the same as
					// 11. A group of 7 adds TYOREN[2].
					if (linked.size >= 5) {
						if (linked.size <= 11) {
							tyorenPoint += Const.Point.TYOREN[linked.size - 5];
						} else {
							tyorenPoint += Const.Point.TYOREN[6];
						}
					}

					vanishNum += linked.size;
				}
			}
		}

		if(rslt.isRensaFound) {
			// More than 5 simultaneous groups score as 5.
			if(n_douji > 5) {
				n_douji = 5;
			}
			// lastRensa indexes RENSA directly, so it must lie within that table; a zero sum
			// becomes 1. Example: one group of 4 with no jama neighbours at lastRensa 0 scores 4 *
			// DEL_KIHON * (RENSA[0] + DOUJI[1]), or 4 * DEL_KIHON if that sum is 0.
			int multiplier = Const.Point.RENSA[lastRensa] + Const.Point.DOUJI[n_douji] + tyorenPoint;
			if(multiplier == 0) {
				multiplier = 1;
			}
			rslt.point = point * multiplier;
		} else {
			rslt.point = 0;
		}

		rslt.vanishedBallNum = vanishNum;

		return rslt;
	}

	/**
	 * vanish() で keshiたフィールドの保存データをもとに、新しいフィールドを作成し、返す（現フィールドは変更なし）
	 * replaceVanishedField() と同じ機能を別メソッド化
	 * @return 次のフィールド
	 */
	public Field createVanishedField() {
		// Works because dup copies vanish_block, so the pending removal is applied to the copy
		// only.
		Field vanished = dup();
		vanished.replaceVanishedField();
		return vanished;
	}

	/**
	 * vanish() で keshiたフィールドの保存データをもとに、現フィールド自身を変更する
	 * 消えた玉、隣接する邪魔玉(6)・暗転邪魔玉(9)は フィールドから消える
	 * 隣接する即消し邪魔玉(8)は 邪魔玉(6)に変化する（盤面から消えない）
	 * 以下の用法を想定
	 * new_field.vanish(lastRensa);
	 * new_field.replaceVanishedField();
	 * new_field.gravitate();
	 */
	public void replaceVanishedField() {
		// Cells are handled in row-major order, and for each vanished cell COLOR_JAMA and
		// COLOR_JAMA_TOKUTEN neighbours are cleared before COLOR_JAMA_KATA neighbours become
		// COLOR_JAMA. So a COLOR_JAMA_KATA touching two vanished cells is converted by the first
		// and cleared by the second. Neighbours in row 0 are never touched.
		for (int j = 0; j < Const.FIELD_Y; j++) {
			for (int i = 0; i < Const.FIELD_X; i++) {
				if (vanish_block[i][j] > 0) {
					// 消えた玉を消去
					block[i][j] = 0;

					// 周りの邪魔を消去
					if (i > 0 && (block[i - 1][j] == Const.COLOR_JAMA || block[i - 1][j] == Const.COLOR_JAMA_TOKUTEN)) {
						block[i - 1][j] = 0;
					}
					if (i < Const.FIELD_X - 1 && (block[i + 1][j] == Const.COLOR_JAMA || block[i + 1][j] == Const.COLOR_JAMA_TOKUTEN)) {
						block[i + 1][j] = 0;
					}
					if (j > 1 && (block[i][j - 1] == Const.COLOR_JAMA || block[i][j - 1] == Const.COLOR_JAMA_TOKUTEN)) {
						block[i][j - 1] = 0;
					}
					if (j < Const.FIELD_Y - 1 && (block[i][j + 1] == Const.COLOR_JAMA || block[i][j + 1] == Const.COLOR_JAMA_TOKUTEN)) {
						block[i][j + 1] = 0;
					}

					// 周りの即消し邪魔を通常邪魔に
					if (i > 0 && block[i - 1][j] == Const.COLOR_JAMA_KATA) {
						block[i - 1][j] = Const.COLOR_JAMA;
					}
					if (i < Const.FIELD_X - 1 && block[i + 1][j] == Const.COLOR_JAMA_KATA) {
						block[i + 1][j] = Const.COLOR_JAMA;
					}
					if (j > 1 && block[i][j - 1] == Const.COLOR_JAMA_KATA) {
						block[i][j - 1] = Const.COLOR_JAMA;
					}
					if (j < Const.FIELD_Y - 1 && block[i][j + 1] == Const.COLOR_JAMA_KATA) {
						block[i][j + 1] = Const.COLOR_JAMA;
					}
				}
			}
		}
	}

	/**
	 * Scores the group held in linked against a copy of the board, so block is untouched. Clearing
	 * each scored neighbour in the copy stops a jama cell touching several group cells from
	 * scoring twice. Plain COLOR_JAMA is handled first, then COLOR_JAMA_TOKUTEN.
	 */
	protected int jamaVanishPoint(BallArray vanish) {
		int jama_p0 = 0;
		Field workField = dup();

		// Jamaの処理
		for (int n = 0; n < linked.size; n++) {
			int vx = linked.x[n];
			int vy = linked.y[n];

			if (vx > 0 && workField.block[vx - 1][vy] == Const.COLOR_JAMA) {
				workField.block[vx - 1][vy] = 0;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			}
			if (vx < Const.FIELD_X - 1 && workField.block[vx + 1][vy] == Const.COLOR_JAMA) {
				workField.block[vx + 1][vy] = 0;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			}
			if (vy > 1 && workField.block[vx][vy - 1] == Const.COLOR_JAMA) {
				workField.block[vx][vy - 1] = 0;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			}
			if (vy < Const.FIELD_Y - 1 && workField.block[vx][vy + 1] == Const.COLOR_JAMA) {
				workField.block[vx][vy + 1] = 0;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			}
		}

		// Dark Jamaの処理
		for (int n = 0; n < linked.size; n++) {
			int vx = linked.x[n];
			int vy = linked.y[n];

			if (vx > 0 && workField.block[vx - 1][vy] == Const.COLOR_JAMA_TOKUTEN) {
				workField.block[vx - 1][vy] = 0;
				jama_p0 += Const.Point.DEL_TOKUTEN_JAMA;
			}
			if (vx < Const.FIELD_X - 1 && workField.block[vx + 1][vy] == Const.COLOR_JAMA_TOKUTEN) {
				workField.block[vx + 1][vy] = 0;
				jama_p0 += Const.Point.DEL_TOKUTEN_JAMA;
			}
			if (vy > 1 && workField.block[vx][vy - 1] == Const.COLOR_JAMA_TOKUTEN) {
				workField.block[vx][vy - 1] = 0;
				jama_p0 += Const.Point.DEL_TOKUTEN_JAMA;
			}
			if (vy < Const.FIELD_Y - 1 && workField.block[vx][vy + 1] == Const.COLOR_JAMA_TOKUTEN) {
				workField.block[vx][vy + 1] = 0;
				jama_p0 += Const.Point.DEL_TOKUTEN_JAMA;
			}
		}

		// 即消しJamaの処理
		for (int n = 0; n < linked.size; n++) {
			int vx = linked.x[n];
			int vy = linked.y[n];

			// Any plain COLOR_JAMA next to the group was cleared by the first pass, so a
			// COLOR_JAMA met here is a COLOR_JAMA_KATA converted earlier in this pass. One
			// touching one group cell scores DEL_NORMAL_JAMA; one touching two or more scores
			// DEL_NORMAL_JAMA and then DEL_KATA_JAMA, matching replaceVanishedField.
			if (vx > 0 && workField.block[vx - 1][vy] == Const.COLOR_JAMA_KATA) {
				workField.block[vx - 1][vy] = Const.COLOR_JAMA;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			} else if (vx > 0 && workField.block[vx - 1][vy] == Const.COLOR_JAMA) {
				workField.block[vx - 1][vy] = 0;
				jama_p0 += Const.Point.DEL_KATA_JAMA;
			}
			if (vx < Const.FIELD_X - 1 && workField.block[vx + 1][vy] == Const.COLOR_JAMA_KATA) {
				workField.block[vx + 1][vy] = Const.COLOR_JAMA;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			} else if (vx < Const.FIELD_X - 1 && workField.block[vx + 1][vy] == Const.COLOR_JAMA) {
				workField.block[vx + 1][vy] = 0;
				jama_p0 += Const.Point.DEL_KATA_JAMA;
			}
			if (vy > 1 && workField.block[vx][vy - 1] == Const.COLOR_JAMA_KATA) {
				workField.block[vx][vy - 1] = Const.COLOR_JAMA;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			} else if (vy > 1 && workField.block[vx][vy - 1] == Const.COLOR_JAMA) {
				workField.block[vx][vy - 1] = 0;
				jama_p0 += Const.Point.DEL_KATA_JAMA;
			}
			if (vy < Const.FIELD_Y - 1 && workField.block[vx][vy + 1] == Const.COLOR_JAMA_KATA) {
				workField.block[vx][vy + 1] = Const.COLOR_JAMA;
				jama_p0 += Const.Point.DEL_NORMAL_JAMA;
			} else if (vy < Const.FIELD_Y - 1 && workField.block[vx][vy + 1] == Const.COLOR_JAMA) {
				workField.block[vx][vy + 1] = 0;
				jama_p0 += Const.Point.DEL_KATA_JAMA;
			}
		}

		return jama_p0;
	}

	// このフィールドで実際に連鎖する数をカウント
	public int countRensa() {
		// 消去後に落下→消去、を繰り返すループ
		int rensaCount = 0;

		// Runs on a copy, so this board is unchanged; the running count is passed as lastRensa, so
		// the first step uses RENSA[0].
		Field target = dup();
		while (target.vanish(rensaCount).isRensaFound) {
			rensaCount++;
			target.replaceVanishedField();
			target.gravitate();
		}
		return rensaCount;
	}

}
