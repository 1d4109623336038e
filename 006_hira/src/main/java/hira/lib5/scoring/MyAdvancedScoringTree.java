/*
 * Scores a search tree of moves by rating each node's field and keeping the best, then adding a
 * bonus when the tree holds strong prepared chains on more than one ignition colour.
 * calc_score_partial_tree first returns a large score at once if the root's chain, after
 * offsetting, already beats the enemy's biggest chain. Otherwise it walks the nodes with
 * ListRensaReadyIterator, scores each through calc_score against the inherited enemy_info, and
 * records the best prepared chain for each ignition colour.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;
import hira.lib5.util.MathUtil;

import java.util.List;

public class MyAdvancedScoringTree extends ListRensaReadyScoringTree {

  public MyAdvancedScoringTree(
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
   * Margin by which an attack left after offsetting must beat an enemy chain to be decisive; a
   * side chain must also exceed it to earn the small bonus.
   */
  private static final int points_crucial_damage = 1400;
  /**
   * Indexed by ignition-point count minus one, so the count must be 1 to 3; with the later
   * division these become 0.7x, 1.0x and 1.3x of a chain's points.
   */
  private static final int[] num_ignition_points_coeff = {7, 10, 13}; // 発火点が1,2,3個の時の係数
  /**
   * Evaluates to 54 puyo.
   */
  private int filled_thresh = 30 * 2 - 6;

  /**
   * Window below the enemy's attack plus cumulative ojama in which a side chain that can be offset
   * still earns the small bonus.
   */
  private static final int points_endurable = 840;

  private static final int points_4_rensa = 2280;
  /**
   * The tree's best prepared chain must exceed this before the side-chain bonus is considered.
   */
  private static final int points_5_rensa = 4840;

  /**
   * A weighted prepared-chain score below this counts as having no counter, which allows the
   * emergency penalty.
   */
  private static final int small_rensa = 1000;


  private static final int ojama_thresh = 12;


  private int calc_score(PuyoField puyo_field, RensaInfo rensa_info, RensaInfo rensa_ready_info,
                         List<Integer> ignition_points_x, List<Integer> ignition_points_y,
                         List<Integer> num_ojamas, PlayerFieldInfo enemy_info) {
    if (puyo_field.is_dead()) {
      return -Integer.MAX_VALUE;
    }

    int points_rensa = rensa_info.get_points_rensa();
    // Ojama left after offsetting, turned back into points so it can be compared with the enemy
    // chains' points.
    int points_rensa_after_sousai = rensa_info.get_num_ojama_after_sousai() * RensaInfo.points_per_ojama;

    // 相手の予鎖よりも強い攻撃性が出ているなら即撃つ
    int points_enemy_rensa_ready = enemy_info.get_max_rensa_ready().get_points_rensa();
    // Example: an enemy prepared chain worth 2000 needs at least 3400 points left after offsetting
    // here.
    if (points_rensa_after_sousai >= points_enemy_rensa_ready + points_crucial_damage) {
      return points_rensa * 100;
    }

    // 相手の絶対などから考慮して、充分な威力の攻撃性が出ているなら即撃つ
    int points_enemy_rensa = enemy_info.get_max_rensa().get_points_rensa();
    if (points_rensa_after_sousai >= points_enemy_rensa + points_crucial_damage) {
      return points_rensa * 80;
    }


    // 相殺で大きく削られる連鎖なら即撃つ
    if (points_rensa - points_rensa_after_sousai >= points_crucial_damage &&
       points_rensa >= points_rensa - points_rensa_after_sousai -  points_crucial_damage) {
      return points_rensa * 60;
    }

    int points_rensa_ready = rensa_ready_info.get_points_rensa();

    int num_ignition_points = ignition_points_x.size();
    int score_rensa_ready = 0;
    if (points_rensa_ready > 0) {
      assert(num_ignition_points >= 1 && num_ignition_points <= 3) :
          "num_ignition_pointsは1以上3以下でないといけない : " + num_ignition_points;
      assert(num_ignition_points_coeff != null) : "num_ignition_points_coeffがnullだと?";
      // Multiplying before dividing keeps only the final fraction lost: 2000 points on 3 ignition
      // points gives 2000*13/10 = 2600, and on 1 point gives 1400.
      score_rensa_ready = points_rensa_ready * num_ignition_points_coeff[num_ignition_points - 1] / 10;
    }

    int score = 0;
    int total_ojama = puyo_field.get_total_num_ojama();
    int total_num_puyo = puyo_field.get_total_num_puyo();
    boolean emergency = (score_rensa_ready < small_rensa &&
                        (total_ojama >= ojama_thresh || total_num_puyo >= filled_thresh));

    // リンク数が多い状態を目指す
    int[][] num_link_field = puyo_field.get_num_link_field();


    if (emergency) {
      // Example: 14 ojama gives -1,000,000 - 7,000 = -1,007,000 before the other terms.
      score -= 1000000;
      score -= total_ojama * 500;
    }
    score += score_rensa_ready;

    // Only visible cells are summed, so links above field_visible_height add nothing.
    for (int x = 0; x < PuyoField.field_width; x++) {
      for (int y = 0; y < PuyoField.field_visible_height; y++) {
        score += num_link_field[x][y] * 5;
        // 各マスのリンク数の5倍を加点する
      }
    }

    return score;
  }



  @Override
  protected int calc_score_partial_tree(Node root_partial) {
    RensaInfo enemy_max_rensa = enemy_info.get_max_rensa();
    RensaInfo enemy_max_rensa_ready = enemy_info.get_max_rensa_ready();

    // 終盤の勝ち筋を考える
    // これを最初に撃てば勝てる時は即撃つ
    if (root_partial.get_rensa_info().get_num_ojama_after_sousai() * RensaInfo.points_per_ojama >=
        enemy_max_rensa.get_points_rensa() + points_crucial_damage) {

      System.out.println("これで連鎖を撃って勝ち!!!!!!!!!!!!!!!!!!!!\n" +
                         "連鎖の点数 : " + root_partial.get_rensa_info().get_points_rensa() + "\n" +
                         "送るおじゃまぷよの数 : " + root_partial.get_rensa_info().get_num_ojama_after_sousai() );
      // The product is formed in long and capped at Integer.MAX_VALUE, so the 100000 factor cannot
      // wrap to a negative score.
      return (int) Math.min(Integer.MAX_VALUE, (long) root_partial.get_rensa_info().get_num_ojama_after_sousai() * RensaInfo.points_per_ojama * 100000);
    }

    // Ojama already queued on the root, in points; it raises both enemy thresholds a side chain is
    // measured against.
    int cumulative_ojama = MathUtil.sum_list_int(root_partial.get_num_ojamas());
    int points_cumulative_ojama = cumulative_ojama * RensaInfo.points_per_ojama;

    // まずは一つの木の中の最高スコアと、中のすべての火点ごとの連鎖力の問題の二種そろえる

    int max_points_rensa = -1;
    int max_points_rensa_after_sousai = -1;
    // Indexed by the ordinal of the puyo type at a chain's first ignition point, which must be
    // below PuyoField.max_num_color; zero means no chain of that type was seen.
    int[] max_points_rensa_ready = new int[PuyoField.max_num_color]; // 火点の種類別に管理
    int[] num_ignition_points_rensa_ready = new int[PuyoField.max_num_color];
    int max_rensa_ready_i = -1;

    int max_score_link = Integer.MIN_VALUE;

    boolean dead_partial_tree = true;
    boolean emergency_partial_tree = true;

    ListRensaReadyIterator iter = new ListRensaReadyIterator(root_partial);

    int max_score = Integer.MIN_VALUE;
    while (iter.hasNext()) {
      ListRensaReadyNode node = iter.next();

      int score_node = calc_score(node.get_puyo_field(), node.get_rensa_info(),
                                  node.get_rensa_ready_info(),
                                  node.get_ignition_points_x(),
                                  node.get_ignition_points_y(),
                                  node.get_num_ojamas(), enemy_info);
      if (score_node > max_score) {
        max_score = score_node;
      }

      PuyoField puyo_field = node.get_puyo_field();
      RensaInfo rensa = node.get_rensa_info();
      int points_rensa = rensa.get_points_rensa();

      int points_rensa_after_sousai = rensa.get_num_ojama_after_sousai() * RensaInfo.points_per_ojama;

      List<RensaInfo> list_rensa_ready = node.get_list_rensa_ready_info();
      List<List<Integer> > list_ignition_points_x = node.get_list_ignition_points_x();
      List<List<Integer> > list_ignition_points_y = node.get_list_ignition_points_y();
      List<Integer> num_ojamas = node.get_num_ojamas();

      assert(list_rensa_ready.size() == list_ignition_points_x.size()) :
          "list_rensa_readyとlist_ignition_points_xの長さは同じでないといけない\n" +
          "list_rensa_ready.size() = " + list_rensa_ready.size() + ",   " +
          "list_ignition_points_x.size()" + list_ignition_points_x.size();
      assert(list_ignition_points_x.size() == list_ignition_points_y.size()) :
        "list_ignition_points_xとlist_ignition_points_yの長さは同じでないといけない\n" +
        "list_ignition_points_x.size() = " + list_ignition_points_x.size() + ",   " +
        "list_ignition_points_y.size()" + list_ignition_points_y.size();
      int max_rensa_ready_node_i = -1;


      for (int i = 0; i < list_rensa_ready.size(); i++) {
        // 浪漫 = 予鎖の威力が高い
        // 色ごとに浪漫を抽出する
        RensaInfo rensa_ready = list_rensa_ready.get(i);
        int points_rensa_ready = rensa_ready.get_points_rensa();

        List<Integer> ignition_points_x = list_ignition_points_x.get(i);
        List<Integer> ignition_points_y = list_ignition_points_y.get(i);
        int num_ignition_points = ignition_points_x.size();
        // Each ignition list needs at least one point, because the type at its first point
        // classifies the chain.
        int ignition_type = puyo_field.get_puyo_type(ignition_points_x.get(0),
                                                     ignition_points_y.get(0)).ordinal();

        if (max_rensa_ready_node_i < 0 ||
            points_rensa_ready > list_rensa_ready.get(max_rensa_ready_node_i).get_points_rensa()) {
          max_rensa_ready_node_i = i;
        }

        // When a type already holds the same best points, a candidate with more ignition points
        // replaces it and so gets the larger coefficient.
        if (points_rensa_ready > max_points_rensa_ready[ignition_type] ||
            (points_rensa_ready == max_points_rensa_ready[ignition_type] &&
             num_ignition_points > num_ignition_points_rensa_ready[ignition_type])) {
          // 既にその色の浪漫でmaxの点が出てる場合でも,
          // 同じレベルのやばさの連鎖なら散らした方の勝ちとみなす
          max_points_rensa_ready[ignition_type] = points_rensa_ready;
          num_ignition_points_rensa_ready[ignition_type] = num_ignition_points;
          // The type with the tree's highest prepared chain ends up here; on a tie the type found
          // first is kept.
          if (max_rensa_ready_i < 0 ||
              points_rensa_ready > max_points_rensa_ready[max_rensa_ready_i]) {
            max_rensa_ready_i = ignition_type;
          }
        }
      }

    } // ループここまで

    if(max_rensa_ready_i >= 0 && max_points_rensa_ready[max_rensa_ready_i] > points_5_rensa) {
      int enemy_points_rensa = enemy_max_rensa.get_points_rensa();
      int enemy_points_rensa_ready = enemy_max_rensa_ready.get_points_rensa();
      for (int i = 0; i < PuyoField.max_num_color; i++) {
        if (i == max_rensa_ready_i) continue; // 最大火はカウントしない
        if (max_points_rensa_ready[i] <= 0) continue;
        assert(num_ignition_points_rensa_ready[i] >= 1 && num_ignition_points_rensa_ready[i] <= 3) :
          "num_ignition_pointsは1以上3以下でないといけない : " + num_ignition_points_rensa_ready[i];
        // A side chain at or below both enemy thresholds could be offset: it earns coeff/100 only
        // if it also beats enemy chain + cumulative - 840 and 1400. Example: 3000 points on 2
        // ignition points adds 300 here, or 3000*10/50 = 600 above the thresholds.
        if (max_points_rensa_ready[i] <= enemy_points_rensa_ready + points_cumulative_ojama &&
            max_points_rensa_ready[i] <= enemy_points_rensa + points_cumulative_ojama + points_crucial_damage) {
          // 相手の攻撃性で潰せる程度の威力なら、耐えられそうな場合だけ少し加点する
          if (max_points_rensa_ready[i] > enemy_points_rensa + points_cumulative_ojama - points_endurable &&
              max_points_rensa_ready[i] > points_crucial_damage) {
            System.out.println("一応相手の攻撃を耐えられそうな別発火点がある");
            System.out.println("連鎖の威力 : " + max_points_rensa_ready[i]);

            max_score += max_points_rensa_ready[i] * num_ignition_points_coeff[num_ignition_points_rensa_ready[i] - 1] / 100;
          }
          continue;
        }

        System.out.println("かなり有力な別発火点がある!");
        System.out.println("連鎖の威力 : " + max_points_rensa_ready[i]);

        max_score += max_points_rensa_ready[i] * num_ignition_points_coeff[num_ignition_points_rensa_ready[i] - 1] / 50;
      }

      return max_score;
    }

    return max_score;
  }
}
