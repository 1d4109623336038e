/*
 * Extends the scoring tree so that each node also records the largest chain its field's surface
 * can fire and the cells that ignite it, and adds a breadth-first walk over those nodes. set_root
 * plants a RensaReadyNode and create_next_node returns RensaReadyNode children, which keeps the
 * iterator's cast valid.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public abstract class RensaReadyScoringTree extends PuyoScoringTree {
    public class RensaReadyNode extends Node {

        protected final RensaInfo rensa_ready_info;
        protected final List<Integer> ignition_points_x;
        protected final List<Integer> ignition_points_y;

        protected RensaReadyNode(PuyoField puyo_field, List<Integer> num_ojamas_node, RensaInfo rensa_info, int turn_node) {
            super(puyo_field, num_ojamas_node, rensa_info, turn_node);
            List<Integer> ignition_points_x = new ArrayList<>();
            List<Integer> ignition_points_y = new ArrayList<>();
            // The two fresh lists are filled as output parameters alongside the returned chain
            // info; get_num_ignition_points counts only the x list.
            RensaInfo rensa_ready_info = puyo_field.calc_max_surface_rensa(ignition_points_x, ignition_points_y);
            this.rensa_ready_info = rensa_ready_info;
            this.ignition_points_x = ignition_points_x;
            this.ignition_points_y = ignition_points_y;
        }

        @Override
        protected PuyoScoringTree.Node create_next_node(PuyoField next_field, List<Integer> next_num_ojamas, RensaInfo rensa_info, int next_turn) {
            return new RensaReadyNode(next_field, next_num_ojamas, rensa_info, next_turn);
        }

        public RensaInfo get_rensa_ready_info() {return rensa_ready_info;}
        public List<Integer> get_ignition_points_x() {return ignition_points_x;}
        public List<Integer> get_ignition_points_y() {return ignition_points_y;}
        public int get_num_ignition_points() {return ignition_points_x.size(); }

    }
    protected class RensaReadyIterator implements Iterator<RensaReadyNode>{
        /**
         * Despite the name, this works as a FIFO queue: removeFirst paired with addLast yields
         * breadth-first order, the root first and then each depth in placement order.
         */
        private Deque<Node> node_stack = new ArrayDeque<>();
        public RensaReadyIterator(Node root_node){
            node_stack.addLast(root_node);
        }
        /**
         * Starts from the tree's current root, so set_root must have run before this constructor
         * is used.
         */
        public RensaReadyIterator(){
            this(root);
        }

        public boolean hasNext(){
            return ! node_stack.isEmpty();
        }

        /**
         * On an empty queue, getFirst or removeFirst throws NoSuchElementException, so callers
         * must check hasNext first.
         */
        public RensaReadyNode next(){
            assert node_stack.getFirst() instanceof RensaReadyNode : "node_stackに入っているのは全てRensaReadyNodeであるはず";
            RensaReadyNode ret = (RensaReadyNode) node_stack.removeFirst();

            if(!ret.is_deepest_node()){
                for(int i = 0; i < ret.get_num_placement(); i++){
                    // Null children are skipped, so only placements that produced a node are
                    // visited.
                    if(ret.get_next_node(i) != null) node_stack.addLast(ret.get_next_node(i));
                }
                return ret;
            }else {
                // 最深層のノードの子は積まない
                return ret;
            }
        }
    }


    protected RensaReadyScoringTree(PuyoField puyo_field, PlayerFieldInfo enemy_info, List<PuyoTsumo> list_tsumo, List<Integer> num_ojamas, int depth_search, boolean calc_player_field_info, boolean calc_best_placement, long calc_limit_time_ms) {
        super(puyo_field, enemy_info, list_tsumo, num_ojamas, depth_search, calc_player_field_info, calc_best_placement, calc_limit_time_ms);
    }

    protected void set_root(PuyoField new_puyo_board, List<Integer> new_num_ojamas, int turn) {
        // The root gets an all-zero RensaInfo because no chain led into it; its ready info is
        // still computed from the board by the node constructor.
        root = new RensaReadyNode(new_puyo_board, new_num_ojamas, new RensaInfo(0,0,0),turn);
    }

}
