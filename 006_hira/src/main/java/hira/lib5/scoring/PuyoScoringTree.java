/*
 * Builds a tree of future field states over the known upcoming tsumo pieces, expands it
 * breadth-first within a time budget, and then lets subclasses score it to fill in player info and
 * choose a placement. The constructor has the subclass build the root with set_root and then runs
 * search_and_calc. Each update_tree call appends the newly revealed tsumo and advances turn. If a
 * child of the old root matches the observed field and ojama list, that child becomes the new root
 * so its expanded subtree is kept; otherwise a fresh root is built. Nodes read the enclosing
 * tree's list_tsumo, turn and depth_search, and a node takes its piece from
 * list_tsumo.get(turn_node), so the list is indexed by absolute turn.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoDirection;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;
import hira.lib5.util.PlacementUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public abstract class PuyoScoringTree implements PuyoScorer{
    /**
     * One field state reached after turn_node pieces. Children are built only on demand by
     * search_next_node and are stored by placement index.
     */
    protected abstract class Node{

        /**
         * The array is sized for the full placement count, but when the piece is zoro only the
         * first num_placement_zoro slots are filled.
         */
        private final Node[] next_nodes = new Node[PlacementUtil.num_placement];
        /**
         * Set once the children are built or the field is found dead, so the node is never
         * expanded twice.
         */
        private boolean finish_search_next = false;

        private final PuyoField puyo_field;
        private final List<Integer> num_ojamas_node;
        private final RensaInfo rensa_info;
        private final int turn_node;

        /**
         * Stays true until children exist, and a dead node stays a leaf.
         */
        private boolean leaf;
        protected Node(PuyoField puyo_field, List<Integer> num_ojamas_node, RensaInfo rensa_info, int turn_node) {
            this.puyo_field = puyo_field;
            this.num_ojamas_node = num_ojamas_node;
            this.rensa_info = rensa_info;
            this.turn_node = turn_node;
            this.leaf = true;
        }

        /**
         * Builds one child per placement index i by applying this turn's tsumo at index_to_dir(i)
         * and index_to_col(i). get_next_field must fill the RensaInfo seeded with -1, which the
         * asserts check. The children come from the subclass factory at turn_node+1.
         */
        protected void search_next_node(){
            assert turn_node < list_tsumo.size() : "与えられた予告ツモの分以上の探索は行えない。\n"+
                    "turn_node : "+turn_node+"   探索を行う深さ : "+list_tsumo.size();
            assert ! is_finish_search_next() : "既に探索済みのノードをもう一度探索しているけど大丈夫?";

            // A dead field gets no children but is still marked searched, so the BFS skips it from
            // then on.
            if(get_puyo_field().is_dead()){
                leaf = true;
                finish_search_next = true;
                return;
            }
            for(int i = 0; i < get_num_placement(); i++){
                // Each child gets its own RensaInfo and ojama list, so no two children share the
                // output objects get_next_field writes into.
                RensaInfo rensa_info = new RensaInfo(-1,-1);
                List<Integer> next_num_ojamas = new ArrayList<>();
                PuyoField next_field = puyo_field.get_next_field(list_tsumo.get(turn_node), PlacementUtil.index_to_dir(i), PlacementUtil.index_to_col(i), num_ojamas_node, rensa_info, next_num_ojamas);
                assert rensa_info.get_num_rensa() >= 0 : "連鎖の大きさの最小値は0である(-1のままじゃダメ) : "+rensa_info.get_num_rensa();
                assert rensa_info.get_points_rensa() >= 0 : "連鎖の点数の最小値は0である(-1のままじゃダメ) : "+rensa_info.get_points_rensa();

                Node next_node = create_next_node(next_field, next_num_ojamas, rensa_info, turn_node+1);
                next_nodes[i] = next_node;
            }
            leaf = false;
            finish_search_next = true;
        }

        protected abstract Node create_next_node(PuyoField next_field, List<Integer> next_num_ojamas, RensaInfo rensa_info, int next_turn);

        protected int get_num_placement() {
            assert turn_node < list_tsumo.size() : "このノードに降る予告ツモがまだわかっていない";
            // When is_zoro is true, the smaller count num_placement_zoro is used. Both the
            // expansion and the BFS loops go only that far, so the unused slots stay null.
            return list_tsumo.get(turn_node).is_zoro() ? PlacementUtil.num_placement_zoro : PlacementUtil.num_placement;
        }
        /**
         * Depth is measured from the current turn, not from the root's creation. For example, with
         * turn 3 and turn_node 5 the depth is 2, and a reused node's depth drops by one after each
         * update.
         */
        protected int get_depth() {assert turn_node <= turn + depth_search : "探索の深さの限界を超えるノードは存在してはいけない : \n"+
                "turn_node = "+turn_node+",   turn = "+turn; return turn_node-turn;}
        protected boolean is_deepest_node() {assert turn_node <= turn + depth_search : "探索の深さの限界を超えるノードは存在してはいけない : \n"+
                "turn_node = "+turn_node+",   turn = "+turn;
            // True exactly when the node is depth_search turns past the current turn. tsumo_search
            // never expands such nodes.
            if (turn_node == turn+depth_search)return true; return false;}
        protected boolean is_leaf() {return leaf;}
        protected Node get_next_node(int index) {return next_nodes[index];}
        protected boolean is_finish_search_next() {return finish_search_next;}
        protected void set_finish_search_next() {finish_search_next = true;}
        protected int get_turn_node() {return turn_node;}
        protected List<Integer> get_num_ojamas() {return num_ojamas_node;}
        protected PuyoField get_puyo_field() {return puyo_field;}
        protected RensaInfo get_rensa_info(){return rensa_info;}

    }
    protected final int depth_search;

    /**
     * update_tree appends one entry per call, matching the one-step increase of turn.
     */
    protected final List<PuyoTsumo> list_tsumo; //turnに対応している

    protected PlayerFieldInfo enemy_info;
    boolean search_player_field_info;


    protected Node root;

    protected PuyoDirection best_placement_dir;
    protected int best_placement_col;
    protected PlayerFieldInfo my_info;

    protected int turn; // update_treeが呼ばれるたびにインクリメントする
    protected final boolean calc_player_field_info;
    protected final boolean calc_best_placement;

    /**
     * A negative calc_limit_time_ns means no time limit. Otherwise the time already spent in
     * set_root is deducted before the search starts.
     */
    protected PuyoScoringTree(PuyoField puyo_board, PlayerFieldInfo enemy_info, List<PuyoTsumo> list_tsumo, List<Integer> num_ojamas, int depth_search, boolean calc_player_field_info, boolean calc_best_placement, long calc_limit_time_ns) {
        assert list_tsumo.size() >= depth_search : "list_tsumoの長さは少なくとも"+"depth_search以上としないといけない\n"+"list_tsumo.length = "+list_tsumo.size()+",  depth_search = "+depth_search;

	long start_nano = System.nanoTime();
        assert list_tsumo.size() > 0 : "TsumoSearchScoringTreeに与えるlist_tsumoは長さが0であってはならない : "+list_tsumo.size();

        this.list_tsumo = list_tsumo;
        this.enemy_info = enemy_info;
        this.depth_search = depth_search;
        this.turn = 0;
        this.calc_player_field_info = calc_player_field_info;
        this.calc_best_placement = calc_best_placement;
        set_root(puyo_board,num_ojamas,turn);


	if (calc_limit_time_ns < 0)
            search_and_calc(-1);
        else {
            // For example, a budget of 10,000,000 ns with set_root taking 3,000,000 ns leaves
            // 7,000,000 ns, and an overrun is clamped to 0.
            long time_left = calc_limit_time_ns - (System.nanoTime() - start_nano);
            search_and_calc(time_left >= 0 ? time_left : 0);
        }
    }

    /**
     * 新しいツモが与えられた時にrootのノードを作り変え、木の探索を再開する
     */
    @Override
    public PlayerFieldInfo update_tree(PuyoField new_puyo_board, PuyoTsumo new_tsumo, List<Integer> new_num_ojamas, PlayerFieldInfo enemy_info, long calc_limit_time_ns) {

	long start_nano = System.nanoTime();

        assert root != null : "rootは常にnull以外のオブジェクトを保持していないといけない";
        assert !root.puyo_field.is_dead() : "rootで既に死んでいる時にupdate_treeを呼ばない";
        assert root.finish_search_next : "rootが未探索ノードであってはいけない\n(時間オーバーしてもrootだけは探索する)";
        assert root.get_next_node(0) != null : "rootが探索済みで死んでいないことを仮定している。番目の子ノードは必ず持つはず";
        assert !new_puyo_board.is_dead() : "死んでいるpuyo_fieldをupdate_treeに渡さない";

        // Adding one piece per turn keeps list_tsumo.get(turn_node) valid for every node above the
        // deepest layer, since those nodes have turn_node < turn + depth_search.
        list_tsumo.add(new_tsumo);
        this.enemy_info = enemy_info;
        this.turn ++;
        // Matching a child of the old root keeps the work already done on its subtree, and a miss
        // falls back to building a new root.
        Node node_realized = search_realized(new_puyo_board, new_num_ojamas);
        if(node_realized != null){
            assert node_realized.get_turn_node() == turn;
            root = node_realized;
        }else{
            set_root(new_puyo_board,new_num_ojamas,turn);
        }
        // 情報更新をここで行う->ぷよ交換や最善手など
        return search_and_calc(calc_limit_time_ns < 0 ? -1 : Math.max(0, calc_limit_time_ns-(System.nanoTime()-start_nano)));
    }

    @Override
    public PuyoDirection get_best_placement_dir() {
        assert calc_best_placement : "best_placementを計算していないなら呼んではいけない";
        return best_placement_dir;
    }
    @Override
    public int get_best_placement_col() {
        assert calc_best_placement : "best_placementを計算していないなら呼んではいけない";
        return best_placement_col;
    }

    @Override
    public PlayerFieldInfo get_player_field_info() {
        assert calc_player_field_info : "player_field_infoを計算していないなら呼んではいけない";
        return my_info;
    }


    protected abstract void calc_player_field_info();
    protected abstract int calc_score_partial_tree(Node node);

    /**
     * Must leave root non-null with turn_node equal to the given turn, because the depth checks
     * compare turn_node against turn.
     */
    protected abstract void set_root(PuyoField new_puyo_board, List<Integer> new_num_ojamas, int turn);

    /**
     * 木の探索と各種計算を行う
     */
    private PlayerFieldInfo search_and_calc(long calc_limit_time_ns) {
        // For example, 50,000,000 ns gives the search 49,000,000 ns and leaves the rest for the
        // scoring steps below.
        tsumo_search(calc_limit_time_ns < 0 ? -1 : calc_limit_time_ns * 98/100);
        // 探索には制限時間の98%を使う
        if(calc_player_field_info) calc_player_field_info();
        if(calc_best_placement) calc_best_placement();

        assert root != null : "rootは常にnull以外のオブジェクトを保持していないといけない";
        assert !root.puyo_field.is_dead() : "rootで既に死んでいる時にupdate_treeを呼ばない";
        assert root.finish_search_next : "rootが未探索ノードであってはいけない\n(時間オーバーしてもrootだけは探索する";

        return my_info;
    }

    /**
     * 与えられた時間制限まで木の探索をする
     */
    private void tsumo_search(long tsumo_search_limit_time_ns) {
        // Nodeベースの幅優先探索を行う
        long start_tsumo_search_nano = System.nanoTime();
        // The root is expanded before any clock check, so it always has children even with a zero
        // budget, which update_tree and search_realized rely on.
        if(!root.is_finish_search_next()) root.search_next_node();
        Deque<Node> node_que = new ArrayDeque<>();
        node_que.addLast(root);
        // Already expanded nodes are cheap to revisit because search_next_node is skipped for
        // them, so a reused subtree is walked again only to reach the newly allowed deepest layer.
        while(!node_que.isEmpty()){
            long time_passed = System.nanoTime() - start_tsumo_search_nano;
            // The clock is checked once per dequeued node, and a negative limit turns the check
            // off.
            if(tsumo_search_limit_time_ns >= 0 && time_passed > tsumo_search_limit_time_ns){
                System.out.println("時間制限をオーバーしたのでTsumoSearchScoringTreeの処理を中断\n" +time_passed+" " +tsumo_search_limit_time_ns);
                return;
            }
            Node node = node_que.removeFirst();
            if(node.get_puyo_field().is_dead()){
                // 死んでいる->探索済みとする
                node.set_finish_search_next();
                continue;
            }

            // Deepest-layer nodes remain unexpanded leaves and are not marked searched.
            if(node.is_deepest_node()){
                // 最深層->もう子nodeの探索は行わない
                assert !node.is_finish_search_next() : "最深層のノードは当然未探索であるはず";
                continue;
            }
            assert ! node.is_deepest_node() : "すでに最深層である場合は除外できているはず\n";
            // 最深層でない->追加の探索を行う(まだ探索されていないことを確認する)
            if(!node.is_finish_search_next()) node.search_next_node();
            assert node.is_finish_search_next() : "nodeは探索済みノードになっているはず";
            // 全パターンの探索を行う
            for(int i = 0; i < node.get_num_placement(); i++){
                Node n = node.get_next_node(i);
                assert n != null : "nはnullにはならないはず";
                node_que.addLast(n);
            }
        }
    }

    /**
     * Chooses the root child with the highest subclass score. The printed lines show enemy_info's
     * chain points and, for a ListRensaReadyNode root, its own ready-chain points.
     */
    private void calc_best_placement() {

        System.out.println("相手の発火可能連鎖 : "+ enemy_info.get_max_rensa().get_points_rensa());
        System.out.println("相手の準備連鎖 : "+ enemy_info.get_max_rensa_ready().get_points_rensa());
        if(root instanceof ListRensaReadyScoringTree.ListRensaReadyNode) {
            System.out.println("自分の準備連鎖 : "+ ((ListRensaReadyScoringTree.ListRensaReadyNode) root).get_rensa_ready_info().get_points_rensa());
        }
        System.out.println();

        int max_score = Integer.MIN_VALUE;
        int max_i = 0;
        // A strict > keeps the first index among ties and max_i starts at 0. For example, scores
        // 5, 9, 9, 2 choose index 1.
        for(int i=0;i < root.get_num_placement(); i++) {
            int score = calc_score_partial_tree(root.get_next_node(i));
            if(score > max_score){
                max_i = i;
                max_score = score;
            }
        }
        this.best_placement_dir = PlacementUtil.index_to_dir(max_i);
        this.best_placement_col = PlacementUtil.index_to_col(max_i);
    }

    /**
     * 実際に起こったツモの盤面が、記録している次の盤面に存在するかどうかを確かめる
     */
    private Node search_realized(PuyoField puyo_field, List<Integer> num_ojamas) {
        assert root != null : "根自体がnullとか論外";
        assert ! root.get_puyo_field().is_dead() : "死んでるノードに対して呼んではいけない";
        assert ! root.is_leaf() : "根は歯にならないようにしているはず";

        for(int i = 0; i < root.get_num_placement(); i++){
            Node n = root.get_next_node(i);
            assert n != null : "nullでないはず";
            if(puyo_field.is_same_puyo_field(n.get_puyo_field()) && n.get_num_ojamas().equals(num_ojamas)){
                return n;
            }
        }
        return null;
    }
}
