/*
 * A fixed placement record: one cell (i column, j row) and the colour that PuField.putTumi writes
 * there; toString needs a non-null colour.
 */
package pellanex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * 置くぷよ一個の位置と色を示すオブジェクト
 */
public class Tumi {
	private int i, j;
	private PuyoType col;

	public Tumi(int i, int j, PuyoType col) {
		this.i = i;
		this.j = j;
		this.col = col;
	}

	public int getI() {
		return i;
	}

	public int getJ() {
		return j;
	}

	public PuyoType getCol() {
		return col;
	}

	@Override
	public String toString() {
		return i + " " + j + " " + col.toString();
	}
}
