/*
 * Static helpers that score a PuyoField and choose among candidate chains. The ignition checks
 * count the ignition points plus the matching-colour puyos still coming in the tsumo list. The two
 * search_largest_rensa_ready overloads take parallel lists that share an index: chain results,
 * ignition x lists, ignition y lists, and, in the longer form, the field after the chain and the
 * leftover-puyo masks. They pick the best index and write its data into the caller's output
 * objects.
 */
package hira.lib5.util;

import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.PuyoType;
import hira.lib5.core.RensaInfo;

import java.util.List;

/**
 * ぷよに関するいろんな関数をまとめたクラス.
 */
public class PuyoUtil {
	/**
	 * 隣接ぷよが連結している数の合計を計算する
	 * @return
	 */
	public static int calc_total_num_link(PuyoField puyo_field) {
		int ret = 0;
		
		int num_link_field[][] = puyo_field.get_num_link_field();
		
		for(int i=0; i<PuyoField.field_width; ++i) {
			for(int j=0; j<PuyoField.field_visible_height; ++j) {
				// The sum covers only the visible height, with the array indexed [x][y]; rows
				// above field_visible_height are left out.
				ret += num_link_field[i][j];
			}
		}
		
		return ret;
	}

	/**
	 * list_tsumoの中のpuyo_typeのぷよの数を数える
	 * @param list_tsumo
	 * @param puyo_type
	 * @return puyo_typeのぷよの数
	 */
	public static int get_num_type_tsumo(List<PuyoTsumo> list_tsumo, PuyoType puyo_type) {
		int ret = 0;
		for(PuyoTsumo tsumo:list_tsumo) {
			// The count adds up over every tsumo. For example, three tsumo that each hold one puyo
			// of the type give 3.
			ret += tsumo.num_type(puyo_type);
		}
		return ret;
	}
	
	/**
	 * リストの先頭を取り除いたものを返す
	 * @param num_ojamas
	 */
	public static List<Integer> get_next_num_ojamas(List<Integer> num_ojamas) {
		assert num_ojamas != null : "num_ojamasにはnullでないオブジェクトを渡す";
		
		/// 中身ないときは別処理で
		if(num_ojamas.size() == 0) {
			// An empty list is returned as the same object rather than a new one.
			return num_ojamas;
		}

		// subList gives a view backed by the argument, so later changes to either list show in the
		// other. For example, [3,5,2] gives [5,2].
		return num_ojamas.subList(1, num_ojamas.size());
	}
	
