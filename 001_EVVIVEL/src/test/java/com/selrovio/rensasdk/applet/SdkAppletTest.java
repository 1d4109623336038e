/*
 * Drives SdkApplet in a real window. Each test opens it with AppletViewer.show and disposes the
 * frame afterwards. Synthetic mouse and key events go straight to the applet or its NEXT button.
 * State is checked by reading fields through reflection, and drawing is checked by sampling screen
 * pixels with Robot.
 */
package com.selrovio.rensasdk.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;
import com.selrovio.rensasdk.Field;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 表示が要る（Xvfb の下で動かす） */
@SuppressWarnings("deprecation")
public class SdkAppletTest {

	private SdkApplet applet;
	private Frame frame;

	@Before
	public void open() throws Exception {
		applet = new SdkApplet();
		frame = AppletViewer.show(applet, new File("applet"));
	}

	@After
	public void close() {
		frame.dispose();
	}

	/**
	 * getDeclaredField with setAccessible lets the test read the applet's fields whatever their
	 * access modifier.
	 */
	private Object get(String name) throws Exception {
		java.lang.reflect.Field f = SdkApplet.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(applet);
	}

	private Field myField() throws Exception {
		return (Field) get("myField");
	}

	/**
	 * Presses at applet coordinates (x, y): left uses button 1, otherwise button 3, which the
	 * tests use to take a ball away.
	 */
	private void press(int x, int y, boolean left) {
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, left ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK, x,
				y, 1, false));
	}

	/**
	 * Presses the NEXT button by sending MOUSE_PRESSED at (5,5) to the button itself.
	 */
	private void next() throws Exception {
		Button button = (Button) get("nextButton");
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
	}

	/**
	 * Waits 300 ms first because repaint only schedules painting. The rectangle is offset by the
	 * applet's place on screen.
	 */
	private BufferedImage screen(int x, int y, int w, int h) throws Exception {
		Thread.sleep(300);
		Point at = applet.getLocationOnScreen();
		return new Robot().createScreenCapture(new Rectangle(at.x + x, at.y + y, w, h));
	}

	/**
	 * Matches a pixel only when it is exactly equal to the colour's ARGB value.
	 */
	private static boolean has(BufferedImage image, Color color) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) == color.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void opensWithBothFieldsThePaletteAndNext() throws Exception {
		assertTrue(frame.isShowing());
		assertEquals("NEXT", ((Button) get("nextButton")).getLabel());
		applet.repaint();
		// 敵と自分のフィールドの白い枠、灰色のパレット（空白の仮画像）
		assertEquals(Color.white.getRGB(), screen(0, 200, 1, 1).getRGB(0, 0));
		assertEquals(Color.white.getRGB(), screen(300, 200, 1, 1).getRGB(0, 0));
		assertTrue(has(screen(30, 60, 10, 10), new Color(0x808080)));
	}

	@Test
	public void palettePicksAndClicksPutAndRemoveBallsInBothFields() throws Exception {
		// Pressing (60,60) on the palette sets current_color to 2.
		press(60, 60, true);
		assertEquals((byte) 2, get("current_color"));
		// By the assertions, x 310 lands in my field's column 0 and x 35 in the enemy field's
		// column 1, both on the bottom row 12.
		press(310, 390, true);
		press(35, 390, true);
		assertEquals(2, myField().getBall(0, 12));
		assertEquals(2, ((Field) get("enemyField")).getBall(1, 12));
		// Right-button presses on the same spots empty both cells again.
		press(310, 390, false);
		press(35, 390, false);
		assertEquals(0, myField().getBall(0, 12));
		assertEquals(0, ((Field) get("enemyField")).getBall(1, 12));
	}

	@Test
	public void nextVanishesAChainThenTheAiPlacesAndTheTopEndsTheGame() throws Exception {
		press(60, 60, true);
		// Presses at x 310, 335, 360 and 385 put four colour-2 balls along row 12 of my field.
		for (int x = 310; x < 410; x += 25) {
			press(x, 390, true);
		}
		// The first NEXT clears them as a one-step chain, leaving doingRensa set and my field
		// empty.
		next();
		assertEquals(1, get("rensaCount"));
		assertTrue((Boolean) get("doingRensa"));
		assertTrue(myField().isZenkesi());

		// The second NEXT lets the AI move. The status reports its time in msec, and my field is
		// left with 76 empty cells.
		next();
		assertTrue(((String) get("statusMes")).matches("Jugem Master: \\d+ msec\\."));
		assertEquals(76, myField().countEmpty());

		// A ball near the top of column 2 (x 360, y 115) makes the next step end the game, and
		// orange must then show in the sampled region.
		press(360, 115, true);
		next();
		assertTrue(myField().isDead());
		assertTrue(has(screen(300, 270, 160, 40), Color.orange));
	}

	@Test
	public void spaceKeyActsAsNext() throws Exception {
		Button button = (Button) get("nextButton");
		// KEY_RELEASED with VK_SPACE on the button gives the same 76 empty cells as the first AI
		// placement after NEXT.
		button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
		assertEquals(76, myField().countEmpty());
	}
}
