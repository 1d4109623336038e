/*
 * Defines a search tree whose nodes, on creation, list the potential chains their field can fire
 * and keep the largest one with its ignition points and resulting field. set_root and each node's
 * create_next_node both build ListRensaReadyNode, so nodes built through them are all of that
 * type. ListRensaReadyIterator walks the already generated nodes in breadth-first order, starting
 * from a given node or the root. The class is abstract, so a concrete subclass is needed to build
 * a tree.
 */
package hira.lib5.scoring;

import hira.lib5.core.PlayerFieldInfo;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.RensaInfo;
import hira.lib5.util.PuyoUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public abstract class ListRensaReadyScoringTree extends PuyoScoringTree {
	
	////////////////////
	// ListRensaReadyIteratorクラスの定義
	////////////////////
	
	/**
	 * ListRensaReadyNodeを幅優先でたどるイテレータ．
	 *
	 */
	protected class ListRensaReadyIterator implements Iterator<ListRensaReadyNode> {
		
		// 幅優先探索用のキュー
		private Deque<Node> node_stack;
		
		// 探索を始めるノードを指定してイテレータを生成する
		public ListRensaReadyIterator(Node root_node) {
			// Despite its name, node_stack is used as a FIFO queue: nodes are appended at the tail
			// and taken from the head, which gives breadth-first order.
			node_stack = new ArrayDeque<Node>();
			
			// ArrayDeque rejects nulls, so a null start node throws NullPointerException here; the
			// no-argument form therefore needs root to be set first.
			node_stack.addLast(root_node);
		}
		
		// ルートから探索するイテレータを生成する
		public ListRensaReadyIterator() {
			this(root);
		}

		////////////////////
		// 次の要素があるかどうかチェックする
		////////////////////
		@Override
		public boolean hasNext() {
			// The iterator is exhausted once every queued node has been handed out and no further
			// children were queued.
			return !node_stack.isEmpty();
		}
		
		////////////////////
		// 次の要素を取り出す
		////////////////////
		@Override
		public ListRensaReadyNode next() {
			// The cast below relies on every queued node being a ListRensaReadyNode; with
			// assertions disabled, another node type would fail with ClassCastException instead.
			assert node_stack.getFirst() instanceof ListRensaReadyNode : "node_stackに入っているのは全てListRensaReadyNodeであるはず";
			ListRensaReadyNode ret = (ListRensaReadyNode) node_stack.removeFirst();
			if (!ret.is_deepest_node()) {
				// 生成済みの子ノードをキューに追加する
				for (int i = 0; i < ret.get_num_placement(); i++) {
					// Only children already created are queued; a null slot means that placement
					// was not expanded, so its subtree is skipped rather than generated.
					if (ret.get_next_node(i) != null) node_stack.addLast(ret.get_next_node(i));
				}
				return ret;
			} else {
				// 葉ノードには子ノードがない
				return ret;
			}
		}
	}
	
	/**
	 * Each node computes its chain candidates once in the constructor, so creating a node costs a
	 * full chain search over its field.
	 */
	public class ListRensaReadyNode extends PuyoScoringTree.Node {
		
		// この盤面の潜在的連鎖の候補
		protected final List<RensaInfo> list_rensa_ready_info;
		/**
		 * Parallel to list_rensa_ready_info: entry k holds the x and y coordinates of the ignition
		 * points for candidate k.
		 */
		protected final List<List<Integer>> list_ignition_points_x;
		protected final List<List<Integer>> list_ignition_points_y;
		
		// 候補のうち最大の潜在的連鎖の情報
		protected final RensaInfo rensa_ready_info;
		protected final List<Integer> ignition_points_x;
		protected final List<Integer> ignition_points_y;
		/**
		 * Filled by search_largest_rensa_ready with the chosen chain's result; remaining_puyo is a
		 * width-by-height mask filled the same way.
		 */
		protected final PuyoField field_after_rensa_ready;
		protected final boolean[][] remaining_puyo;
		
		protected ListRensaReadyNode(PuyoField puyo_field, List<Integer> num_ojamas_node, RensaInfo rensa_info, int turn_node) {
			super(puyo_field, num_ojamas_node, rensa_info, turn_node);
			List<List<Integer>> list_ignition_points_x = new ArrayList<List<Integer>>();
			List<List<Integer>> list_ignition_points_y = new ArrayList<List<Integer>>();
			List<PuyoField> list_field_after = new ArrayList<PuyoField>();
			List<boolean[][]> list_remaining_puyo = new ArrayList<boolean[][]>();
			// The four lists go in empty and are read afterwards as per-candidate lists alongside
			// the returned RensaInfo list.
			List<RensaInfo> list_rensa_ready_info = puyo_field.calc_list_surface_rensa(list_ignition_points_x, list_ignition_points_y, list_field_after, list_remaining_puyo);
			this.list_rensa_ready_info = list_rensa_ready_info;
			this.list_ignition_points_x = list_ignition_points_x;
			this.list_ignition_points_y = list_ignition_points_y;
			ignition_points_x = new ArrayList<Integer>();
			ignition_points_y = new ArrayList<Integer>();
			// field_after_rensa_ready is built from puyo_field and the mask is allocated before
			// the search below writes the chosen candidate's results into them.
			field_after_rensa_ready = new PuyoField(puyo_field);
			remaining_puyo = new boolean[PuyoField.field_width][PuyoField.field_height];
			// 候補から最大の潜在的連鎖を選び，発火点と発火後の盤面を書き込む
			rensa_ready_info = PuyoUtil.search_largest_rensa_ready(
					list_rensa_ready_info, list_ignition_points_x, list_ignition_points_y, 
					ignition_points_x, ignition_points_y, list_field_after, list_remaining_puyo,
					field_after_rensa_ready, remaining_puyo);
		}
			
		@Override
		protected Node create_next_node(PuyoField next_field, List<Integer> next_num_ojamas, RensaInfo rensa_info, int next_turn) {
			// Keeps every expanded child the same node type as its parent, which the iterator's
			// cast depends on.
			return new ListRensaReadyNode(next_field, next_num_ojamas, rensa_info, next_turn);
		}
		
		/**
		 * The getters hand out the node's own lists, so a caller that modifies them changes the
		 * node's stored results.
		 */
		public List<RensaInfo> get_list_rensa_ready_info() {
			return list_rensa_ready_info;
		}

		public RensaInfo get_rensa_ready_info() {
			return rensa_ready_info;
		}

		public List<List<Integer>> get_list_ignition_points_x() {
			return list_ignition_points_x;
		}

		public List<Integer> get_ignition_points_x() {
			return ignition_points_x;
		}

		public List<List<Integer>> get_list_ignition_points_y() {
			return list_ignition_points_y;
		}

		public List<Integer> get_ignition_points_y() {
			return ignition_points_y;
		}
	}
	
	protected ListRensaReadyScoringTree(PuyoField puyo_field, PlayerFieldInfo enemy_info, List<PuyoTsumo> list_tsumo, List<Integer> num_ojamas,
			                            int depth_search, boolean calc_player_field_info, boolean calc_best_placement, long time_limit_ns) {
		super(puyo_field, enemy_info, list_tsumo, num_ojamas,
			  depth_search, calc_player_field_info, calc_best_placement, time_limit_ns);
	}
	
	protected void set_root(PuyoField puyo_field, List<Integer> num_ojamas_node, int turn_node) {
		// The root starts with RensaInfo(0, 0, 0), since reaching the starting field involved no
		// chain; its candidates are computed in the node constructor like any other node.
		root = new ListRensaReadyNode(puyo_field, num_ojamas_node, new RensaInfo(0, 0, 0), turn_node);
	}
}