	/**
	 * その状態から連鎖できるかどうかを計算する
	 * @param puyo_field 連鎖したいぷよぷよfield
	 * @param ignition_points_x 発火点x座標
	 * @param ignition_points_y 発火点y座標
	 * @param list_tsumo 残りのツモ
	 * @return 連鎖できる状態かどうか
	 */
	public static boolean is_rensa_ready_ignitable(PuyoField puyo_field,
			List<Integer> ignition_points_x,
			List<Integer> ignition_points_y,
			List<PuyoTsumo> list_tsumo) {
		assert !ignition_points_x.isEmpty() : "ignition_points_xが空のものを渡してはいけない";
		assert !ignition_points_y.isEmpty() : "ignition_points_yが空のものを渡してはいけない";
		assert ignition_points_x.size() == ignition_points_y.size() :
			"ignition_points_xとignition_points_yのサイズが一致しない" + "\n" +
			"ignition_points_x.size() = " + ignition_points_x.size() +
			",   ignition_points_y.size() = " + ignition_points_y.size();
		
		int num_ignition_points = ignition_points_x.size();
		// The colour is read from the first ignition point only; the other points are taken to
		// share it.
		PuyoType type_ignition = puyo_field.get_puyo_type(ignition_points_x.get(0), ignition_points_y.get(0));
		
		int num_type_ignition = PuyoUtil.get_num_type_tsumo(list_tsumo, type_ignition);
		
		// ぷよの個数4個確認.
		if(num_ignition_points + num_type_ignition >= 4) {
			// The points on the field plus the matching puyos in the tsumo must reach four, the
			// number needed to clear. For example, 2 points and 2 in the tsumo give true, and 1
			// point and 2 in the tsumo give false.
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same count as is_rensa_ready_ignitable but with a threshold of three, so 1 point plus 2
	 * puyos in the tsumo already returns true.
	 */
	public static boolean is_rensa_ready_ignitable_weak(PuyoField puyo_field,
			List<Integer> ignition_points_x,
			List<Integer> ignition_points_y,
			List<PuyoTsumo> list_tsumo) {
		assert !ignition_points_x.isEmpty() : "ignition_points_xが空のものを渡してはいけない";
		assert !ignition_points_y.isEmpty() : "ignition_points_yが空のものを渡してはいけない";
		assert ignition_points_x.size() == ignition_points_y.size() :
			"ignition_points_xとignition_points_yのサイズが一致しない" + "\n" +
			"ignition_points_x.size() = " + ignition_points_x.size() +
			",   ignition_points_y.size() = " + ignition_points_y.size();
		
		int num_ignition_points = ignition_points_x.size();
		PuyoType type_ignition = puyo_field.get_puyo_type(ignition_points_x.get(0), ignition_points_y.get(0));
		
		int num_type_ignition = PuyoUtil.get_num_type_tsumo(list_tsumo, type_ignition);
		
		// ぷよの個数4個を3個確認.
		if(num_ignition_points + num_type_ignition >= 3) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 与えたlist_rensa_ready_infoのなかでpoint_rensaが最大のものを返す. 
	 * 同点なら発火点の多いもの、それも同じなら最初に出てきたものをとる
	 * 
	 * 最大のものの発火点をignition_points_x, ignition_points_yに追加する.
	 * 
	 * @param list_rensa_ready_info 準備連鎖の情報のリスト \n
	 * @param list_ignition_points_x x座標 \n
	 * @param list_ignition_points_y y座標 \n
	 * @param ignition_points_x 最大ものをとるxセット先 \n
	 * @param ignition_points_y 最大ものをとるyセット先 \n
	 * @return
	 */
	public static RensaInfo search_largest_rensa_ready(
			List<RensaInfo> list_rensa_ready_info,
			List<List<Integer>> list_ignition_points_x,
			List<List<Integer>> list_ignition_points_y,
			List<Integer> ignition_points_x,
			List<Integer> ignition_points_y) {
		// 呼び出し側でnullでないので確認
		assert(list_ignition_points_x != null);
		assert(list_ignition_points_y != null);
		// 新しくつくってそっちに入れる
		assert(ignition_points_x != null);
		assert(ignition_points_y != null);
		// 空なとこに対して追加
		assert(ignition_points_x.isEmpty());
		assert(ignition_points_y.isEmpty());
		
		// 中身がないのは連鎖できないということ
		if(list_rensa_ready_info.size() <= 0) {
			// With no candidates, a zero result is returned and the ignition output lists stay
			// empty.
			return new RensaInfo(0, 0);
		}
		
		Integer max_i = 0;
		// A zero-point starting value means the first candidate with positive points replaces it.
		RensaInfo rensa_ready_info = new RensaInfo(0, 0);
		// The loop is bounded by the x list, so list_rensa_ready_info must have at least as many
		// entries.
		for(int i=0; i<list_ignition_points_x.size(); ++i) {
			RensaInfo rensa_info = list_rensa_ready_info.get(i);
			List<Integer> block_x = list_ignition_points_x.get(i);
					
			// max search 連鎖の点数が大きいもの、同点なら発火点の数が多いもの
			if( (rensa_info.get_points_rensa() > rensa_ready_info.get_points_rensa())
				||
				(rensa_info.get_points_rensa() == rensa_ready_info.get_points_rensa()
				&& block_x.size() > list_ignition_points_x.get(max_i).size()) ) {
				// Ties in points go to the candidate with more ignition points, and the strict
				// comparisons keep the earliest one. For example, points [100,100,80] with
				// ignition counts [2,3,4] select index 1.
				rensa_ready_info = list_rensa_ready_info.get(i);
				max_i = i;
			}
		}
		
		// With assertions on, the chosen result must have at least one chain, so a list where
		// nothing beats the zero start fails here.
		assert rensa_ready_info.get_num_rensa() > 0 :
			"表面連鎖があるのはわかっているので準備連鎖の連鎖数は1以上のはず";
		// The coordinates are appended to the caller's lists, which are asserted empty above, so
		// they come out holding exactly the chosen set.
		for(int x:list_ignition_points_x.get(max_i)) ignition_points_x.add(x);
		for(int y:list_ignition_points_y.get(max_i)) ignition_points_y.add(y);
		
		assert(ignition_points_x.size() == ignition_points_y.size()) :
			"ignition_pointsのxとyのサイズが一致しない : "
			+ ignition_points_x.size() + " " + ignition_points_y.size();
		
		return rensa_ready_info;
	}
	

	
	/**
	 * 与えたlist_rensa_ready_infoのなかでpoint_rensaが最大のものを返す. 
	 * 同点なら発火点の多いもの、それも同じなら最初に出てきたものをとる
	 * 
	 * 最大のものの発火点をignition_points_x, ignition_points_yに追加し、
	 * 連鎖後のfieldと残ったぷよをfield_after, remaining_puyoにコピーする.
	 * 
	 * @param list_rensa_ready_info 準備連鎖の情報のリスト \n
	 * @param list_ignition_points_x x座標 \n
	 * @param list_ignition_points_y y座標 \n
	 * @param list_field_after 連鎖後フィールドのリスト
	 * @param list_remaining_puyo 連鎖して残ってるぷよのリスト
	 * @param field_after 最大に対する連鎖後fieldをとる
	 * @param remaining_puyo 最大に対する連鎖残ったぷよをとる
	 * @param ignition_points_x 最大発火点X座標をとる \n
	 * @param ignition_points_y 最大発火点Y座標をとる \n
	 * @return
	 */
	public static RensaInfo search_largest_rensa_ready(
			List<RensaInfo> list_rensa_ready_info,
			List<List<Integer>> list_ignition_points_x,
			List<List<Integer>> list_ignition_points_y,
			// ここまでrensa_ready
			List<Integer> ignition_points_x,
			List<Integer> ignition_points_y,
			List<PuyoField> list_field_after,
			List<boolean[][]> list_remaining_puyo,
			// ここから本体引数
			PuyoField field_after,
			boolean[][] remaining_puyo
			) {
		// 呼び出し側でnullでないので確認
		assert(list_ignition_points_x != null);
		assert(list_ignition_points_y != null);
		// 新しくつくってそっちに入れる
		assert(ignition_points_x != null);
		assert(ignition_points_y != null);
		// 空なとこに対して追加
		assert(ignition_points_x.isEmpty());
		assert(ignition_points_y.isEmpty());
		
		// Unlike the shorter overload, the empty case is handled by the else branch, which leaves
		// every output untouched.
		if(list_rensa_ready_info.size() > 0) {
			Integer max_i = 0;
			RensaInfo rensa_ready_info = new RensaInfo(0, 0);
			// As in the shorter overload, the loop length comes from the x list, and the other
			// parallel lists are read at the same index.
			for(int i=0; i<list_ignition_points_x.size(); ++i) {
				RensaInfo rensa_info = list_rensa_ready_info.get(i);
				List<Integer> block_x = list_ignition_points_x.get(i);
				
				
				// max search
				if( (rensa_info.get_points_rensa() > rensa_ready_info.get_points_rensa())
					||
					(rensa_info.get_points_rensa() == rensa_ready_info.get_points_rensa()
					&& block_x.size() > list_ignition_points_x.get(max_i).size()) ) {
					rensa_ready_info = list_rensa_ready_info.get(i);
					max_i = i;
				}
			}
			
			assert rensa_ready_info.get_num_rensa() > 0 :
				"表面連鎖があるのはわかっているので準備連鎖の連鎖数は1以上のはず";
			// The chosen candidate's ignition coordinates are appended to the empty output lists
			// given by the caller.
			for(int x:list_ignition_points_x.get(max_i)) ignition_points_x.add(x);
			for(int y:list_ignition_points_y.get(max_i)) ignition_points_y.add(y);
			
			// コピーしたいstateをPuyoField field_afterに入れる
			field_after.copy(list_field_after.get(max_i));
			// コピーしたいstateをboolean[][] remaining_puyoに入れる
			for(int i=0; i<PuyoField.field_width; ++i) {
				// The field and the mask are written into the caller's objects rather than
				// replaced, because reassigning a parameter would not reach the caller. The mask
				// is copied over the full field_height, not only the visible rows, so
				// remaining_puyo must be at least field_width by field_height.
				for(int j=0; j<PuyoField.field_height; ++j) {
					remaining_puyo[i][j] = list_remaining_puyo.get(max_i)[i][j];
				}
			}
			
			assert(ignition_points_x.size() == ignition_points_y.size()) :
				"ignition_pointsのxとyのサイズが一致しない : "
				+ ignition_points_x.size() + " " + ignition_points_y.size();
			
			// The returned RensaInfo is the element taken from the input list, not a copy.
			return rensa_ready_info;
		}
		else{	
			return new RensaInfo(0, 0);
		}
	}
}
