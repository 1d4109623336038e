package hira.player.lib5advanced;

import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.scoring.EnemyBasicScoringTree;
import hira.lib5.scoring.MyAdvancedScoringTree;
import hira.lib5.scoring.ScoringDecisionMaker;

import java.util.List;

public class HiraLib5AdvancedDecisionMaker extends ScoringDecisionMaker {
    @Override
    protected void initialize(
            PuyoField my_puyo_field, PuyoField enemy_puyo_field,
            List<PuyoTsumo> my_list_tsumo, List<PuyoTsumo> enemy_list_tsumo,
            List<Integer> my_num_ojamas, List<Integer> enemy_num_ojamas,
            long time_limit_ns)
    {
        long time_start = System.nanoTime();

        // If there is a time limit for initialization,
        if (time_limit_ns >= 0) {
            // Find good cases of enemy.
            enemy_tree = new EnemyBasicScoringTree(
                    enemy_puyo_field, enemy_list_tsumo, enemy_num_ojamas,
                    2,
                    time_limit_ns);

            // Check if still remains initialization time.
            long time_left_ns = time_start + time_limit_ns - System.nanoTime();
            if (time_left_ns < 0) return;  // There is no initialization time left!

            // Find good cases of my.
            my_tree = new MyAdvancedScoringTree(
                    my_puyo_field, enemy_tree.get_player_field_info(),
                    my_list_tsumo, my_num_ojamas,
                    3,
                    time_left_ns);
        // If initialization has no time limit,
        } else {
            // Find good cases of enemy.
            enemy_tree = new EnemyBasicScoringTree(
                    enemy_puyo_field, enemy_list_tsumo, enemy_num_ojamas,
                    3,
                    -1);

            // Find good cases of my.
            my_tree = new MyAdvancedScoringTree(
                    my_puyo_field, enemy_tree.get_player_field_info(),
                    my_list_tsumo, my_num_ojamas,
                    3,
                    -1);
        }
    }
}
