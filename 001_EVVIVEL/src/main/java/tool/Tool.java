/*
 * Counts cells of a Field by scanning every column and row: SumField counts any non-null cell, and
 * ojamaSum counts only garbage cells.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Tool {

	/**
	 * 場にあるぷよの数
	 * @param field
	 * @return
	 */
	public static int SumField(Field field) {
		int sum = 0;
		for (int x = 0; x < field.getWidth(); x++) {
			for (int y = 0; y < field.getHeight(); y++) {
				// A null type marks an empty cell.
				if (field.getPuyoType(x, y) != null) {
					sum++;
				}
			}
		}
		return sum;
	}

	/**
	 * 場にあるおじゃまぷよの数
	 * @param field
	 * @return
	 */
	public static int ojamaSum(Field field) {
		int sum = 0;
		for (int x = 0; x < field.getWidth(); x++) {
			for (int y = 0; y < field.getHeight(); y++) {
				if (field.getPuyoType(x, y) == PuyoType.OJAMA_PUYO) {
					sum++;
				}
			}
		}
		return sum;
	}
}
