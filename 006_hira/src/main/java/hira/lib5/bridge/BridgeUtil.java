/*
 * Translates the game system's board state into hira.lib5 types and hands it to a DecisionMaker,
 * then translates the chosen placement direction back. make_decision reads each board's field, its
 * current, next and next-next pairs and its pending ojama list, converting every piece through the
 * private helpers. get_placement_dir maps the decision maker's direction to the system's enum.
 * Every type and direction conversion maps by ordinal, so each pair of enums must keep the same
 * declaration order.
 */
package hira.lib5.bridge;

import hira.lib5.core.DecisionMaker;
import hira.lib5.core.PuyoDirection;
import hira.lib5.core.PuyoField;
import hira.lib5.core.PuyoTsumo;
import hira.lib5.core.PuyoType;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

/**
 * ゲームシステムとhira.lib5を接続するためのブリッジ用クラス．
 *
 */
public class BridgeUtil {
	
    /**
     * Both fields and tsumo lists are rebuilt from the boards on every call, and in each pair of
     * arguments the own board's value comes before the enemy board's.
     */
    public static void make_decision(DecisionMaker decision_maker, Board my_board, Board enemy_board, long time_limit_ms) {
    	decision_maker.make_decision(convert_puyo_field(my_board.getField()),
					                 convert_puyo_field(enemy_board.getField()),
					                 convert_tsumo(my_board.getCurrentPuyo(), my_board.getNextPuyo(), my_board.getNextNextPuyo()),
					                 convert_tsumo(enemy_board.getCurrentPuyo(), enemy_board.getNextPuyo(), enemy_board.getNextNextPuyo()),
					                 convert_num_ojamas(my_board.getNumbersOfOjamaList()),
					                 convert_num_ojamas(enemy_board.getNumbersOfOjamaList()),
    			                     time_limit_ms);
    }
    
    public static List<Integer> convert_num_ojamas(List<Integer> num_ojamas) {
    	// Scans from the end for the last positive count and cuts off the zeros after it, e.g. [3,
    	// 0, 2, 0, 0] gives [3, 0, 2]; the result is a subList view backed by the input list, not
    	// a copy.
    	for (int i = num_ojamas.size()-1; i >= 0; i--) {
    		if (num_ojamas.get(i) > 0) {
    			return num_ojamas.subList(0, i+1);
    		}
    	}
    	// Reached when the list is empty or holds no positive count, so the caller gets a fresh
    	// empty list rather than a view.
    	return new ArrayList<Integer>();
    }
    
    public static Puyo.PuyoDirection get_placement_dir(DecisionMaker decision_maker) {
    	return convert_puyo_direction(decision_maker.get_placement_dir());
    }
    
    /**
     * Builds a three-element list in fixed order: current pair at index 0, next at 1, next-next at
     * 2, each with its FIRST puyo before its SECOND.
     */
    public static List<PuyoTsumo> convert_tsumo(Puyo cur_tsumo, Puyo next_tsumo, Puyo nxnx_tsumo) {
    	PuyoTsumo cur = new PuyoTsumo(convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)), convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND)));
    	PuyoTsumo next = new PuyoTsumo(convert_puyo_type(next_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)), convert_puyo_type(next_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND)));
    	PuyoTsumo nxnx = new PuyoTsumo(convert_puyo_type(nxnx_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)), convert_puyo_type(nxnx_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND)));
    	List<PuyoTsumo> list_tsumo = new ArrayList<PuyoTsumo>();
    	list_tsumo.add(cur); list_tsumo.add(next); list_tsumo.add(nxnx);
    	return list_tsumo;
    }
    
    public static PuyoType[][] convert_tsumo_cur_only(Puyo cur_tsumo, Puyo next_tsumo, Puyo nxnx_tsumo) {
    	 // Yields a one-row array holding only the current pair's FIRST and SECOND types.
    	 PuyoType[][] ret = { { convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)), convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND)) } };
    	 return ret;
    }
    
    
    /**
     * Copies the counts in order into a primitive array of the same length; each element is
     * unboxed, so a null entry throws NullPointerException.
     */
    public static int[] convert_num_ojama(List<Integer> list_num_ojama) {
    	int[] ret = new int[list_num_ojama.size()];
    	for (int i = 0; i < ret.length; i++) {
    		ret[i] = list_num_ojama.get(i); 
    	}
    	return ret;
    }

    private static PuyoType[][] field_to_puyotype_array(Field field) {
    	// フィールド上のぷよの種類
		PuyoType[][] puyotype_array = new PuyoType[PuyoField.field_width][PuyoField.field_height];
		// Indexed [x][y] over PuyoField's width and height, reading the system field at the same
		// (i, j) cell, so both sides must share that coordinate order and size.
		for (int i = 0; i < PuyoField.field_width; i++) {
			for (int j = 0; j < PuyoField.field_height; j++) { 
				puyotype_array[i][j] = convert_puyo_type(field.getPuyoType(i, j));
			}
		}
		return puyotype_array;
    }
    
    private static PuyoField convert_puyo_field(Field field) {
		return new PuyoField(field_to_puyotype_array(field));
    }
    
   
	// jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType を
    // hira.lib5.core.PuyoType に変換する．
    private static PuyoType convert_puyo_type(jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType type) {
    	// A null cell type stays null; otherwise the constant with the same ordinal is chosen.
    	return type == null ? null : PuyoType.values()[type.ordinal()];
    }
    
    private static jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType convert_puyo_type(PuyoType type) {
    	return type == null ? null : jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType.values()[type.ordinal()];
    }
    
    private static PuyoDirection convert_puyo_direction(Puyo.PuyoDirection dir) {
    	// Unlike the type conversions there is no null check here, so a null direction throws
    	// NullPointerException at ordinal().
    	return PuyoDirection.values()[dir.ordinal()];
    }
    
    private static Puyo.PuyoDirection convert_puyo_direction(PuyoDirection dir) {
    	return Puyo.PuyoDirection.values()[dir.ordinal()];
    }
}
