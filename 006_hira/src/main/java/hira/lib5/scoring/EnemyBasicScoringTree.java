/*
 * Scores the opponent's board by walking every RensaReadyNode of the search tree and keeping the
 * highest-point fired chain and ready chain, skipping nodes whose field is dead. At the deepest
 * nodes, a ready chain that the remaining tsumo can ignite is also counted as a fired chain, with
 * the ojama still owed after offsetting it against pending ojama. The two maxima are stored in
 * my_info as a PlayerFieldInfo.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;
import hira.lib5.util.MathUtil;
import hira.lib5.util.PuyoUtil;

import java.util.List;

public class EnemyBasicScoringTree extends RensaReadyScoringTree {
		
	public EnemyBasicScoringTree(PuyoField puyo_field, List<PuyoTsumo> list_tsumo, List<Integer> num_ojamas,
								      int depth_search, long time_limit_ns) {
		super(puyo_field, null, list_tsumo, num_ojamas, depth_search, true, false, time_limit_ns);
	}
	
	@Override
	protected void calc_player_field_info() {
		// rootがRensaReadyNode型になっているはず
		assert root instanceof RensaReadyNode : "rootはRensaReadyNodeでなくてはならない";
		RensaInfo max_rensa = new RensaInfo(0, 0);
		RensaInfo max_rensa_ready = new RensaInfo(0, 0);
			
		RensaReadyIterator iter = new RensaReadyIterator();
		// ルートの潜在的連鎖を初期値とする
		max_rensa_ready = iter.next().get_rensa_ready_info();
		while (iter.hasNext()) {
			RensaReadyNode node = iter.next();
			if (node.get_puyo_field().is_dead()) continue;
			RensaInfo rensa = node.get_rensa_info();
			RensaInfo rensa_ready = node.get_rensa_ready_info();
			// Strict comparison means ties keep the node visited earlier.
			if (rensa.get_points_rensa() > max_rensa.get_points_rensa()) {
				max_rensa = rensa;
			}
			if (rensa_ready.get_points_rensa() > max_rensa_ready.get_points_rensa()) {
				max_rensa_ready = rensa_ready;
			}
			if (node.is_deepest_node()) { // 葉の処理
				PuyoField puyo_field = node.get_puyo_field();
				List<Integer> ignition_points_x = node.get_ignition_points_x();
				List<Integer> ignition_points_y = node.get_ignition_points_y();
				
				// 潜在的連鎖が残りのツモで発火できるなら，発火済連鎖として記録する
				if (rensa_ready.get_num_rensa() > 0) {
					assert node.get_num_ignition_points() > 0 : "連鎖が発生しないとこの分岐には入れないはず";
					// Tsumo from the node's turn onward are the ones still unplaced at that leaf.
					List<PuyoTsumo> tsumo_sub = list_tsumo.subList(node.get_turn_node(), list_tsumo.size());  
					boolean rensa_ignitable_strong = PuyoUtil.is_rensa_ready_ignitable(puyo_field, ignition_points_x, ignition_points_y, tsumo_sub);
					boolean rensa_ignitable_weak = PuyoUtil.is_rensa_ready_ignitable_weak(puyo_field, ignition_points_x, ignition_points_y, tsumo_sub);
					boolean rensa_ignitable = rensa_ignitable_strong;
					if (rensa_ignitable && rensa_ready.get_points_rensa() > max_rensa.get_points_rensa()) {
						// Example: pending ojama 3 and 5 sum to 8, a 420-point ready chain cancels
						// 6, leaving 2; a negative result is clamped to 0 below.
						int num_ojama_after_sousai = MathUtil.sum_list_int(node.get_num_ojamas()) - rensa_ready.get_points_rensa() / RensaInfo.points_per_ojama;
						max_rensa = new RensaInfo(rensa_ready.get_num_rensa(), rensa_ready.get_points_rensa(), (num_ojama_after_sousai > 0) ? num_ojama_after_sousai : 0);
					}
				} else {
					assert node.get_num_ignition_points() == 0 : "準備連鎖があったらこの分岐には入れないはず";
				}
			}
		}

		my_info = new PlayerFieldInfo(max_rensa, max_rensa_ready);
	}
	
	@Override
	protected int calc_score_partial_tree(Node root_partial) {
		assert false : "calc_score_partial_treeは有効に実装されていない";
		return 0;
	}
}
