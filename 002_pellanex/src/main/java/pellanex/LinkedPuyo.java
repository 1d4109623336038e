/*
 * Stores a group of same-colour puyo as parallel arrays, indexed together and filled from index 0
 * up to num.
 */
package pellanex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * ぷよぷよが同じ色のぷよとの結合状態での連なりを保持するオブジェクト
 * <br> 連結したぷよの位置のリスト
 */
public class LinkedPuyo {
	public int num;
	public int[] p_i, p_j;
	public PuyoType[] col;


	public LinkedPuyo(int maxSize) {
		p_i = new int[maxSize];
		p_j = new int[maxSize];
		col = new PuyoType[maxSize];
		num = 0;
	}

	@Override
	public String toString() {
		String str = "";
		for(int i = 0; i < num; ++i){
			// Prints only the first letter of each type's name, so every col entry below num must
			// be non-null.
			str += p_i[i] + " " + p_j[i] + " " + col[i].toString().substring(0, 1) + "\n";
		}
		return str;
	}


}
