/*
 * Shows the round loading screen. The constructor loads the ring tiles from combat.bin and scrolls
 * the map to the band for the given round. run then paints that background once, drops it, and
 * grows a white progress bar while FightScreen2 loads the opponent and the ring screen gets its
 * commands. It ends by setting the game state to GAME_FIGHT; if any step throws, the exception is
 * printed and the state is left unchanged.
 */
package Boxe;

import com.siemens.mp.game.TiledBackground;

import javax.microedition.lcdui.Graphics;

/**
 Round loading screen
 */

class CombatLoader extends GameScreen {
	final static int MAX_PROGRESS = 37;

	static TiledBackground combatBackground;
	static byte tileData[], tileMapData[], paletteData[];
	static int progressWidth = 0;

	static int round;

	CombatLoader (int i) {
		round = i;
		System.gc();

		combatBackground = loadTiledBackground ("combat.bin", tileData, tileMapData, paletteData);

		System.gc();

		// Each round shows a map band 80 pixels lower than the one before; a round outside 0 to 2
		// leaves the map where loading put it.
		switch (round) {
			case 0:
				combatBackground.setPositionInMap (0, 0);
				break;
			case 1:
				combatBackground.setPositionInMap (0, 80);
				break;
			case 2:
				combatBackground.setPositionInMap (0, 160);
				break;
		}

		objectManager.addObject (combatBackground);

		System.gc();
	}

	void endFrame () {
		super.endFrame ();
		System.gc();
	}

	void onEvent (int load) {
		// Integer scaling of a percentage onto the bar: 50 gives 37 * 50 / 100 = 18 pixels, and
		// 100 gives the full 37.
		progressWidth = (MAX_PROGRESS * load) / 100;
		updateScreen ();
		try {
			Thread.sleep (0);
			System.gc();
		} catch (Exception e) { System.out.println ("Exception: " + e); }
	}

	public void updateScreen () {
		Graphics g = frameImage.getImage().getGraphics();
		g.setColor (255, 255, 255);
		// The outline is 40 pixels wide, which leaves a one-pixel gap on each side of the 37-pixel
		// fill that starts at x 50.
		g.drawRect (48, 71, MAX_PROGRESS + 3, 7);
		g.fillRect (50, 73, progressWidth, 4);
		frameImage.blitToScreen (0, 0);
	}

	public void unload () {
		frameImage.clear ((byte) 0x00);
		objectManager.paint (frameImage, 0, 0);
		updateScreen ();

		objectManager.deleteObject (combatBackground);
		combatBackground = null;

		tileData = null;
		tileMapData = null;
		paletteData = null;

		System.gc();
	}

	public void onPause () {
	}

	/**
	 * Entry point to start screen
	 */

	public void run () {
		progressWidth = 0;
		System.gc();
		try {
			// After this the frame image still holds the ring picture, and each later onEvent
			// draws the bar over it without clearing.
			unload ();

			Thread.sleep (80);

			onEvent (5);

			onEvent (10);

			onEvent (15);

			onEvent (20);

			onEvent (25);

			System.gc();

			onEvent (30);

			// load actual combat screen

			((FightScreen2) CGame._ring_screen).loadOpponent (round);

			onEvent (50);

			CGame._ring_screen.addCommand (CGame.resumeCommand);
			CGame._ring_screen.addCommand (CGame.rematchCommand);
			CGame._ring_screen.addCommand (CGame.resetCommand);
			CGame.AddOptionsCommand (CGame._ring_screen);
			CGame._ring_screen.addCommand (CGame.exitCommand);

			System.gc();

			onEvent (70);

			System.gc();

			onEvent (100);

			// done, pass control to main thread

			CGame._game_state = CGame.GAME_FIGHT;

		} catch (Exception e) { System.out.println ("Exception: " + e); }
	}

	public void paint (Graphics g) {
	}
}
