/*
 * Scores game positions for a placement search tree. calc_score rates one node from its chain, its
 * ready chain (a chain one puyo away from firing), its ignition points, its link counts and how
 * much garbage it carries, all measured against the enemy's chains. calc_score_partial_tree walks
 * every node of a subtree depth-first, keeps the highest node score and records the best ready
 * chain for each ignition colour. It then applies penalties when all leaves are dead or in
 * emergency, and bonuses for extra ready chains when the main one is large.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;
import hira.lib5.util.MathUtil;
import hira.lib5.util.PuyoUtil;

import java.util.List;

/**
 * ListRensaReadyScoringTree のスコアリングを、連鎖点数・見た目連鎖の点数と着火点数・総連結数で行う
 * */
public class MyUltimateScoringTree extends ListRensaReadyScoringTree {
    /**
     * 1400 points: the margin by which our chain must beat the enemy's before we treat the enemy
     * as finished, and the floor a secondary ready chain must pass to earn the smaller bonus.
     */
    private static final int points_crucial_damage = 70 * 20;   // 致命的な失点とみなす点数差
    /**
     * 840 points: how far a secondary ready chain may fall short of the enemy chain plus incoming
     * garbage and still earn the smaller bonus.
     */
    private static final int points_endurable = 70 * 12;  // 耐えられるとみなす点数差

    public MyUltimateScoringTree(PuyoField puyo_field, PlayerFieldInfo enemy_info,
                                 List<PuyoTsumo> list_tsumo, List<Integer> num_ojamas, int depth_search, long time_limit_ns) {
        super(puyo_field, enemy_info, list_tsumo, num_ojamas, depth_search, false, true, time_limit_ns);
    }

    @Override
    protected void calc_player_field_info() {
        assert false : "calc_player_field_infoを実装していない";
    }

    // 見た目連鎖の着火点の数による係数 (10倍した値)
    // 1個,2個,3個
    private static final int[] num_ignition_points_coeff = {7, 10, 13};

    // これ以上ぷよがあると緊急モードの判定対象になる
    private int filled_thresh = 54;

    private static final int points_4_rensa = 2280;
    /**
     * A main ready chain must exceed this value before secondary ready chains of other colours add
     * bonuses in calc_score_partial_tree.
     */
    private static final int points_5_rensa = 4840;
    private static final int small_rensa = 1000;
    // これ以上おじゃまを受けたら緊急モードに入る
    private static final int ojama_thresh = 12;

    /**
     * 局面評価点数の計算並びに評価値の計算を行う
     * */
    private int calc_score(PuyoField puyo_field, RensaInfo rensa_info, RensaInfo rensa_ready_info, List<Integer> ignition_points_x, List<Integer> ignition_points_y, PuyoField field_after_rensa_ready, boolean remaining_puyo[][], List<Integer> num_ojamas, PlayerFieldInfo enemy_info) {
        // A dead field returns -Integer.MAX_VALUE, which is still above the Integer.MIN_VALUE
        // start of max_score, so a dead node still becomes the maximum if nothing better exists.
        if (puyo_field.is_dead()) {
            return -Integer.MAX_VALUE;
        }
        int points_rensa = rensa_info.get_points_rensa();

        // 相殺後に送れる点数で判断する
        int points_rensa_after_sousai = rensa_info.get_num_ojama_after_sousai() * RensaInfo.points_per_ojama;
        int points_enemy_rensa_ready = enemy_info.get_max_rensa_ready().get_points_rensa();
        // Checked against the enemy's ready chain first, so the highest factor wins. Example:
        // enemy ready 2000 and ours 3400 after offset, which meets 2000 + 1400, so the node
        // returns 100 × its raw chain points.
        if (points_rensa_after_sousai >= points_enemy_rensa_ready + points_crucial_damage) {
            return 100 * points_rensa;   // 連鎖可能連鎖は最高優先度
        }
        int points_enemy_rensa = enemy_info.get_max_rensa().get_points_rensa();
        // Weaker test against the enemy's current chain only, so it takes the lower factor of 80.
        if (points_rensa_after_sousai >= points_enemy_rensa + points_crucial_damage) {
            return 80 * points_rensa;   // 攻撃可能連鎖も優先度高
        }

        // 見た目連鎖の点数を算出
        int points_rensa_ready = rensa_ready_info.get_points_rensa();

        // 見た目連鎖の着火点数で係数をかける (着火可能点が多い方がつぶしにくいので)
        int num_ignition_points = Math.min(3, puyo_field.calc_num_ignition_points_diag(ignition_points_x, ignition_points_y, remaining_puyo));    // 4以上の場合は3として扱う
        int score_rensa_ready = 0;
        if (points_rensa_ready > 0) {
            // NOTE: サブルーチンで見た目連鎖を発見した場合、必ず1以上になる
            assert num_ignition_points >= 1 && num_ignition_points <= 3:
                    "num_ignition_pointsは1以上3以下でないといけない : " + num_ignition_points;
            assert num_ignition_points_coeff != null :
                    "num_ignition_points_coeffがnullだと?";
            // Example: ready chain 4000 with 1, 2 or 3 ignition points gives 2800, 4000 or 5200.
            score_rensa_ready = points_rensa_ready * num_ignition_points_coeff[num_ignition_points - 1] / 10;
            // 係数を10倍で持っているので10で割る
        }

        // おじゃまが多いのに見た目連鎖が小さい、またはぷよが多いのに見た目連鎖が小さい場合は緊急状態
        int total_ojama = puyo_field.get_total_num_ojama();
        int total_num_puyo = puyo_field.get_total_num_puyo();
        // Emergency means a ready score under 1000 with at least 12 garbage puyo, or at least 54
        // puyo on the field with a ready score under 2280.
        boolean emergency = ((score_rensa_ready < 1000 && total_ojama >= ojama_thresh)
                || (total_num_puyo >= filled_thresh && score_rensa_ready < 2280));
        int score = 0;
        if (emergency) {
            // Example: 12 garbage puyo gives −1,006,000. This keeps emergency scores negative,
            // which calc_score_partial_tree detects with score >= 0.
            score -= 1000000;
            score -= 500 * total_ojama;
        }

        score += score_rensa_ready;
        // 総連結数点で連鎖のたたみやすさを把握
        score += 5 * PuyoUtil.calc_total_num_link(field_after_rensa_ready);
        score += 5 * PuyoUtil.calc_total_num_link(puyo_field);

        return score;
    }

