/*
 * Builds a BallArray whose constructor argument and inherited size are both two.
 */
package com.selrovio.rensasdk;

public class Tumi extends BallArray {
	private static final int DEFAULT_SIZE = 2;

	public Tumi() {
		super(DEFAULT_SIZE);
		size = DEFAULT_SIZE;
	}
}
