/*
 * Pivot and child puyo kinds of a pair before placement, with checks for a same-kind pair and a
 * count of how many of the two match a kind.
 */
package hira.lib5.core;

/**
 * 配置前のツモ（軸ぷよと子ぷよの組）を表すクラス．
 *
 */
public class PuyoTsumo {
	public final PuyoType pivot;
	public final PuyoType child;
	
	public PuyoTsumo(PuyoType pivot, PuyoType child) {
		this.pivot = pivot;
		this.child = child;
	}
	
	// 軸ぷよと子ぷよが同じ種類ならtrue
	public boolean is_zoro() {
		if (pivot == child) {
			return true;
		}
		return false;
	}
	
	// ツモにPuyoTypeのぷよがいくつあるか数える
	public int num_type(PuyoType type) {
		// Result is 0, 1 or 2, so a zoro pair of the asked kind gives 2.
		int ret = 0;
		if (pivot == type) ret++;
		if (child == type) ret++;
		return ret;
	}
}
