/*
 * Drives two scoring trees across a game, one for this player and one for the opponent. The first
 * make_decision call has the subclass build both trees through initialize and then sets
 * initialized. Later calls update the enemy tree first and pass its player field info into this
 * player's update. Each tree receives whatever remains of 95% of the limit, converted from ms to
 * ns. reset clears the flag so that the next decision rebuilds both trees.
 */
package hira.lib5.scoring;

import hira.lib5.core.DecisionMaker;
import hira.lib5.core.PuyoDirection;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;

import java.util.List;

public abstract class ScoringDecisionMaker implements DecisionMaker{

    protected PuyoScoringTree my_tree;
    protected PuyoScoringTree enemy_tree;
    protected boolean initialized = false;

    /**
     * Must assign both my_tree and enemy_tree, since later calls use them without a null check.
     */
    protected abstract void initialize(PuyoField my_puyo_field, PuyoField enemy_puyo_field,
                                       List<PuyoTsumo> my_list_tsumo, List<PuyoTsumo> enemy_list_tsumo,
                                       List<Integer> my_num_ojamas, List<Integer> enemy_num_ojamas,
                                       long calc_limit_time_ns);
    @Override
    public void reset() {
        initialized = false;
        return;
    }
    @Override
    public void make_decision(PuyoField my_puyo_field, PuyoField enemy_puyo_field,
                              List<PuyoTsumo> my_list_tsumo, List<PuyoTsumo> enemy_list_tsumo,
                              List<Integer> my_num_ojamas, List<Integer> enemy_num_ojamas,
                              long time_limit_ms) {
        // ゲーム開始時の初期化も行う
        long time_start = System.nanoTime();
        // For example, a 100 ms limit becomes 95 ms, and a negative limit stays negative, which
        // later means no time limit.
        time_limit_ms = time_limit_ms * 95 / 100;

        if(initialized) {
            // The last tsumo in each list is taken as the piece revealed this turn. The enemy tree
            // is given null as its opponent info.
            enemy_tree.update_tree(enemy_puyo_field, enemy_list_tsumo.get(enemy_list_tsumo.size()-1), enemy_num_ojamas, null,
                    time_limit_ms<0? -1L:Math.max(0, time_limit_ms*1000000L - (System.nanoTime()-time_start)));
            // This tree's budget excludes the time the enemy update used. For example, with 95 ms
            // and 40 ms already spent it gets 55,000,000 ns, clamped at 0.
            my_tree.update_tree(my_puyo_field, my_list_tsumo.get(my_list_tsumo.size()-1), my_num_ojamas, enemy_tree.get_player_field_info(),
                    time_limit_ms<0? -1L:Math.max(0, time_limit_ms*1000000L - (System.nanoTime()-time_start)));
        }else {
            initialize(my_puyo_field, enemy_puyo_field, my_list_tsumo, enemy_list_tsumo, my_num_ojamas, enemy_num_ojamas,
                    time_limit_ms<0 ? -1L:Math.max(0, time_limit_ms*1000000L - (System.nanoTime()-time_start)));
            this.initialized = true;
        }
    }

    /**
     * Valid only after at least one make_decision call since the last reset.
     */
    public int get_placement_col(){
        assert initialized: "初期化していないのに呼んではいけない";
        return my_tree.get_best_placement_col();
    }
    public PuyoDirection get_placement_dir() {
        assert initialized: "初期化していないのに呼んではいけない";
        return my_tree.get_best_placement_dir();
    }
}
