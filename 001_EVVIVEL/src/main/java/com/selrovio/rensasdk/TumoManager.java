/*
 * Supplies falling pairs from a shuffled 160-digit string holding colours 1 to 4 forty times each.
 * The string is read one digit per ball and wraps at its end, so the same 80 pairs repeat. init
 * must run first; it fills a five-pair look-ahead that shift advances by one.
 */
package com.selrovio.rensasdk;

public class TumoManager {
	private static final int TUMO_COLORS_LIST_LENGTH = 160;
	private static final int CACHE_SIZE = 5;

	private byte[][] nextTumos;
	private String tumoColorList;
	private int currentIndex;

	public void init() {
		nextTumos = new byte[CACHE_SIZE][2];
		tumoColorList = generateRandomTumoChain();
		currentIndex = 0;
		for (int i = 0; i < CACHE_SIZE; i++) {
			nextTumos[i][0] = byteShift();
			nextTumos[i][1] = byteShift();
		}
	}

	/**
	 * Returns the live cache row; shift overwrites its contents in place.
	 */
	public byte[] peek() {
		return nextTumos[0];
	}

	public byte[] peek(int index) {
		return nextTumos[index];
	}

	public byte[][] peekMulti(int length) {
		if (length > CACHE_SIZE) {
			throw new IllegalArgumentException("length over. increase TumoManager.CACHE_SIZE");
		}

		byte[][] result = new byte[length][2];
		// arraycopy copies the row references, so the returned rows change on the next shift.
		System.arraycopy(nextTumos, 0, result, 0, length);

		return result;
	}

	public byte[] shift() {
		for (int i = 0; i < CACHE_SIZE - 1; i++) {
			nextTumos[i][0] = nextTumos[i + 1][0];
			nextTumos[i][1] = nextTumos[i + 1][1];
		}
		nextTumos[CACHE_SIZE - 1][0] = byteShift();
		nextTumos[CACHE_SIZE - 1][1] = byteShift();
		return nextTumos[0];
	}

	private byte byteShift() {
		byte tumoColor = 0;
		tumoColor = Byte.parseByte(tumoColorList.substring(currentIndex, currentIndex + 1));
		currentIndex++;
		if (currentIndex >= TUMO_COLORS_LIST_LENGTH) {
			currentIndex = 0;
		}
		return tumoColor;
	}

	private static String generateRandomTumoChain() {
		String[] color = new String[TUMO_COLORS_LIST_LENGTH];
		boolean[] picked = new boolean[TUMO_COLORS_LIST_LENGTH];
		StringBuffer colors = new StringBuffer();

		// 色は 1～4 の 1 桁なので、1 文字が 1 玉になる
		for (int i = 0; i < TUMO_COLORS_LIST_LENGTH; i++) {
			color[i] = String.valueOf(i % 4 + 1);
			picked[i] = false;
		}
		
		int pickedCount = 0;
		
		while(pickedCount < TUMO_COLORS_LIST_LENGTH) {
			// Draws random indices and redraws taken ones until each position is used once, giving
			// a shuffle of the 160 digits.
			int j = (int)(Math.random() * TUMO_COLORS_LIST_LENGTH);
			if(picked[j] == false) {
				colors.append(color[j]);
				picked[j] = true;
				pickedCount++;
			}
		}
		
		return colors.toString();
	}
}
