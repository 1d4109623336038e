/*
 * Simulates a 6-column, 14-row falling-block matching board for look-ahead search. It keeps each
 * cell's type, the column heights, same-color group sizes for the 12 visible rows, and the groups
 * queued to clear. get_next_field copies the board and drops a pair with place_puyo. It then runs
 * calc_rensa, which repeats calc_rensa_step until no group is queued, scoring as it goes. It then
 * cancels pending garbage against the chain's garbage and drops garbage rows. The surface methods
 * find exposed same-color groups and force each one to clear on a copy through calc_rensa_virtual,
 * and PuyoUtil picks the best result. Heights, link counts and queued groups must match the cell
 * array; the private steps keep them in step, but writes through the returned arrays do not.
 */
package hira.lib5.core;

import hira.lib5.util.IOUtil;
import hira.lib5.util.MathUtil;
import hira.lib5.util.PuyoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 盤面情報の管理だけをやってるクラス
 * 盤面の状態はすべてこのクラスで保持される
 */
public class PuyoField {
  /** フィールドの横幅 */
  public static final int field_width = 6;

  /** 見えない部分も含めたフィールドの高さ */
  public static final int field_height = 14;

  /** ユーザーが見える部分のフィールドの高さ */
  public static final int field_visible_height = 12;

  /** 一度に消すのに必要な数 */
  public static final int min_num_delete = 4;

  /** 通常現れる色ぷよの数 [ 0, max_num_color ) */
  public static final int max_num_color = 5;

  /**
   * Offsets for the four orthogonal neighbours, in the order right, up, left, down. y grows upward
   * because row 0 is the bottom, where column heights start counting.
   */
  private static final int[] dx4 = {1,0,-1,0}, dy4 = {0,1,0,-1};

  /**
   * Points per cleared puyo in the base score: a step clearing 6 gives 10 * 6 = 60 before the
   * multiplier.
   */
  private static final int num_puyo_coef = 10;

  /**
   * Chain multiplier indexed by chain number minus one: the first step adds 0, the second 8, the
   * third 16; the table has 19 entries.
   */
  private static final int rensa_bonus[] = {0,8,16,32,64,96,128,160,192,224,256,288,320,352,384,416,448,480,512};
  /**
   * Group size bonus indexed by size minus min_num_delete: size 4 adds 0, 5 adds 2, 11 adds 10.
   * Larger groups reuse the last entry.
   */
  private static final int douji_num_puyo_bonus[] = {0,2,3,4,5,6,7,10};
  /**
   * Color count bonus indexed by the number of distinct colors cleared in one step minus one: one
   * color adds 0, two add 3, five add 24.
   */
  private static final int douji_num_color_bonus[] = {0,3,6,12,24};

  /**
   * Indexed [x][y] with y = 0 as the bottom row. Rows from field_visible_height upward are hidden
   * and are never checked for clearing.
   */
  private PuyoType[][] puyo_type_field; // 各マスのPuyoType 空ならnull
  /**
   * Covers only the visible rows, so every write to it needs y below field_visible_height.
   */
  private int[][] num_link_field; // 1以上なら num_linkぷよがつながっている -1ならおじゃまぷよ 0ならnull
  /**
   * Each entry is the run of filled cells from row 0 upward; every placement writes at this row.
   */
  private int[] num_puyo_col; // 列ごとの高さ
  /**
   * Parallel to will_delete_y: entry i of both lists together is one connected group queued to
   * clear. Groups are normally at least min_num_delete cells, but calc_rensa_virtual queues a
   * group of any size. An empty list means the board is static.
   */
  private List<List<Integer>> will_delete_x; // 消す予定の点をxとyで 同じ時間表す
  /**
   * Must keep the same length and index order as will_delete_x.
   */
  private List<List<Integer>> will_delete_y; // 消す予定の点をxとyで 同じ時間表す

  /** 配置できないものも含めて、絶対座標系の置き方だけの情報->配置可能か否か. おじゃまぷよは無視する */
  public static boolean is_placeable(PuyoDirection dir, int col) {
    // Checks only that both cells of the pair land in a column. LEFT at column 0 or RIGHT at the
    // last column would put the child off the board; column heights are not considered.
    return !(col < 0 || col >= field_width || (dir == PuyoDirection.LEFT && col == 0) || (dir == PuyoDirection.RIGHT && col == field_width - 1));
  }

  /** フィールドの中かどうか */
  public static boolean is_in_field(int x, int y) {
    return !(x < 0 || x >= field_width || y < 0 || y >= field_height);
  }

  /** ユーザーから見える部分の中かどうか */
  public static boolean is_in_visible_field(int x, int y) {
    // Rows 12 and 13 fall outside this range, so link counting, clearing and garbage removal never
    // touch them.
    return !(x < 0 || x >= field_width || y < 0 || y >= field_visible_height);
  }


  /**
   * 新たに将来の状態を思考するものを作るコンストラクタ
   * @param field 現時点での状態
   */
  public PuyoField(PuyoType[][] field) {
	// The array is kept by reference, so it must be at least field_width by field_height. Later
	// writes to it by the caller change this board without updating heights or links.
	assert(field != null) : "nullを与えてもPuyoFieldを初期化することはできない";
    puyo_type_field = field;
    num_puyo_col = new int[field_width];
    calc_num_puyo_col();
    // Builds link counts and the queue, so a given board that already holds 4 or more connected
    // cells starts non-static.
    calc_num_link_field();
    assert (will_delete_x.size() == will_delete_y.size()) : "初期化の時点でwill_delete_xとwill_delete_yのサイズが異なっている";
  }

