/*
 * Prints the six slots of a new PuyoType array; nothing fills them, so each prints null.
 */
package pellanex;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class AAA {
	public static void main(String[] args){
		PuyoType[] block = new PuyoType[6];
		for (int i = 0; i < 6; i++) {
			System.out.println(block[i]);
		}
	}
}