    // root_partialを根とする部分木の中から、最大スコアを返す
    @Override
    protected int calc_score_partial_tree(Node root_partial) {
        RensaInfo enemy_max_rensa = enemy_info.get_max_rensa();
        RensaInfo enemy_max_rensa_ready = enemy_info.get_max_rensa_ready();

        // 相殺後に送れる点数で勝てるかだけ判断する
        if (root_partial.get_rensa_info().get_num_ojama_after_sousai() * RensaInfo.points_per_ojama >= enemy_max_rensa.get_points_rensa() + points_crucial_damage) {
            System.out.println("これで連鎖を撃って勝ち!!!!!!!!!!!!!!!!!!!!\n"
                    + "連鎖の点数 : " + root_partial.get_rensa_info().get_points_rensa() + "\n"
                    + "送るおじゃまぷよの数 : " + root_partial.get_rensa_info().get_num_ojama_after_sousai());
            // The product is computed in long and capped at Integer.MAX_VALUE so a large offset
            // count cannot wrap to a negative score.
            return (int) Math.min(Integer.MAX_VALUE, (long) root_partial.get_rensa_info().get_num_ojama_after_sousai() * RensaInfo.points_per_ojama * 100000);
        }

        int cumulative_ojama = MathUtil.sum_list_int(root_partial.get_num_ojamas());
        // Garbage queued for this root, converted to points, is added to the enemy chain values in
        // the bonus tests below.
        int points_cumulative_ojama = cumulative_ojama * RensaInfo.points_per_ojama;
        int max_points_rensa = -1, max_points_rensa_after_sousai = -1;   // 0は見つかってないの意味と分けるため-1
        // Both arrays are indexed by the ordinal of the ignition puyo's type. A zero entry means
        // no ready chain of that colour was seen.
        int max_points_rensa_ready[] = new int[PuyoField.max_num_color];   // 着火ぷよの種類ごとの見た目連鎖の最大点数
        int num_ignition_points_rensa_ready[] = new int[PuyoField.max_num_color];
        int max_rensa_ready_i = -1;
        int score, max_score = Integer.MIN_VALUE, max_score_link = Integer.MIN_VALUE;
        // Both flags start true. Any alive leaf clears the first, and any leaf with a non-negative
        // score clears the second.
        boolean dead_partial_tree = true;
        boolean emergency_partial_tree = true;

        // イテレータを使って深さ優先探索でループ
        for(ListRensaReadyIterator iter = new ListRensaReadyIterator(root_partial); iter.hasNext(); ) {
            ListRensaReadyNode node = iter.next();

            // LeafのみならずNodeのscoreも計算する
            score = calc_score(node.get_puyo_field(), node.get_rensa_info(),
                    node.get_rensa_ready_info(), node.get_ignition_points_x(), node.get_ignition_points_y(),
                    node.field_after_rensa_ready, node.remaining_puyo, node.get_num_ojamas(), enemy_info);

            // Internal nodes compete too, so the result can come from an intermediate state.
            if (score > max_score) {
                max_score = score;
            }

            PuyoField puyo_field = node.get_puyo_field();
            RensaInfo rensa = node.get_rensa_info();
            int points_rensa = rensa.get_points_rensa();
            int points_rensa_after_sousai = rensa.get_num_ojama_after_sousai() * RensaInfo.points_per_ojama;

            List<RensaInfo> list_rensa_ready = node.get_list_rensa_ready_info();
            List<List<Integer>> list_ignition_points_x = node.get_list_ignition_points_x();
            List<List<Integer>> list_ignition_points_y = node.get_list_ignition_points_y();
            List<Integer> num_ojamas = node.get_num_ojamas();

            assert list_rensa_ready.size() == list_ignition_points_x.size() :
                    "list_rensa_readyとlist_ignition_points_xの長さは同じでないといけない\n"
                            + "list_rensa_ready.size() = " + list_rensa_ready.size() + ",   list_ignition_points_x.size()" + list_ignition_points_x.size();
            assert list_ignition_points_x.size() == list_ignition_points_y.size() :
                    "list_ignition_points_xとlist_ignition_points_yの長さは同じでないといけない\n"
                            + "list_ignition_points_x.size() = " + list_ignition_points_x.size() + ",   list_ignition_points_y.size()" + list_ignition_points_y.size();
            int max_rensa_ready_node_i = -1;
            // とりあえず、最初に見つかった最も点数が高い見た目連鎖点数のものを採用 (点数が同じときはignition点が多いほう)
            for (int i = 0; i < list_rensa_ready.size(); ++i) {
                RensaInfo rensa_ready = list_rensa_ready.get(i);
                int points_rensa_ready = rensa_ready.get_points_rensa();
                List<Integer> ignition_points_x = list_ignition_points_x.get(i);
                List<Integer> ignition_points_y = list_ignition_points_y.get(i);
                int num_ignition_points = ignition_points_x.size();
                // The colour comes from the first ignition point, so each ignition list must be
                // non-empty.
                int ignition_type = puyo_field.get_puyo_type(ignition_points_x.get(0), ignition_points_y.get(0)).ordinal();

                if (max_rensa_ready_node_i < 0 || points_rensa_ready > list_rensa_ready.get(max_rensa_ready_node_i).get_points_rensa()) {
                    max_rensa_ready_node_i = i;
                }
                // A colour's record improves on higher points, or on equal points with more
                // ignition points.
                if (points_rensa_ready > max_points_rensa_ready[ignition_type]
                        || (points_rensa_ready == max_points_rensa_ready[ignition_type]
                        && num_ignition_points > num_ignition_points_rensa_ready[ignition_type] )) {
                    // 点数が同じなら着火可能点が多い方を優先
                    max_points_rensa_ready[ignition_type] = points_rensa_ready;
                    num_ignition_points_rensa_ready[ignition_type] = num_ignition_points;
                    // 全種類の中で点数が最大の種類を記録する
                    if (max_rensa_ready_i < 0 || points_rensa_ready > max_points_rensa_ready[max_rensa_ready_i]) {
                        max_rensa_ready_i = ignition_type;
                    }
                }
            }

            // Leafのみの動作
            // 木がすべて死のスコアの場合を確認して、1つでも死じゃないならfalseにする
            if (node.is_leaf()) {
                if (!puyo_field.is_dead())
                    dead_partial_tree = false;
                if (score >= 0) {
                    emergency_partial_tree = false;
                }
            }
        }

        // This also holds when the iterator yields no leaf.
        if (dead_partial_tree)
            return -Integer.MAX_VALUE;
        // Every leaf being in emergency adds a further −1,000,000 on top of the best node's score.
        if (emergency_partial_tree) {
            max_score += -1000000;
        }
        if (max_rensa_ready_i >= 0
                && max_points_rensa_ready[max_rensa_ready_i] > points_5_rensa) {    // 最大の見た目連鎖が十分大きい場合
            int enemy_points_rensa = enemy_max_rensa.get_points_rensa();
            int enemy_points_rensa_ready = enemy_max_rensa_ready.get_points_rensa();
            for (int i = 0; i < max_points_rensa_ready.length; ++i) {
                if (i == max_rensa_ready_i) continue;   // max_rensa_ready_iは使わない
                if (max_points_rensa_ready[i] > 0) {
                    assert num_ignition_points_rensa_ready[i] >= 1 && num_ignition_points_rensa_ready[i] <= 3:
                            "num_ignition_pointsは1以上3以下でないといけない : " + num_ignition_points_rensa_ready[i];

                    // Secondary chains no larger than both enemy bounds get the small bonus
                    // (÷100), and only if they exceed enemy chain + garbage − 840 and exceed 1400.
                    // Larger ones get ÷50. Example: 3000 points with 2 ignition points adds 300 or
                    // 600.
                    if (max_points_rensa_ready[i] <= enemy_points_rensa_ready + points_cumulative_ojama
                            && max_points_rensa_ready[i] <= enemy_points_rensa + points_cumulative_ojama + points_crucial_damage) {
                        if (max_points_rensa_ready[i] > (enemy_points_rensa + points_cumulative_ojama - points_endurable)
                                && max_points_rensa_ready[i] > points_crucial_damage) {
                            max_score += max_points_rensa_ready[i] * num_ignition_points_coeff[num_ignition_points_rensa_ready[i]-1] / 100;
                        }
                    } else {
                        max_score += max_points_rensa_ready[i] * num_ignition_points_coeff[num_ignition_points_rensa_ready[i]-1] / 50;
                    }
                }
            }
            return max_score;
        }
        return max_score;
    }
}
