/*
 * Scores a search tree of moves by rating every node's field and returning the best. If the root's
 * chain, after offsetting, beats the enemy's largest chain by 2100 points, it returns a large
 * score at once. Otherwise calc_score rates each node reachable through RensaReadyIterator. It
 * rewards a strong chain ready to fire now, a prepared chain weighted by its ignition-point count,
 * and linked cells, and it penalizes crowded fields that have no counter.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;

import java.util.List;

public class MyBasicScoringTree extends RensaReadyScoringTree {

  public MyBasicScoringTree(
      PuyoField puyo_field,
      PlayerFieldInfo enemy_info,
      List<PuyoTsumo> list_tsumo,
      List<Integer> num_ojamas,
      int depth_search,
      long time_limit_ns) {
    super(puyo_field, enemy_info, list_tsumo, num_ojamas, depth_search, false, true, time_limit_ns);
  }

  @Override
  protected void calc_player_field_info() {
    assert false : "calc_player_field_infoを実装していない";
  }


  /**
   * Margin by which a chain must beat an enemy chain to be decisive; calc_score compares raw chain
   * points against it, while calc_score_partial_tree compares the points left after offsetting.
   */
  private static final int points_crucial_damage = 2100;
  private static final int[] num_ignition_points_coeff = {7, 10, 13}; // 発火点が1,2,3個の時の係数
  /**
   * Evaluates to 54 puyo on the field.
   */
  private int filled_thresh = 30 * 2 - 6;

  private static final int small_rensa = 1000;
  private static final int ojama_thresh = 12;


  private int calc_score(PuyoField puyo_field, RensaInfo rensa_info, RensaInfo rensa_ready_info,
                         List<Integer> ignition_points_x, List<Integer> ignition_points_y,
                         List<Integer> num_ojamas, PlayerFieldInfo enemy_info) {
    if (puyo_field.is_dead()) {
      return -Integer.MAX_VALUE;
    }

    int points_rensa = rensa_info.get_points_rensa();

    // 相手の予鎖よりも強い攻撃性が出ているなら即撃つ
    int points_enemy_rensa_ready = enemy_info.get_max_rensa_ready().get_points_rensa();
    if (points_rensa >= points_enemy_rensa_ready + points_crucial_damage) {
      return points_rensa * 100;
    }

    // 相手の絶対などから考慮して、充分な威力の攻撃性が出ているなら即撃つ
    int points_enemy_rensa = enemy_info.get_max_rensa().get_points_rensa();
    // Example: an enemy chain worth 1500 needs at least 3600 raw points here, and the score is
    // then 80 times those points.
    if (points_rensa >= points_enemy_rensa + points_crucial_damage) {
      return points_rensa * 80;
    }

    int points_rensa_ready = rensa_ready_info.get_points_rensa();

    int num_ignition_points = ignition_points_x.size();
    int score_rensa_ready = 0;
    if (points_rensa_ready > 0) {
      assert(num_ignition_points >= 1 && num_ignition_points <= 3) :
          "num_ignition_pointsは1以上3以下でないといけない : " + num_ignition_points;
      assert(num_ignition_points_coeff != null) : "num_ignition_points_coeffがnullだと?";
      // Example: 2000 points on 2 ignition points scores 2000*10/10 = 2000; on 3 points it scores
      // 2600.
      score_rensa_ready = points_rensa_ready * num_ignition_points_coeff[num_ignition_points - 1] / 10;
    }

    int score = 0;
    int total_ojama = puyo_field.get_total_num_ojama();
    int total_num_puyo = puyo_field.get_total_num_puyo();
    // An emergency needs a weighted prepared chain below 1000 together with 12 or more ojama or 54
    // or more puyo; it then costs 1,000,000 plus 500 per ojama.
    boolean emergency = (score_rensa_ready < small_rensa &&
                        (total_ojama >= ojama_thresh || total_num_puyo >= filled_thresh));

    // リンク数が多い状態を目指す
    int[][] num_link_field = puyo_field.get_num_link_field();


    if (emergency) {
      score -= 1000000;
      score -= total_ojama * 500;
    }
    score += score_rensa_ready;

    // The fixed 6 by 12 bounds require the array from get_num_link_field to be at least that
    // large.
    for (int x = 0; x < 6; x++) {
      for (int y = 0; y < 12; y++) {
        score += num_link_field[x][y] * 5;
        // 各マスのリンク数の5倍を加点する
      }
    }

    return score;
  }



  @Override
  protected int calc_score_partial_tree(Node root_partial) {
    int points_rensa = root_partial.get_rensa_info().get_points_rensa();
    // The cast requires the root to be a RensaReadyNode, or a ClassCastException is thrown.
    int points_rensa_ready = ((RensaReadyNode)root_partial).get_rensa_ready_info().get_points_rensa();

    int enemy_points_rensa = enemy_info.get_max_rensa().get_points_rensa();
    int enemy_points_rensa_ready = enemy_info.get_max_rensa_ready().get_points_rensa();

    // 終盤の勝ち筋を考える
    // これを最初に撃てば勝てる時は即撃つ
    if (root_partial.get_rensa_info().get_num_ojama_after_sousai() * RensaInfo.points_per_ojama >=
        enemy_points_rensa + points_crucial_damage) {

      System.out.println("これで連鎖を撃って勝ち!!!!!!!!!!!!!!!!!!!!\n" +
                         "連鎖の点数 : " + root_partial.get_rensa_info().get_points_rensa() + "\n" +
                         "送るおじゃまぷよの数 : " + root_partial.get_rensa_info().get_num_ojama_after_sousai() );
      // The product is formed in long and capped at Integer.MAX_VALUE, so the 100000 factor cannot
      // wrap to a negative score.
      return (int) Math.min(Integer.MAX_VALUE, (long) root_partial.get_rensa_info().get_num_ojama_after_sousai() * RensaInfo.points_per_ojama * 100000);
    }


    // If the iterator yields no node, the method returns Integer.MIN_VALUE.
    int max_score = Integer.MIN_VALUE;

    RensaReadyIterator iter = new RensaReadyIterator(root_partial);
    while (iter.hasNext()) {
      RensaReadyNode node = iter.next();
      int score_node = calc_score(node.get_puyo_field(), node.get_rensa_info(),
                                  node.get_rensa_ready_info(),
                                  node.get_ignition_points_x(),
                                  node.get_ignition_points_y(),
                                  node.get_num_ojamas(),
                                  enemy_info);
      if (score_node > max_score) {
        max_score = score_node;
      }
    }
    return max_score;
  }
}
