/*
 * Checks the rensa SDK's byte-coded Field, TumoManager, AiUtil and the AiTest AI. Fields are built
 * column by column from digit strings. One chain is stepped through by hand: vanish,
 * replaceVanishedField, gravitate, then vanish again.
 */
package com.selrovio.rensasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrovio.rensasdk.ai.AbstractAi;
import com.selrovio.rensasdk.ai.AiTest;

import org.junit.Test;

public class RensaSdkTest {

	/** 下の段（j=12）から上へ、列ごとの色 */
	static Field field(String... columns) {
		Field field = new Field();
		for (int i = 0; i < columns.length; i++) {
			for (int k = 0; k < columns[i].length(); k++) {
				// Character k of a column goes to row 12 - k, and '0' is subtracted to get the
				// byte. So "1112" fills rows 12, 11 and 10 with 1 and row 9 with 2.
				field.putBall(i, 12 - k, (byte) (columns[i].charAt(k) - '0'));
			}
		}
		return field;
	}

	@Test
	public void vanishCountsTheChainAndItsPoints() {
		// 1 を4つ消すと 2 が落ちて4つそろう2連鎖
		Field field = field("1112", "122", "2");
		Field.VanishStatus first = field.vanish(0);
		assertTrue(first.isRensaFound);
		assertEquals(4, first.vanishedBallNum);
		assertEquals(40, first.point);
		field.replaceVanishedField();
		field.gravitate();
		Field.VanishStatus second = field.vanish(1);
		assertEquals(4, second.vanishedBallNum);
		// The second step clears the same four balls but must score eight times the first (320
		// against 40). Its vanish argument is 1 instead of 0.
		assertEquals(40 * 8, second.point);
		assertEquals(2, field("1112", "122", "2").countRensa());
		// Two 1s and two 2s laid out in a checkerboard never reach four of a kind.
		assertFalse(field("12", "21").vanish(0).isRensaFound);
	}

	@Test
	public void vanishTakesTheJamaNextToIt() {
		// The lone 6 in column 1 touches the bottom 1. The field must be empty after vanish and
		// replaceVanishedField alone, with no gravitate.
		Field field = field("1111", "6");
		field.vanish(0);
		field.replaceVanishedField();
		assertTrue(field.isZenkesi());
	}

	@Test
	public void putBallAndIsDead() {
		Field field = new Field();
		field.putBall(2, 2, (byte) 3);
		// A write at column 6, row 0 cannot be read back: getBall there gives 0.
		field.putBall(6, 0, (byte) 3);
		assertEquals(3, field.getBall(2, 2));
		assertEquals(0, field.getBall(6, 0));
		assertFalse(field.isDead());
		// A ball at row 2 of column 2 leaves the field alive; one at row 1 makes isDead true.
		field.putBall(2, 1, (byte) 3);
		assertTrue(field.isDead());
	}

	@Test
	public void tumoManagerPeeksAndShifts() {
		TumoManager tumo = new TumoManager();
		tumo.init();
		// The array is cloned so the check after shift compares against the contents seen before
		// it.
		byte[] second = tumo.peek(1).clone();
		byte[][] three = tumo.peekMulti(3);
		assertEquals(3, three.length);
		assertArrayEquals(tumo.peek(), three[0]);
		assertArrayEquals(second, tumo.shift());
		assertArrayEquals(second, tumo.peek(0));
		// Each of 200 further shifts must give a first byte from 1 to 4.
		for (int k = 0; k < 200; k++) {
			byte c = tumo.shift()[0];
			assertTrue(c >= 1 && c <= 4);
		}
		// peekMulti(6) must throw IllegalArgumentException. assertTrue(false) fails the test if
		// the call returns instead.
		try {
			tumo.peekMulti(6);
			assertTrue(false);
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void aiUtilCountsConnectionsAndDropsTheTumi() {
		Field field = field("11", "1");
		// Cell (2,12) is empty and touches (1,12), which joins the three 1s. Cell (3,12) has no 1
		// beside it, so it gives 0.
		assertEquals(3, AiUtil.countConnected(field, 2, 12, (byte) 1));
		assertEquals(0, AiUtil.countConnected(field, 3, 12, (byte) 1));
		Tumi tumi = new Tumi();
		tumi.setElement(0, 0, 0, (byte) 2);
		tumi.setElement(1, 0, 1, (byte) 3);
		// Column 0 holds balls at rows 12 and 11, so element 1 lands at row 10 and element 0 lands
		// on it at row 9.
		Tumi dropped = AiUtil.falldown(field.dup(), tumi);
		assertEquals(10, dropped.y[1]);
		assertEquals(9, dropped.y[0]);
		assertEquals(1, AiUtil.imagineFiredField(field("111", "1"), 4).size());
	}

	@Test
	public void aiTestPlacesTheTumoNextToItsColour() {
		AbstractAi ai = new AiTest();
		AbstractAi.Env env = ai.new Env();
		// Columns 4 and 5 hold three connected 1s, and the first tumo {1,2} carries a 1 that can
		// make four.
		env.myField = field("", "", "", "", "11", "1");
		env.enemyField = new Field();
		env.futureTumos = new byte[][] { { 1, 2 }, { 3, 3 }, { 4, 4 } };
		ai.setEnvParam(env);
		Tumi tumi = ai.decide(env);
		Field after = env.myField.dup();
		// Both dropped balls are written into after. countRensa of 1 shows that the placed 1
		// completed a group.
		Tumi dropped = AiUtil.falldown(after.dup(), tumi);
		after.putBall(dropped.x[0], dropped.y[0], dropped.c[0]);
		after.putBall(dropped.x[1], dropped.y[1], dropped.c[1]);
		assertEquals(1, after.countRensa());
	}
}
