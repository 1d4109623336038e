/*
 * Contract for a move chooser: reset at each round start, make_decision computes a placement from
 * both fields, tsumo and ojama lists within a time limit, and the getters report it.
 */
package hira.lib5.core;

import java.util.List;

public interface DecisionMaker {
	// 各ラウンドの初めに呼ばれる．
	public void reset();

	// 実際に配置を求めて，get_placement_dir，get_placement_colで配置情報を返す
	public void make_decision(PuyoField field, PuyoField enemy_field,
			                  List<PuyoTsumo> next_tumo, List<PuyoTsumo> enemy_next_tumo, 
			                  List<Integer> num_ojamas, List<Integer> enemy_num_ojamas, long time_limit_ms);
	public int get_placement_col();
	public PuyoDirection get_placement_dir();
}
