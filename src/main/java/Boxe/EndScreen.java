/*
 * Scrolls an ending picture downward one pixel at a time until a fixed limit, with coolEnding
 * choosing between end_cool.bin and end2.bin. run repeats animate then updateScreen every 80 ms
 * while CGame.quit is false and dirty stays set, and skips both while hidden. endFrame removes the
 * commands and releases the background and tile arrays.
 */
package Boxe;

import com.siemens.mp.game.TiledBackground;

import javax.microedition.lcdui.Graphics;

/**
 End screen
 */

class EndScreen extends GameScreen {
	final static int SCROLL_DELAY = 2;
	final static int COOL_LIMIT = 192;
	final static int SCROLL_LIMIT = 104;

	TiledBackground background;
	static byte tileData[], tileMapData[], paletteData[];

	int scrollY, scrollTicks;
	boolean scrollDone, coolEnding;

	EndScreen (boolean coolEnding) {
		this.coolEnding = coolEnding;
		System.gc();
		background = coolEnding ?
			GameScreen.loadTiledBackground ("end_cool.bin", tileData, tileMapData, paletteData):
			GameScreen.loadTiledBackground ("end2.bin", tileData, tileMapData, paletteData);
		System.gc();
		objectManager.addObject (background);

		scrollY = 0;
		// Starting at -100 delays the first scroll step: animate needs 103 calls before the old
		// counter value reaches 2, about 8 seconds at 80 ms a call.
		scrollTicks = -100;
		scrollDone = false;
		background.setPositionInMap (0, scrollY);

		System.gc();
	}

	public void endFrame () {
		super.endFrame ();

		removeCommand (CGame.resumeCommand);
		removeCommand (CGame.resetCommand);
		removeCommand (CGame.exitCommand);

		try {
			Thread.sleep (0);
		} catch (Exception e) {
		}

		objectManager.deleteObject (background);
		background = null;

		tileData = null;
		tileMapData = null;
		paletteData = null;

		System.gc();
	}

	public void updateScreen () {
		objectManager.paint (frameImage, 0, 0);
		frameImage.blitToScreen (0, 0);
	}

	public void animate () {
		// pause the scroll once at a given position and play a melody

		if (coolEnding && (scrollY == 39) && !scrollDone) {
			// scrollDone makes this pause happen once; -200 holds the cool ending about twice as
			// long as the other ending's -100.
			scrollTicks = -200;
			scrollDone = true;
			CGame.Play (0);
		}
		if (!coolEnding && (scrollY == 24) && !scrollDone) {
			scrollTicks = -100;
			scrollDone = true;
			CGame.Play (5);
		}

		if (coolEnding) {
			if (scrollY < COOL_LIMIT) {
				// The post-increment tests the old value, so in steady state the map moves one
				// pixel every third call (old values 0, 1, 2).
				if (scrollTicks++ >= SCROLL_DELAY) {
					scrollY++;
					scrollTicks = 0;
				}
			}
		} else if (scrollY < SCROLL_LIMIT) {
			if (scrollTicks++ >= SCROLL_DELAY) {
				scrollY++;
				scrollTicks = 0;
			}
		}

		background.setPositionInMap (0, scrollY);
	}

	/**
	 * Entry point to start screen
	 */

	public void run () {
		System.gc();
		super.activate ();
		try {
			while (!CGame.quit && super.dirty) {
				if (!super.hidden) {
					animate ();
					updateScreen ();

					Thread.sleep (80);
				}
			}
		} catch (Exception e) { System.out.println ("Exception: " + e); }
	}

	public void paint (Graphics g) {
	}
}
