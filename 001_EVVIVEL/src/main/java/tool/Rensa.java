/*
 * Estimates chain sizes up to three placements ahead by simulating drops and turning the fall in
 * Tool.SumField between two fields into a chain count. getMaxRensa tries every column and
 * direction for the current piece, then for the next piece on each result, then for the piece
 * after that, and keeps the best count at each depth.
 */
package tool;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class Rensa {

	public int[] getMaxRensa(Field field, Puyo puyo, Puyo next, Puyo nextNext) {
		// Slots 0, 1 and 2 hold the best count found by depth one, two and three; the nested
		// updates keep slot 0 ≤ slot 1 ≤ slot 2.
		int[] maxRensa = new int[3];
		int rensa = 0;

		for (int i = 0; i < field.getWidth(); i++) {

			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				// This changes the caller's piece, so after the search each piece holds the last
				// direction tried.
				puyo.setDirection(dir);

				Field nextField = field.getNextField(puyo, i);
				if (nextField == null || nextField.isDead()) {
					continue;
				}

				// 1回目
				int a = getRensa(field, nextField);

				if (a > maxRensa[0]) {
					maxRensa[0] = a;
					if (a > maxRensa[1]) {
						maxRensa[1] = a;
						if (a > maxRensa[2]) {
							maxRensa[2] = a;
						}
					}
				}

				for (int j = 0; j < field.getWidth(); j++) {

					for (Puyo.PuyoDirection nextDir : Puyo.PuyoDirection.values()) {

						next.setDirection(nextDir);

						Field nextNextField = nextField.getNextField(next, j);
						if (nextNextField == null || nextNextField.isDead()) {
							continue;
						}

						// 2回目
						int b = getRensa(nextField, nextNextField);
						if (b > maxRensa[1]) {
							maxRensa[1] = b;
							if (b > maxRensa[2]) {
								maxRensa[2] = b;
							}
						}

						// 3回目

						for (int k = 0; k < field.getWidth(); k++) {

							for (Puyo.PuyoDirection nextNextDir : Puyo.PuyoDirection.values()) {
								nextNext.setDirection(nextNextDir);

								Field lastField = nextNextField.getNextField(nextNext, k);
								if (lastField == null || lastField.isDead()) {
									continue;
								}
								int c = getRensa(nextNextField, lastField);
								if (c > maxRensa[2]) {
									maxRensa[2] = c;
								}
							}
						}
					}
				}
			}
		}

		return maxRensa;
	}

	public static int getRensa(Field field, Field nextfield) {
		int a = 0;

		{
			int p1 = Tool.SumField(field);
			int p2 = Tool.SumField(nextfield);
			if (p1 > p2) {
				// Example: a fall of 8 gives (8+2)/4 = 2, a fall of 6 gives 2, and a fall of 4
				// gives 1; no fall or a rise gives 0.
				a = (p1 - p2 + 2) / 4;
			} else {
				a = 0;
			}
		}
		return a;
	}
}