  /** コピーコンストラクタ */
  public PuyoField(PuyoField puyo_field) {
	// Cell, height and link arrays are copied element by element. The outer queue lists are new,
	// but the inner coordinate lists are shared with the source.
	assert(puyo_field != null) : "nullを与えてもPuyoFieldを初期化することはできない";

    puyo_type_field = new PuyoType[field_width][field_height];
    num_puyo_col = new int[field_width];
    num_link_field = new int[field_width][field_visible_height];

    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_height;j++) puyo_type_field[i][j] = puyo_field.puyo_type_field[i][j];
    }
    for(int i=0;i<field_width;i++) num_puyo_col[i] = puyo_field.num_puyo_col[i];
    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_visible_height;j++) num_link_field[i][j] = puyo_field.num_link_field[i][j];
    }
    // Sharing the inner lists holds up because clearing only reads them, and calc_num_link_field
    // replaces whole lists instead of editing them.
    will_delete_x = new ArrayList<List<Integer>>(puyo_field.will_delete_x);
    will_delete_y = new ArrayList<List<Integer>>(puyo_field.will_delete_y);
    assert (will_delete_x.size() == will_delete_y.size()) : "初期化の時点でwill_delete_xとwill_delete_yのサイズが異なっている";
  }


  /** 空のインスタンスを作る. 中身はcopyで入れる */
  public PuyoField() {

  }

  /**
   * Performs the same copy as the copy constructor, into an instance made with the empty
   * constructor; any earlier contents are discarded.
   */
  public void copy(PuyoField puyo_field) {
	assert(puyo_field != null) : "nullを与えてもPuyoFieldを初期化することはできない";

    puyo_type_field = new PuyoType[field_width][field_height];
    num_puyo_col = new int[field_width];
    num_link_field = new int[field_width][field_visible_height];

    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_height;j++) puyo_type_field[i][j] = puyo_field.puyo_type_field[i][j];
    }
    for(int i=0;i<field_width;i++) num_puyo_col[i] = puyo_field.num_puyo_col[i];
    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_visible_height;j++) num_link_field[i][j] = puyo_field.num_link_field[i][j];
    }
    will_delete_x = new ArrayList<List<Integer>>(puyo_field.will_delete_x);
    will_delete_y = new ArrayList<List<Integer>>(puyo_field.will_delete_y);
    assert (will_delete_x.size() == will_delete_y.size()) : "初期化の時点でwill_delete_xとwill_delete_yのサイズが異なっている";
  }

  /** 
   * 次の盤面情報などを返す. PuyoTsumoインスタンスを受け取るメソッド
   *
   * @param tsumo 設置するツモ
   * @param dir 設置方向
   * @param col 設置座標
   * @param num_ojamas 次に降ってくる可能性のあるおじゃまぷよ
   * @param rensa_info 返すための連鎖情報
   * @param next_num_ojamas 次の次に降ってくる可能性のあるおじゃまぷよ
   */
  public PuyoField get_next_field(PuyoTsumo tsumo, PuyoDirection dir, int col, List<Integer> num_ojamas, RensaInfo rensa_info, List<Integer> next_num_ojamas) {
    // Unpacks the pair into pivot and child and defers to the type-based overload.
    return get_next_field(tsumo.pivot, tsumo.child, dir, col, num_ojamas, rensa_info, next_num_ojamas);
  }


  /**
   * 状態，連鎖などを受け取って次の状態を返す. おじゃまをどれだけ相殺したかも計算する
   * @param type1,type2 設置するツモ
   * @param dir 設置方向
   * @param col 設置座標
   * @param num_ojamas 次に降ってくる可能性のあるおじゃまぷよ. 降る順を前提
   * @param rensa_info 連鎖の結果の返り値
   * @param next_num_ojamas このメソッドにより次に降る可能性のある順番に直されたおじゃまぷよ
   */
  public PuyoField get_next_field(PuyoType type1, PuyoType type2, PuyoDirection dir, int col, List<Integer> num_ojamas, RensaInfo rensa_info, List<Integer> next_num_ojamas) {
	// Results are appended to next_num_ojamas, so it must arrive non-null and empty.
	assert(next_num_ojamas != null) : "next_num_ojamasに空のリストを渡さないといけない";
	assert(next_num_ojamas.size() == 0) : "next_num_ojamasに渡すリストは空でないといけない\nnext_num_ojamas.size() = " + next_num_ojamas.size();
    // All simulation happens on a copy, so this board is not changed.
    PuyoField puyo_field = new PuyoField(this);
    puyo_field.place_puyo(type1, type2, dir, col);

	// When the caller passes a RensaInfo, the result is copied into it so the caller sees the
	// chain count, the score and the cancel figure. Otherwise a local one is used only for the
	// cancel math.
	if(rensa_info != null) rensa_info.copy(puyo_field.calc_rensa());
	else rensa_info = puyo_field.calc_rensa();
	assert(rensa_info != null) : "calc_rensaがRensaInfoを返していない?";

    List<Integer> cp_num_ojamas = new ArrayList<Integer>(num_ojamas);
    // Garbage sent by the chain is the score divided by points_per_ojama in integer division.
    int num_ojama_rensa = rensa_info.get_points_rensa() / RensaInfo.points_per_ojama;

	// Cancels pending garbage front to back. Example: pending [10, 20] with 15 from the chain: 10
	// is wiped leaving 5, then 20 becomes 15, giving [0, 15] with 0 left over. When the last entry
	// is wiped, the list becomes empty, which also ends the loop.
	if(num_ojamas.size() > 0 && num_ojama_rensa > 0) { // 自分でおじゃまを消してる...
	  for(int k=0;k<cp_num_ojamas.size()&&num_ojama_rensa>0;k++) {
		if(cp_num_ojamas.get(k) > num_ojama_rensa) {
		  cp_num_ojamas.set(k, cp_num_ojamas.get(k) - num_ojama_rensa);
		  num_ojama_rensa = 0;
		}else{
		  num_ojama_rensa -= cp_num_ojamas.get(k);
		  cp_num_ojamas.set(k, 0);
		  if(k==cp_num_ojamas.size()-1) cp_num_ojamas = new ArrayList<Integer>();
		}
	  }
	}else cp_num_ojamas = num_ojamas; //おじゃま消すことないなら別にコピー要らんだろ

	// Records what is left after cancelling. With no pending garbage this is the whole chain's
	// count, and cp_num_ojamas is then the caller's own list, not a copy.
	rensa_info.set_num_ojama_after_sousai(num_ojama_rensa);

	// Only the first pending batch falls now, and a batch reduced to 0 drops nothing. Its row
	// count comes from MathUtil.idiv_round of the batch over field_width, and every column gets
	// that many rows.
	if(cp_num_ojamas.size() > 0 && cp_num_ojamas.get(0) > 0) {
	  int num_row_kiriage = MathUtil.idiv_round(cp_num_ojamas.get(0), field_width);
	  puyo_field.ojama_fall_row(num_row_kiriage);
	}
	// PuyoUtil turns the remaining batches into the list for the following turn.
	next_num_ojamas.addAll(PuyoUtil.get_next_num_ojamas(cp_num_ojamas));
	return puyo_field;
  }

  /**
   * 表面の連結のうち最も大きな連鎖になるものを探して返す
   *
   * @param ignition_points_x,ignition_points_y return用の点火点
   * @return その点火点による連鎖情報
   */
  public RensaInfo calc_max_surface_rensa(List<Integer> ignition_points_x, List<Integer> ignition_points_y) {
    // Both output lists must be non-null and empty; the chosen group's cells are appended to them.
    assert(ignition_points_x != null) : "ignition_points_xは絶対に渡さないといけない";
    assert(ignition_points_y != null) : "ignition_points_yは絶対に渡さないといけない";
    assert(ignition_points_x.size() == 0) : "ignition_points_xは空で渡さないといけない";
    assert(ignition_points_y.size() == 0) : "ignition_points_yは空で渡さないといけない";

    List<List<Integer>> list_ignition_points_x = new ArrayList<List<Integer>>();
    List<List<Integer>> list_ignition_points_y = new ArrayList<List<Integer>>();
    // Each surface group is simulated on its own copy; PuyoUtil then selects the largest result
    // and fills the output lists.
    List<RensaInfo> list_rensa_ready_info = calc_list_surface_rensa(list_ignition_points_x, list_ignition_points_y);
    return PuyoUtil.search_largest_rensa_ready(list_rensa_ready_info, list_ignition_points_x, list_ignition_points_y, ignition_points_x, ignition_points_y);
  }

  /**
   * 現時点での表面の連結すべてについて連鎖をシミュレーションする
   * @param list_ignition_points_x,list_ignition_points_y return用のigniton_points
   * @return それぞれのigniton_pointsによる盤面連鎖状態
   */
  public List<RensaInfo> calc_list_surface_rensa(List<List<Integer>> list_ignition_points_x, List<List<Integer>> list_ignition_points_y) {
    assert(list_ignition_points_x != null) : "ignition_points_xは絶対に渡さないといけない";
    assert(list_ignition_points_y != null) : "ignition_points_yは絶対に渡さないといけない";
    assert(list_ignition_points_x.size() == 0) : "ignition_points_xは空で渡さないといけない";
    assert(list_ignition_points_y.size() == 0) : "ignition_points_yは空で渡さないといけない";

    List<RensaInfo> list_rensa_ready_info = new ArrayList<RensaInfo>();
    // Fills the lists with one entry per exposed same-color group, of any size including 1.
    this.search_link_surface(list_ignition_points_x, list_ignition_points_y);

    for(int i=0;i<list_ignition_points_x.size();i++) {
      List<Integer> block_x = list_ignition_points_x.get(i);
      List<Integer> block_y = list_ignition_points_y.get(i);
      assert(block_x.size() == block_y.size()) : "block_xとblock_yはサイズが同じでないといけない : " + block_x.size() + " " + block_y.size();
      assert(block_x.size() > 0) : "blockが空であってはいけない";
      // Each group is forced to clear first, as if ignited, even when it is smaller than
      // min_num_delete.
      RensaInfo rensa_ready_info = this.calc_rensa_virtual(block_x, block_y);
      list_rensa_ready_info.add(rensa_ready_info);
    }
    assert(list_ignition_points_x.size() == list_ignition_points_y.size()) :
           "list_ignition_pointsのxとyのサイズが一致しない : " + list_ignition_points_x.size() + " " + list_ignition_points_y.size();
    assert(list_rensa_ready_info.size() == list_ignition_points_x.size()) :
           "list_rensa_ready_infoとlist_ignition_pointsのxとyのサイズが一致しない : " + list_rensa_ready_info.size() + " " + list_ignition_points_x.size();
    return list_rensa_ready_info;
  }

  /**
   * 現時点での表面の連結すべてについて連鎖をシミュレーションする
   * @param list_ignition_points_x,list_ignition_points_y return用のigniton_points
   * @param list_field_after,list_remaining_puyo 盤面連鎖後の状態, 連鎖後に残ったぷよの元の位置
   * @return それぞれのigniton_pointsによる盤面連鎖状態
   */
  public List<RensaInfo> calc_list_surface_rensa(List<List<Integer>> list_ignition_points_x, List<List<Integer>> list_ignition_points_y,
                                                 List<PuyoField> list_field_after, List<boolean[][]> list_remaining_puyo) {
    assert(list_ignition_points_x != null) : "ignition_points_xは絶対に渡さないといけない";
    assert(list_ignition_points_y != null) : "ignition_points_yは絶対に渡さないといけない";
    assert(list_ignition_points_x.size() == 0) : "ignition_points_xは空で渡さないといけない";
    assert(list_ignition_points_y.size() == 0) : "ignition_points_yは空で渡さないといけない";

    List<RensaInfo> list_rensa_ready_info = new ArrayList<RensaInfo>();
    this.search_link_surface(list_ignition_points_x, list_ignition_points_y);
    for(int i=0;i<list_ignition_points_x.size();i++) {
      List<Integer> block_x = list_ignition_points_x.get(i);
      List<Integer> block_y = list_ignition_points_y.get(i);
      // Each candidate gets its own copy, so one simulation cannot disturb another;
      // calc_rensa_virtual leaves the post-chain board in it.
      PuyoField field_after = new PuyoField(this);
      // Indexed by original row: it marks which puyos of this board survive the chain.
      boolean[][] remaining_puyo = new boolean[PuyoField.field_width][PuyoField.field_height];

      assert(block_x.size() == block_y.size()) : "block_xとblock_yはサイズが同じでないといけない : " + block_x.size() + " " + block_y.size();
      assert(block_x.size() > 0) : "blockが空であってはいけない";

      RensaInfo rensa_ready_info = this.calc_rensa_virtual(block_x, block_y, field_after, remaining_puyo);
      list_rensa_ready_info.add(rensa_ready_info);
      list_field_after.add(field_after);
      list_remaining_puyo.add(remaining_puyo);
    }
    assert(list_ignition_points_x.size() == list_ignition_points_y.size()) :
           "list_ignition_pointsのxとyのサイズが一致しない : " + list_ignition_points_x.size() + " " + list_ignition_points_y.size();
    assert(list_rensa_ready_info.size() == list_ignition_points_x.size()) :
           "list_rensa_ready_infoとlist_ignition_pointsのxとyのサイズが一致しない : " + list_rensa_ready_info.size() + " " + list_ignition_points_x.size();
    assert(list_field_after.size() == list_ignition_points_x.size()) : "list_field_afterとignition_pointsのサイズが一致しない";
    assert(list_remaining_puyo.size() == list_ignition_points_x.size()) : "list_remaining_puyoとignition_pointsのサイズが一致しない";
    return list_rensa_ready_info;
  }

  /**
   * 現時点での表面の連結から最も大きな連鎖になるものを見つける
   * @param ignition_points_x,ignition_points_y return用のigniton_points
   * @param field_after,remaining_puyo return用の盤面連鎖後の状態, 連鎖後に残ったぷよの元の位置
   * @return そのigniton_pointsによる盤面連鎖状態
   */
  public RensaInfo calc_max_surface_rensa(List<Integer> ignition_points_x, List<Integer> ignition_points_y,
                                          PuyoField field_after, boolean[][] remaining_puyo) {

    assert(ignition_points_x != null) : "ignition_points_xは絶対に渡さないといけない";
    assert(ignition_points_y != null) : "ignition_points_yは絶対に渡さないといけない";
    assert(ignition_points_x.size() == 0) : "ignition_points_xは空で渡さないといけない";
    assert(ignition_points_y.size() == 0) : "ignition_points_yは空で渡さないといけない";

    List<List<Integer>> list_ignition_points_x = new ArrayList<List<Integer>>();
    List<List<Integer>> list_ignition_points_y = new ArrayList<List<Integer>>();

    List<PuyoField> list_field_after = new ArrayList<PuyoField>();
    List<boolean[][]> list_remaining_puyo = new ArrayList<boolean[][]>();

    // Builds every candidate with its after-board and survivor map. PuyoUtil then copies the
    // winning ones into field_after and remaining_puyo.
    List<RensaInfo> list_rensa_ready_info = calc_list_surface_rensa(list_ignition_points_x, list_ignition_points_y, list_field_after, list_remaining_puyo);
    return PuyoUtil.search_largest_rensa_ready(list_rensa_ready_info, list_ignition_points_x, list_ignition_points_y, ignition_points_x, ignition_points_y,
                                               list_field_after, list_remaining_puyo, field_after, remaining_puyo);
  }

  /**
   * 点火点と、その隣の空きマスに接する同色の残りぷよの数を数える
   * @param ignition_points_x,ignition_points_y 点火点の座標
   * @param remaining_puyo 連鎖後に残ったぷよの位置
   * @return 点火点の数と, 隣の空きマス経由でつながる同色ぷよの数の和
   */
  public int calc_num_ignition_points_diag(List<Integer> ignition_points_x, List<Integer> ignition_points_y, boolean[][] remaining_puyo) {
    assert(ignition_points_x.size() == ignition_points_y.size()) : "ignition_points_xとignition_points_yの長さが異なる\n"
                                                                  + "ignition_points_x.size() = " + ignition_points_x.size() + ",   ignition_points_y.size()" + ignition_points_y.size();
    // No ignition points means nothing to count.
    if(ignition_points_x.size() == 0) return 0;

    // The color comes from the first point, so all points are taken as one group of one color.
    PuyoType type = puyo_type_field[ignition_points_x.get(0)][ignition_points_y.get(0)];
    // Spans only visible rows and starts with the ignition cells marked, so they are not counted
    // again below.
    boolean[][] used = new boolean[field_width][field_visible_height];
    for(int i=0;i<ignition_points_x.size();i++) used[ignition_points_x.get(i)][ignition_points_y.get(i)] = true;

    // Example: 3 ignition cells with one empty neighbour that touches a surviving same-color pair
    // give 3 + 2 = 5.
    int ret = ignition_points_x.size();
    List<Integer> list_x = new ArrayList<Integer>();
    List<Integer> list_y = new ArrayList<Integer>();
    for(int i=0;i<ignition_points_x.size();i++) {
      int x = ignition_points_x.get(i);
      int y = ignition_points_y.get(i);
      for(int j=0;j<4;j++) {
        int nx = x+dx4[j], ny = y+dy4[j];
        // Collects empty visible cells beside the ignition points. A cell next to two points is
        // listed twice, but used keeps the later counts unique.
        if(!is_in_visible_field(nx,ny)) continue;
        if(puyo_type_field[nx][ny] == null) {
          list_x.add(nx); list_y.add(ny);
          used[nx][ny] = true;
        }
      }
    }

    assert(list_x.size() == list_y.size());
    for(int i=0;i<list_x.size();i++) {
      for(int j=0;j<4;j++) {
        int nx = list_x.get(i) + dx4[j], ny = list_y.get(i) + dy4[j];
        List<Integer> block_x = new ArrayList<Integer>(), block_y = new ArrayList<Integer>();

        if(!is_in_visible_field(nx,ny)) continue;

        // Counts a whole connected same-color region reached through an empty cell, but only if
        // the touched cell survived the chain. The DFS marks the region in used, so a second touch
        // adds nothing.
        if(remaining_puyo[nx][ny] && !used[nx][ny] && puyo_type_field[nx][ny] == type) ret += num_link_DFS(nx, ny, used, block_x, block_y);
      }
    }
    return ret;
  }

  /**
   * フィールド状態が同じかを返す
   * @param other 他の同じような状態
   * @return 自分と同じかを, ! おじゃまぷよの状態も同じか
   */
  public boolean is_same_puyo_field(PuyoField other) {

    // Compares every row, hidden ones too, by identity, since PuyoType values are enum constants.
    // Link counts and queued groups are not compared.
    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_height;j++) {
        if(this.puyo_type_field[i][j] != other.puyo_type_field[i][j]) return false;
      }
    }
    return true;
  }

  /**
   * 座標(x, y)のPuyoTypeを返す
   *
   * @return 座標のPuyoType 空ならnull
   */
  public PuyoType get_puyo_type(int x, int y) {
    // No bounds check: x must be below field_width and y below field_height.
    return puyo_type_field[x][y];
  }

  /** PuyoTypeのフィールドそのものを返す
   * @return PuyoTypeが格納された二次元配列
   */
  public PuyoType[][] get_puyo_type_field() {
    // Returns the live array: writes through it change this board but leave heights, link counts
    // and the queue stale.
    return puyo_type_field;
  }

  /**
   * 列ごとにぷよが配置数 [0 ~ field_height]を返す
   * @param col 列
   */
  public int get_num_puyo_col(int col) {
    // Can exceed field_visible_height when puyos sit in the hidden rows.
    return num_puyo_col[col];
  }

  /**
   * 連結数を返す. おじゃまぷよなら-1, 空なら0
   */
  public int get_num_link(int x, int y) {
    // y must be below field_visible_height, since link counts exist only for visible rows.
    return num_link_field[x][y];
  }

  /** 連結数のフィールドそのものを返す
   * @return 連結数なintの二次元配列
   */
  public int[][] get_num_link_field() {
    // Returns the live array, so writes through it change this board directly.
    return num_link_field;
  }

  /**
   * 一番低い場所の列数を返す [0 - field_width)
   * return 一番低い列
   */
  public int get_lowest_col() {
    int ret = 0;
    // Strict less-than keeps the leftmost column on ties: heights [3, 2, 2, 5, 6, 7] give 1.
    for(int i=0;i<field_width;i++) if(num_puyo_col[i] < num_puyo_col[ret]) ret = i;
    return ret;
  }
  /** 全体のぷよ数を返す
   * @return 全体のぷよ数
   */
  public int get_total_num_puyo() {
    int ret = 0;
    // Sums the heights, so hidden-row puyos are included and cells above a gap are not.
    for(int i=0;i<field_width;i++) ret += num_puyo_col[i];
    return ret;
  }

  /** 見える部分のおじゃまの数を返す
   * @return おじゃまの数を返す 重いので注意
   */
  public int get_total_num_ojama() {
    int ret = 0;
    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_visible_height;j++) {
        // Scans visible cells only, so garbage in hidden rows is not counted.
        if(puyo_type_field[i][j] == PuyoType.OJAMA_PUYO) ret++;
      }
    }
    return ret;
  }

  /** 死んでるかを返す
   */
  public boolean is_dead() {
    for(int i=0;i<field_width;i++) {
      // True as soon as any column reaches into the hidden rows, for example a height of 13.
      if(num_puyo_col[i] > field_visible_height) return true;
    }
    return false;
  }

  /** 静的であるかを返す
   * @return 連鎖が起きない状態か
   */
  public boolean is_static_state() {
    // Static means no group is queued, which is also the condition that stops calc_rensa.
    if(will_delete_x.size() == 0) return true;
    return false;
  }

  // 連鎖に付随する処理はこの下に
  //---------------------------------------------------------------------------

  /** 現在のぷよの数を数える */
  private void calc_num_puyo_col() {
    for(int i=0;i<field_width;i++) {
      int j;
      // Stops at the first empty cell, so the height is the filled run from the bottom and
      // anything above a gap is left out.
      for(j=0;j<field_height && puyo_type_field[i][j] != null;j++);
      num_puyo_col[i] = j;
    }
  }

  /**
   * 深さ優先探索でつながりを探索
   * @param x,y　基準の座標
   * @param used すでに使った状態をのメモ
   * @param block_x, block_y 連結していた場面の座標のメモ
   */
  private int num_link_DFS(int x, int y, boolean[][] used, List<Integer> block_x, List<Integer> block_y) {
    // block_x and block_y are either both given or both null; with null, only the count is
    // returned.
    assert((block_x == null && block_y == null) || (block_x != null && block_y != null));
    if(block_x != null) {
      block_x.add(x);
      block_y.add(y);
    }
    // The cell is marked before recursing, so no neighbour re-enters it. Recursion depth is
    // bounded by the 72 visible cells.
    used[x][y] = true;
    int ret = 1;
    for(int i=0;i<4;i++) {
      int next_x = x + dx4[i], next_y = y + dy4[i];
      // Follows only visible neighbours of exactly the same type as the current cell, so the group
      // is single-typed and never crosses into hidden rows.
      if(is_in_visible_field(next_x, next_y) && used[next_x][next_y] == false && puyo_type_field[next_x][next_y] == puyo_type_field[x][y]) {
        ret += num_link_DFS(next_x, next_y, used, block_x, block_y);
      }
    }
    return ret;
  }

  /** 連結数を書き込む. 消える大きさなら消す予定に加える
   * @param block_x, block_y 連結していた場面の座標のメモ
   * @param num_link 連結したぷよの数
   */
  private void write_num_link(List<Integer> block_x, List<Integer> block_y, int num_link) {
    assert(block_x.size() == num_link) : "block_xの大きさはnum_linkに一致さないといけない";
    assert(block_y.size() == num_link) : "block_yの大きさはnum_linkに一致さないといけない";

    // Every cell of the group gets the group size, so any cell reports how big its group is.
    for(int i=0;i<num_link;i++) num_link_field[block_x.get(i)][block_y.get(i)] = num_link;
    // Groups of 4 or more are queued; the lists are stored as given, not copied.
    if(num_link >= min_num_delete) {
      will_delete_x.add(block_x);
      will_delete_y.add(block_y);
    }
  }

  /**
   * 連結数を計算する 毎回列を計算するのは重いので呼び出しは少なめに
   */
  private void calc_num_link_field() {
    // Rebuilds everything from scratch with new queue lists. This also replaces the fixed-size
    // lists that calc_rensa_virtual installs before anything is added.
    num_link_field = new int[field_width][field_visible_height];
    will_delete_x = new ArrayList<List<Integer>>();
    will_delete_y = new ArrayList<List<Integer>>();

    boolean[][] used = new boolean[field_width][field_visible_height];

    for(int i=0;i<field_width;i++) {
      for(int j=0;j<field_visible_height;j++) {
        // Cells already reached by an earlier DFS are skipped, so each group is written once.
        if(used[i][j]) continue;
        PuyoType type = puyo_type_field[i][j];
        if(type == null) {
          num_link_field[i][j] = 0;
          used[i][j] = true;
        }else if(type == PuyoType.OJAMA_PUYO) {
          // Garbage is marked -1 and never grouped, even where garbage cells touch.
          num_link_field[i][j] = -1;
          used[i][j] = true;
        }else{
          List<Integer> block_x = new ArrayList<Integer>(), block_y = new ArrayList<Integer>();
          int num_link = num_link_DFS(i, j, used, block_x, block_y);
          assert(block_x.size() == num_link) : "block_x.size() = " + block_x.size() + " != " + num_link + " = num_link";
          assert(block_y.size() == num_link) : "block_y.size() = " + block_y.size() + " != " + num_link + " = num_link";
          write_num_link(block_x, block_y, num_link);
        }
      }
    }
  }

  /**
   * 絶対座標系でぷよを設置する
   * @param pivot 軸ぷよ
   * @param child 連結ぷよ
   * @param dir 方向
   * @param col 設置列
   */
  private void place_puyo(PuyoType pivot, PuyoType child, PuyoDirection dir, int col) {
    // Requires a static board, because only the groups containing the new puyos are examined
    // below.
    assert(is_static_state()) : "place_puyoを呼ぶPuyoFieldオブジェクトは静的な状態にないといけない";
    assert(dir != null) : "place_puyoにはnullでないPuyoDirectionオブジェクトを渡す必要がある";
    assert((dir != PuyoDirection.LEFT || col != 0) && (dir != PuyoDirection.RIGHT || col != field_width - 1)) : "その置き方は絶対にフィールド内に入らない";

    // Both puyos land on the current column tops. UP stacks the child above the pivot and DOWN
    // stacks the pivot above the child; RIGHT and LEFT put the child on the column to that side.
    // Example: column 2 at height 3 with UP puts the pivot at (2,3) and the child at (2,4), and
    // raises the height to 5.
    int x1,y1,x2,y2;
    switch(dir) {
      // pivotの絶対座標は自明
    case UP: x1 = col; y1 = num_puyo_col[x1]; x2 = col; y2 = num_puyo_col[x2] + 1; break;
    case RIGHT: x1 = col; y1 = num_puyo_col[x1]; x2 = col+1; y2 = num_puyo_col[x2]; break;
    case DOWN: x1 = col; y1 = num_puyo_col[x1] + 1; x2 = col; y2 = num_puyo_col[x2]; break;
    case LEFT: default: x1 = col; y1 = num_puyo_col[x1]; x2 = col-1; y2 = num_puyo_col[x2]; break;
    }
    puyo_type_field[x1][y1] = pivot; puyo_type_field[x2][y2] = child;
    // For UP and DOWN both increments hit the same column, adding 2.
    num_puyo_col[x1]++; num_puyo_col[x2]++;

    // One used array is shared by both searches, so the second search cannot re-walk the first
    // group.
    boolean[][] used = new boolean[field_width][field_visible_height];
    // A puyo placed in a hidden row gets no link count and cannot clear.
    if(is_in_visible_field(x1, y1)) {
      List<Integer> block_x = new ArrayList<Integer>(), block_y = new ArrayList<Integer>();
      int num_link = num_link_DFS(x1, y1, used, block_x, block_y);
      assert(block_x.size() == num_link) : "block_x.size() = " + block_x.size() + " != " + num_link + " = num_link";
      assert(block_y.size() == num_link) : "block_y.size() = " + block_y.size() + " != " + num_link + " = num_link";
      write_num_link(block_x, block_y, num_link);
      // If the child joined the pivot's group, that group is already written and queued; searching
      // from the child again would queue it twice.
      if(is_in_visible_field(x2,y2) && used[x2][y2]) return;
    }

    if(!is_in_visible_field(x2, y2)) return;
    List<Integer> block_x = new ArrayList<Integer>(), block_y = new ArrayList<Integer>();
    int num_link = num_link_DFS(x2, y2, used, block_x, block_y);
    // Otherwise the child's own group is counted and queued separately.
    write_num_link(block_x, block_y, num_link);
  }

  /**
   * 連鎖を一段階進める.現在連鎖で消えるとされているやつを消して, 連鎖で消えるやつを計算
   * @param num_rensa 何番目の連鎖か
   * @return 連鎖のステップで獲得できた点数
   */
  private int calc_rensa_step(int num_rensa) {
    // Clears every queued group at once as one chain step, scores the step, drops everything left,
    // and requeues.
    int points_step = 0, douji_num_puyo = 0, tarenketsu_bonus = 0;

    assert(will_delete_x.size() == will_delete_y.size()) : "will_delete_xとwill_delete_yのサイズの不一致 : " + will_delete_x.size() + " " + will_delete_y.size();
    int num_block = will_delete_x.size();
    // どの色が消えたかの配列
    boolean[] colors_deleted = new boolean[max_num_color];
    for(int i=0;i<num_block;i++) {
      final List<Integer> block_x = will_delete_x.get(i);
      final List<Integer> block_y = will_delete_y.get(i);
      final int size_block = block_x.size();
      assert(block_x.size() == block_y.size()) : "block_xとblock_yは同じ大きさでないといけない : " + block_x.size() + " " + block_y.size();
      assert(block_x.size() != 0) : "block_xが空のリストになるのはおかしい";

      assert(PuyoType.OJAMA_PUYO.ordinal() >= max_num_color) : "ライブラリのPuyoFieldは色ぷよ->おじゃまぷよの順でないといけない";

      // 消えるblockの色
      final PuyoType type = puyo_type_field[block_x.get(0)][block_y.get(0)];
      assert(type != null) : "will_deleteに格納されている座標のPuyoTypeがnullになっている\nblock_x : " + block_x + "\n" + "block_y : " +  block_y + "\n"
    												  + IOUtil.puyo_type_field_to_s(this);
      // The color is read from the group's first cell; groups are single-colored because the DFS
      // follows one type.
      colors_deleted[type.ordinal()] = true;

      for(int j=0;j<size_block;j++) { // 消す部分
        final int x = block_x.get(j), y = block_y.get(j);
        puyo_type_field[x][y] = null;
        // Heights are decremented here, and calc_rensa recounts them after the chain.
        num_puyo_col[x]--;

        // 隣接するおじゃまぷよも消す
        for(int k=0;k<4;k++) {
          final int next_x = x + dx4[k], next_y = y + dy4[k];
          // Garbage beside a cleared cell is removed too. Once it is null, a second neighbouring
          // group cannot remove it or lower the height again.
          if(is_in_visible_field(next_x, next_y) && puyo_type_field[next_x][next_y] == PuyoType.OJAMA_PUYO) {
            puyo_type_field[next_x][next_y] = null;
            num_puyo_col[next_x]--;
          }
        }
      }

      // 連結ボーナスを加える
      if(size_block < min_num_delete) tarenketsu_bonus += douji_num_puyo_bonus[0];
      else if(size_block <= min_num_delete + douji_num_puyo_bonus.length - 1) tarenketsu_bonus += douji_num_puyo_bonus[size_block - min_num_delete];
      else tarenketsu_bonus += douji_num_puyo_bonus[douji_num_puyo_bonus.length-1];
      // Bonus branch examples: a group of 12 is past 4 + 8 - 1 = 11 and takes the last entry, 10.
      // A forced group of 2 from calc_rensa_virtual takes entry 0.
      douji_num_puyo += size_block;
    }
    int douji_num_color = 0;
    // At least one color is set whenever a group was queued, so the index below is 0 or more;
    // calc_rensa only calls this step when the board is not static.
    for(int i=0;i<colors_deleted.length;i++) if(colors_deleted[i]) douji_num_color++;

    // 点数計算
    int base_points = num_puyo_coef * Math.max(douji_num_puyo, min_num_delete);
    int rensa_points = rensa_bonus[num_rensa - 1] ;
    int tarenketsu_points = tarenketsu_bonus;
    int douji_color_points = douji_num_color_bonus[douji_num_color - 1];
    // Example: a second step clearing 5 of one color gives base 10 * 5 = 50 and bonuses 8 + 2 + 0
    // = 10, so 500. A first step of 4 has all bonuses 0, and the max with 1 keeps it at 40 instead
    // of 0. The base counts at least min_num_delete puyos even for smaller forced groups.
    points_step = base_points * Math.max(rensa_points + tarenketsu_points + douji_color_points, 1);

    /* 落下させる */
    for(int i=0;i<field_width;i++) {
      // Compacts each column downward over all rows, keeping order. next_j never passes j, so no
      // unread cell is overwritten.
      int next_j = 0;
      for(int j=0;j<field_height;j++) {
      // null -> fall
        if(puyo_type_field[i][j] != null) {
          PuyoType type = puyo_type_field[i][j];
          // Clearing before writing matters: when next_j equals j, the puyo is rewritten in place
          // instead of being erased.
          puyo_type_field[i][j] = null;
          puyo_type_field[i][next_j] = type;
          next_j++;
        }
      }
    }
    // Recomputes link counts and queues the next step's groups.
    calc_num_link_field();
    return points_step;
  }

  /** 次の連鎖ステップを調べつつ次の状態にもってく.
   * return 連鎖にかんする情報 */
  private RensaInfo calc_rensa() {
    // Runs steps until nothing is queued, numbering them from 1; an already static board returns 0
    // chains and 0 points.
    int total_points = 0;
    int num_rensa = 0;
    while(!is_static_state()) {
      num_rensa++;
      int points_step = calc_rensa_step(num_rensa);
      total_points += points_step;
    }
    // Heights are recounted from the compacted cells so they match the board exactly.
    calc_num_puyo_col();
    return new RensaInfo(num_rensa, total_points);
  }

  /** 連鎖を計算 + 消える前のぷよを覚えておく */
  private int calc_rensa_step(int num_rensa, final int[][] original_place) {
    // Performs the same step as calc_rensa_step(int) and also carries original_place along with
    // each puyo. Cleared cells become -1, and survivors keep their starting row as they fall.
    int points_step = 0, douji_num_puyo = 0, tarenketsu_bonus = 0;

    assert(will_delete_x.size() == will_delete_y.size()) : "will_delete_xとwill_delete_yのサイズの不一致 : " + will_delete_x.size() + " " + will_delete_y.size();
    int num_block = will_delete_x.size();
    // どの色が消えたかの配列
    boolean[] colors_deleted = new boolean[max_num_color];
    for(int i=0;i<num_block;i++) {
      final List<Integer> block_x = will_delete_x.get(i);
      final List<Integer> block_y = will_delete_y.get(i);
      final int size_block = block_x.size();
      assert(block_x.size() == block_y.size()) : "block_xとblock_yは同じ大きさでないといけない : " + block_x.size() + " " + block_y.size();
      assert(block_x.size() != 0) : "block_xが空のリストになるのはおかしい";

      assert(PuyoType.OJAMA_PUYO.ordinal() >= max_num_color) : "ライブラリのPuyoFieldは色ぷよ->おじゃまぷよの順でないといけない";

      // 消えるblockの色
      final PuyoType type = puyo_type_field[block_x.get(0)][block_y.get(0)];
      assert(type != null) : "will_deleteに格納されている座標のPuyoTypeがnullになっている\nblock_x : " + block_x + "\n" + "block_y : " +  block_y + "\n"
    												  + IOUtil.puyo_type_field_to_s(this);
      colors_deleted[type.ordinal()] = true;

      for(int j=0;j<size_block;j++) { // 消す部分
        final int x = block_x.get(j), y = block_y.get(j);
        puyo_type_field[x][y] = null;
        original_place[x][y] = -1;
        num_puyo_col[x]--;

        // 隣接するおじゃまぷよも消す
        for(int k=0;k<4;k++) {
          final int next_x = x + dx4[k], next_y = y + dy4[k];
          if(is_in_visible_field(next_x, next_y)
             && puyo_type_field[next_x][next_y] == PuyoType.OJAMA_PUYO) {
            puyo_type_field[next_x][next_y] = null;
            original_place[next_x][next_y] = -1;
            num_puyo_col[next_x]--;
          }
        }
      }

      // 連結ボーナスを加える
      if(size_block < min_num_delete) tarenketsu_bonus += douji_num_puyo_bonus[0];
      else if(size_block <= min_num_delete + douji_num_puyo_bonus.length - 1) tarenketsu_bonus += douji_num_puyo_bonus[size_block - min_num_delete];
      else tarenketsu_bonus += douji_num_puyo_bonus[douji_num_puyo_bonus.length-1];
      douji_num_puyo += size_block;
    }
    int douji_num_color = 0;
    for(int i=0;i<colors_deleted.length;i++) if(colors_deleted[i]) douji_num_color++;

    // 点数計算
    int base_points = num_puyo_coef * Math.max(douji_num_puyo, min_num_delete);
    int rensa_points = rensa_bonus[num_rensa - 1] ;
    int tarenketsu_points = tarenketsu_bonus;
    int douji_color_points = douji_num_color_bonus[douji_num_color - 1];
    points_step = base_points * Math.max(rensa_points + tarenketsu_points + douji_color_points, 1);

    /* 落下させる */
    for(int i=0;i<field_width;i++) {
      int next_j = 0;
      for(int j=0;j<field_height;j++) {
      // null -> fall
        if(puyo_type_field[i][j] != null) {
          PuyoType type = puyo_type_field[i][j];
          int original = original_place[i][j];
          puyo_type_field[i][j] = null;
          puyo_type_field[i][next_j] = type;
          // As above, clearing the source before writing the destination keeps a puyo that does
          // not move.
          original_place[i][j] = -1;
          original_place[i][next_j] = original;
          next_j++;
        }
      }
    }
    calc_num_link_field();
    return points_step;
  }

  /** 次の連鎖ステップを調べつつ次の状態にもってく + 元のplaceをメモ.
   * return 連鎖にかんする情報 */
  private RensaInfo calc_rensa(final int[][] original_place) {
    // Runs the same loop as calc_rensa(), passing original_place into every step.
    int total_points = 0;
    int num_rensa = 0;
    while(!is_static_state()) {
      num_rensa++;
      int points_step = calc_rensa_step(num_rensa, original_place);
      total_points += points_step;
    }
    calc_num_puyo_col();
    return new RensaInfo(num_rensa, total_points);
  }

  /** 各列におじゃまぷよをnum_row段ずつ降らせる(見える高さまで) */
  private void ojama_fall_row(int num_row) {
    for(int i=0;i<field_width;i++) {
      for(int j=0;j<num_row;j++) {
        // Each column receives up to num_row garbage but never above row 11; the cap also keeps
        // the num_link_field write in range. Example: num_row 2 on a column of height 11 adds only
        // one.
        if(num_puyo_col[i] < field_visible_height) {
          puyo_type_field[i][num_puyo_col[i]] = PuyoType.OJAMA_PUYO;
          // Link count -1 is written directly, and the queue is not recomputed here.
          num_link_field[i][num_puyo_col[i]] = -1;
          num_puyo_col[i]++;
        }
      }
    }
  }

  /**
   * @return 表面のぷよを探索する
   */
  private List<List<Integer>> search_surface() {
    List<List<Integer>> ret = new ArrayList<List<Integer>>();
    for(int i=0;i<field_width;i++) {
      // An edge column uses field_height for its missing neighbour, so the wall never lowers the
      // minimum.
      final int num_puyo_col_prev = (i==0) ? field_height : get_num_puyo_col(i-1);
      final int num_puyo_col_next = (i==field_width-1) ? field_height : get_num_puyo_col(i+1);
      final int num_surface_col; // この列で表面として扱う段数
      // An empty column exposes nothing.
      if(num_puyo_col[i] == 0) num_surface_col = 0;
      else {
        // Surface cells are those above the lower of the two neighbouring columns, and at least
        // the top one. Example: heights 2, 5, 7 in columns 0 to 2 give column 1 a difference of 5
        // - 2 = 3, so rows 4, 3 and 2. A column lower than both neighbours exposes only its top
        // row.
        int num_puyo_col_diff = num_puyo_col[i] - Math.min(num_puyo_col_prev, num_puyo_col_next);
        num_surface_col = (num_puyo_col_diff > 0) ? num_puyo_col_diff : 1;
      }

      for(int j=1;j<=num_surface_col;j++) {
        int y = num_puyo_col[i] - j;
        // Hidden-row cells and garbage are skipped.
        if(is_in_visible_field(i, y) && puyo_type_field[i][y] != PuyoType.OJAMA_PUYO) ret.add(Arrays.asList(i, y));
      }
    }
    return ret;
  }

  /**
   * 表面のつながりを探索する
   * @param links_x,links_y 表面の連結の座標のメモ
   */
  public void search_link_surface(List<List<Integer>> links_x, List<List<Integer>> links_y) {
    List<List<Integer>> points_surface = search_surface();
    boolean[][] used = new boolean[field_width][field_visible_height];
    for(List<Integer> point: points_surface) {
      final int x = point.get(0), y = point.get(1);
      // Each group is recorded from the first surface cell that reaches it; the shared used array
      // stops later surface cells of the same group from recording it again.
      if(used[x][y]) continue;
      List<Integer> link_x = new ArrayList<Integer>();
      List<Integer> link_y = new ArrayList<Integer>();
      // The group may extend below the surface, since the DFS follows all same-color neighbours in
      // visible rows.
      num_link_DFS(x, y, used, link_x, link_y);
      links_x.add(link_x);
      links_y.add(link_y);
    }
    assert(links_x.size() == links_y.size());
  }

  /**
   * 仮想的な場面をおいて次の状態に移行する
   * @param delete_x, delete_y 仮想的に点火を考慮した前提条件
   * @return 現在の盤面状態にdelete_x, delete_yを置いたときの仮想的な次の状態
   */
  private RensaInfo calc_rensa_virtual(List<Integer> delete_x, List<Integer> delete_y) {
    // The copy's queue is replaced with the single given group, so calc_rensa clears that group as
    // step 1 whatever its size; this board stays unchanged.
    PuyoField puyo_field_virtual = new PuyoField(this);
    // Arrays.asList gives a fixed-size list. This works because calc_num_link_field replaces the
    // lists before anything is added.
    puyo_field_virtual.will_delete_x = Arrays.asList(new List[]{delete_x});
    puyo_field_virtual.will_delete_y = Arrays.asList(new List[]{delete_y});
    return puyo_field_virtual.calc_rensa();

  }

  /**
   * 仮想的な場面をおいて次の状態に移行する + その次の状態を保存する
   * @param delete_x, delete_y 仮想的に点火を考慮した前提条件
   * @param field_after 現在の盤面状態にdelete_x, delete_yを置いたときの仮想的な次の状態
   * @param remaining_puyo 現在の盤面状態にdelete_x, delete_yを置いたときの仮想的な盤面の残り
   * @return 現在の盤面状態にdelete_x, delete_yを置いたときの仮想的な次の状態
   */
  private RensaInfo calc_rensa_virtual(List<Integer> delete_x, List<Integer> delete_y, PuyoField field_after, boolean[][] remaining_puyo) {
    assert(delete_x != null);
    assert(delete_y != null);
    assert(field_after != null);
    assert(remaining_puyo != null);
    // field_after must start as a copy of this board, as calc_list_surface_rensa makes it.
    assert(field_after.is_same_puyo_field(this));

    // 仮想的な置き方を設置
    field_after.will_delete_x = Arrays.asList(new List[]{delete_x});
    field_after.will_delete_y = Arrays.asList(new List[]{delete_y});

    // Each filled cell starts labelled with its own row, and each empty cell with -1.
    final int[][] original_place = new int[PuyoField.field_width][PuyoField.field_height];
    for(int i=0;i<PuyoField.field_width;i++) {
      for(int j=0;j<PuyoField.field_height;j++) {
        if(field_after.puyo_type_field[i][j] == null) original_place[i][j] = -1;
        else original_place[i][j] = j;
      }
    }

    final RensaInfo rensa_info =  field_after.calc_rensa(original_place);
    // Columns never change during a chain, so a survivor now at (i, j) started at (i,
    // original_place[i][j]). Example: a puyo that fell from row 5 to row 2 marks
    // remaining_puyo[i][5].
    for(int i=0;i<PuyoField.field_width;i++) {
      for(int j=0;j<PuyoField.field_height;j++) {
        if(original_place[i][j] >= 0) {
          assert(original_place[i][j] < PuyoField.field_height) : "original_place[i][j] = " + original_place[i][j];
          remaining_puyo[i][original_place[i][j]] = true;
        }
      }
    }

    return rensa_info;
  }
}
