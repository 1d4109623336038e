/*
 * Finds the column where a test drop lowers Tool.SumField the most. For each of five colours it
 * builds a pair of that colour and an ojama piece, sets it UP, drops it into every column and
 * compares the sum with the current field. Hakka collects every positive fall with its column and
 * then picks the largest; maxHakkaPoint keeps a running best and prints it as it goes. Both scan
 * red, green, blue, purple, yellow in that order, columns left to right, and keep the first best
 * on ties. Both return 100 when no drop lowers the sum, so they give the same column.
 */
package tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Simulation {

	public static int Hakka(Field field) {

		// Starting below any possible entry means the first recorded fall always wins the first
		// comparison.
		int max = -(Integer.MAX_VALUE);
		int max2 = 0;
		int column = 0;
		int b = 0;

		// array: 列番号, array2: その列で消えた量
		ArrayList<Integer> array = new ArrayList<Integer>();
		// Kept in step with array: index n in both lists refers to one trial.
		ArrayList<Integer> array2 = new ArrayList<Integer>();

		//赤ぷよ＆おじゃまぷよをフィールドに落とす
		Map<Puyo.PuyoNumber, PuyoType> map = new HashMap<>();
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.RED_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoRed = new Puyo(map);

		puyoRed.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoRed, i);
				// The difference is positive only when the drop lowers the sum; zero or negative
				// falls are not recorded.
				int sumred = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumred > 0) {
					array.add(i);
					array2.add(sumred);
				}
			}
		}

		//緑ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.GREEN_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoGreen = new Puyo(map);

		puyoGreen.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoGreen, i);
				int sumgreen = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumgreen > 0) {
					array.add(i);
					array2.add(sumgreen);
				}
			}
		}

		//青ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.BLUE_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoBlue = new Puyo(map);

		puyoBlue.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoBlue, i);
				int sumblue = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumblue > 0) {
					array.add(i);
					array2.add(sumblue);
				}
			}
		}

		//紫ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.PURPLE_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoPurple = new Puyo(map);

		puyoPurple.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoPurple, i);
				int sumpurple = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumpurple > 0) {
					array.add(i);
					array2.add(sumpurple);
				}
			}
		}

		//黄ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.YELLOW_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoYellow = new Puyo(map);

		puyoYellow.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoYellow, i);
				int sumyellow = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumyellow > 0) {
					array.add(i);
					array2.add(sumyellow);
				}
			}
		}
		// Both lists are empty together, and then 100 is the only entry, so the method returns 100
		// when no fall was found.
		if (array.isEmpty() == true) {
			array.add(100);
		}
		if (array2.isEmpty() == true) {
			array2.add(100);
		}
		for (int i = 0; i < array2.size(); i++) {
			int a = array2.get(i);
			// Strict comparison keeps the earliest entry on ties; for example, green in column 2
			// and blue in column 4 both falling by 6 give 2.
			if (a > max) {
				max = a;
				b = i;
			}
		}
		int x = array.get(b);
		return x;
	}

	public static int maxHakkaPoint(Field field) {

		// max starts at 0, so only positive falls can replace column, which otherwise stays 100.
		int max = 0;
		int column = 100;

		//赤ぷよ＆おじゃまぷよをフィールドに落とす
		Map<Puyo.PuyoNumber, PuyoType> map = new HashMap<>();
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.RED_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoRed = new Puyo(map);

		puyoRed.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoRed, i);
				int sumred = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumred > max) {
					max = sumred;
					column = i;
				}
			}
		}

		// Prints the running best fall and its column after each colour.
		System.out.println(max);
		System.out.println(column);

		//緑ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.GREEN_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoGreen = new Puyo(map);

		puyoGreen.setDirection(Puyo.PuyoDirection.UP);

		System.out.println(max);
		System.out.println(column);

		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoGreen, i);
				int sumgreen = Tool.SumField(field) - Tool.SumField(nextField);

				// Strict > means a later colour takes over only with a larger fall; an equal fall
				// leaves the earlier column.
				if (sumgreen > max) {
					max = sumgreen;
					column = i;
				}
			}
		}

		System.out.println(max);
		System.out.println(column);

		//青ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.BLUE_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoBlue = new Puyo(map);

		puyoBlue.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoBlue, i);
				int sumblue = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumblue > max) {
					max = sumblue;
					column = i;
				}
			}
		}

		System.out.println(max);
		System.out.println(column);

		//紫ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.PURPLE_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoPurple = new Puyo(map);

		puyoPurple.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoPurple, i);
				int sumpurple = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumpurple > max) {
					max = sumpurple;
					column = i;
				}
			}
		}

		System.out.println(max);
		System.out.println(column);

		//黄ぷよ＆おじゃまぷよをフィールドに落とす
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.YELLOW_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		Puyo puyoYellow = new Puyo(map);

		puyoYellow.setDirection(Puyo.PuyoDirection.UP);
		{
			for (int i = 0; i < field.getWidth(); i++) {
				Field nextField = field.getNextField(puyoYellow, i);
				int sumyellow = Tool.SumField(field) - Tool.SumField(nextField);
				if (sumyellow > max) {
					max = sumyellow;
					column = i;
				}
			}
		}

		System.out.println(max);
		System.out.println(column);

		// column is still 100 whenever max is 0, so this returns the same value either way.
		if (max == 0) {
			return 100;
		}

		return column;
	}
}
