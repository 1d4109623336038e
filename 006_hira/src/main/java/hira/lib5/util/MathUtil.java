package hira.lib5.util;

import java.util.List;

/**
 * 算術をまとめたクラス.
 */
public class MathUtil {
	/**
	 * 割って切り上げ.
	 * 
	 * @param a
	 * @param b a>0 && b>0
	 * @return
	 */
	public static int idiv_round(int a, int b) {
		return a/b + (a%b>0 ? 1 : 0);
	}
	
	/**
	 * List<Integer>の和をとる
	 * @return
	 */
	public static int sum_list_int(List<Integer> list) {
		int ret = 0;
		
		for(int i:list) {
			ret += i;
		}
		
		return ret;
	}
	
	/**
	 * int[] lの中にaを越えるものがひとつでもあるかどうか返す
	 * @param l
	 * @param a
	 * @return
	 */
	public static boolean at_least_one_exceeds(int[] l, int a) {
		if(MathUtil.num_exceeds(l, a) > 0) return true;
		else return false;
	}
	
	/**
	 * int[] lの中にaを越えるもの個数返す
	 */
	public static int num_exceeds(int[] l, int a) {
		int ret = 0;
		
		for(int i:l) {
			if(i > a) ++ret;
		}
		
		return ret;
	}
}
