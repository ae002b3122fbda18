/*
 * Builds a 13 by 10 tiled background from two tile images and animates clearing it. The
 * constructor must run first: it allocates cells, the map array handed to the TiledBackground, and
 * fills it from idleMap. The load methods overwrite cells with a whole map, while the clear
 * animations write into cells step by step, calling the screen's updateScreen and sleeping
 * frameDelay ms between steps. hideRoundSign adds the background to the shared object manager,
 * runs one animation, then removes it.
 */
package Boxe;

import com.siemens.mp.game.TiledBackground;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class RingBackground
{
	/**
	 * Row-major map of 130 tile values, 13 per row; the three maps agree everywhere except rows 3
	 * to 7, columns 4 to 8.
	 */
	static final byte[] idleMap =
	{
		2, 2, 2, 2, 3, 5, 7, 9, 11, 2, 2, 2, 2,

		2, 2, 2, 2, 4, 6, 8, 10, 12, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 14, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 14, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 14, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
	};

	static final byte[] guardMap =
	{
		2, 2, 2, 2, 3, 5, 7, 9, 11, 2, 2, 2, 2,

		2, 2, 2, 2, 4, 6, 8, 10, 12, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
	};

	static final byte[] downMap =
	{
		2, 2, 2, 2, 3, 5, 7, 9, 11, 2, 2, 2, 2,

		2, 2, 2, 2, 4, 6, 8, 10, 12, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 14, 14, 14, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 13, 13, 13, 13, 13, 2, 2, 2, 2,

		2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
	};

	/**
	 * Null until the constructor runs; before that the load methods throw NullPointerException,
	 * and the clear methods print it and stop.
	 */
	static byte[] cells = null;
	static int columns = 13;
	static int rows = 10;
	/**
	 * Computed once at class initialisation as 13 * 10 = 130, the exact length of each map.
	 */
	static int cellCount = columns * rows;
	static TiledBackground background = null;

	/**
	 * Milliseconds slept after each animation frame; 0 until the constructor sets it to 65.
	 */
	static int frameDelay;

	/**
	 * Static working counters that keep their last values between calls.
	 */
	static int index;
	static int row;
	static int pattern;

	RingBackground()
	{
		cells = null;
		System.gc();
		cells = new byte[cellCount];

		System.gc();
		// Mutable 8 by 96 tile sheet; the two loaded images are drawn into it at y 0 and y 80.
		Image tileSet = Image.createImage(8, 96);

		System.gc();
		Image maskImage = Image.createImage(8, 96);

		System.gc();
		Graphics maskGraphics = maskImage.getGraphics();
		maskGraphics.setColor(2);
		maskGraphics.fillRect(0, 0, 8, 96);

		Image upperTiles = null;
		Image lowerTiles = null;

		System.gc();

		// A failed load is only printed, and construction carries on with that image still null.
		try
		{
			upperTiles = Image.createImage("Boxe/res/round.png");

			System.gc();
			lowerTiles = Image.createImage("Boxe/res/round0.png");

			System.gc();
		}
		catch(IOException e)
		{
			System.out.println("IOExec : " + e);
		}

		System.gc();
		System.arraycopy(idleMap, 0, cells, 0, cellCount);

		System.gc();
		tileSet.getGraphics().drawImage(upperTiles, 0, 0, Graphics.TOP|Graphics.LEFT);
		tileSet.getGraphics().drawImage(lowerTiles, 0, 80, Graphics.TOP|Graphics.LEFT);

		System.gc();
		// The background is built over the same cells array that the load and clear methods later
		// write into; none of them reassigns it.
		background = new TiledBackground(tileSet, maskImage, cells, columns, rows);

		System.gc();
		background.setPositionInMap(0, 0);

		frameDelay = 65;
	}

	/**
	 * Copies all 130 idleMap entries into cells, undoing whatever an animation cleared.
	 */
	void loadIdleMap()
	{
		System.gc();
		System.arraycopy(idleMap, 0, cells, 0, cellCount);

		System.gc();
	}

	void loadGuardMap()
	{
		System.gc();
		System.arraycopy(guardMap, 0, cells, 0, cellCount);

		System.gc();
	}

	void loadDownMap()
	{
		System.gc();
		System.arraycopy(downMap, 0, cells, 0, cellCount);

		System.gc();
	}

	/**
	 * Registers the background with GameScreen's static object manager; hideRoundSign pairs this
	 * with removeBackground.
	 */
	static void addBackground()
	{
		GameScreen.objectManager.addObject(background);
		System.gc();
	}

	static void removeBackground()
	{
		GameScreen.objectManager.deleteObject(background);
		System.gc();
	}

	void hideRoundSign(GameScreen scr)
	{
		addBackground();

		// The remainder lies in -5..5 before abs, so pattern is 0..5. For example, nextInt() = -17
		// gives -5, then 5. Every value in that range reaches clearFromCentre.
		pattern = Math.abs(CGame.rand.nextInt() % 6);

		switch(pattern)
		{
			case -11:
				holdPose(scr);
				break;
			case -1:
				idleAction(scr);
				break;
			case 2:
				clearFromCentre(scr);
				break;
			default:
				clearFromCentre(scr);
				break;
		}

		System.gc();
		removeBackground();
	}

	// Clears the map row by row in a checkerboard pattern, one frame per row.
	void clearByRows(GameScreen scr)
	{
		// Because columns is 13, an odd number, testing the parity of the absolute index flips the
		// pattern each row: row 0 starts at index 0 and clears even columns, while row 1 starts at
		// 13, so its even indices 14, 16 and so on are columns 1, 3 and so on.
		try
		{
			index = 0;

			// First frame: the even indices 0 to 12 of row 0.
			while(index <= 12 + columns * 0)
			{
				if(index % 2 == 0)
					cells[index] = 2;

				++index;
			}

			scr.updateScreen();
			Thread.sleep(frameDelay);

			// Each pass fills the odd indices left in the previous row and the even indices of the
			// current row; for row 1 that is odd 1 to 11, then even 14 to 24.
			for(row = 1; row < 10; ++row)
			{
				index = 0 + columns * (row - 1);

				while(index <= 12 + columns * (row - 1))
				{
					if(index % 2 == 1)
						cells[index] = 2;

					++index;
				}

				index = 0 + columns * row;

				while(index <= 12 + columns * row)
				{
					if(index % 2 == 0)
						cells[index] = 2;

					++index;
				}

				scr.updateScreen();
				Thread.sleep(frameDelay);
			}

			// Row 9 only got its even indices in the last pass, so this final frame sets all of
			// 117 to 129, leaving every cell at 2 after 11 frames.
			index = 0 + columns * 9;

			while(index <= 12 + columns * 9)
			{
				cells[index] = 2;
				++index;
			}

			scr.updateScreen();
			Thread.sleep(frameDelay);
		}
		catch(Exception e)
		{
			// An interrupted sleep or a null cells array stops the animation here with the map
			// part-cleared.
			System.out.println("Exception : " + e);
		}

		System.gc();
	}

	void idleAction(GameScreen scr)
	{

	}

	void holdPose(GameScreen scr)
	{

	}

	// Clears the map in a diamond that grows outward from the centre, one ring per frame.
	void clearFromCentre(GameScreen scr)
	{
		// Frame k writes 0 to every cell at Manhattan distance k from column 6, row 5 (index 6 + 5
		// * 13 = 71); the edges clip the rings, so the eleven frames clear 1, 4, 8, 12, 16, 19,
		// 20, 18, 14, 10 and 8 cells, 130 in all.
		try
		{
			cells[6 + 5 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[5 + 5 * columns] =
			cells[6 + 4 * columns] =
			cells[7 + 5 * columns] =
			cells[6 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[4 + 5 * columns] =
			cells[5 + 4 * columns] =
			cells[6 + 3 * columns] =
			cells[7 + 4 * columns] =
			cells[8 + 5 * columns] =
			cells[7 + 6 * columns] =
			cells[6 + 7 * columns] =
			cells[5 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[3 + 5 * columns] =
			cells[4 + 4 * columns] =
			cells[5 + 3 * columns] =
			cells[6 + 2 * columns] =
			cells[7 + 3 * columns] =
			cells[8 + 4 * columns] =
			cells[9 + 5 * columns] =
			cells[8 + 6 * columns] =
			cells[7 + 7 * columns] =
			cells[6 + 8 * columns] =
			cells[5 + 7 * columns] = 0;
			cells[4 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[2 + 5 * columns] =
			cells[3 + 4 * columns] =
			cells[4 + 3 * columns] =
			cells[5 + 2 * columns] =
			cells[6 + 1 * columns] =
			cells[7 + 2 * columns] =
			cells[8 + 3 * columns] =
			cells[9 + 4 * columns] =
			cells[10 + 5 * columns] =
			cells[9 + 6 * columns] =
			cells[8 + 7 * columns] =
			cells[7 + 8 * columns] =
			cells[6 + 9 * columns] =
			cells[5 + 8 * columns] =
			cells[4 + 7 * columns] =
			cells[3 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[1 + 5 * columns] =
			cells[2 + 4 * columns] =
			cells[3 + 3 * columns] =
			cells[4 + 2 * columns] =
			cells[5 + 1 * columns] =
			cells[6 + 0 * columns] =
			cells[7 + 1 * columns] =
			cells[8 + 2 * columns] =
			cells[9 + 3 * columns] =
			cells[10 + 4 * columns] =
			cells[11 + 5 * columns] =
			cells[10 + 6 * columns] =
			cells[9 + 7 * columns] =
			cells[8 + 8 * columns] =
			cells[7 + 9 * columns] =
			cells[5 + 9 * columns] =
			cells[4 + 8 * columns] =
			cells[3 + 7 * columns] =
			cells[2 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[0 + 5 * columns] =
			cells[1 + 4 * columns] =
			cells[2 + 3 * columns] =
			cells[3 + 2 * columns] =
			cells[4 + 1 * columns] =
			cells[5 + 0 * columns] =
			cells[7 + 0 * columns] =
			cells[8 + 1 * columns] =
			cells[9 + 2 * columns] =
			cells[10 + 3 * columns] =
			cells[11 + 4 * columns] =
			cells[12 + 5 * columns] =
			cells[11 + 6 * columns] =
			cells[10 + 7 * columns] =
			cells[9 + 8 * columns] =
			cells[8 + 9 * columns] =
			cells[4 + 9 * columns] =
			cells[3 + 8 * columns] =
			cells[2 + 7 * columns] =
			cells[1 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[0 + 4 * columns] =
			cells[1 + 3 * columns] =
			cells[2 + 2 * columns] =
			cells[3 + 1 * columns] =
			cells[4 + 0 * columns] =
			cells[8 + 0 * columns] =
			cells[9 + 1 * columns] =
			cells[10 + 2 * columns] =
			cells[11 + 3 * columns] =
			cells[12 + 4 * columns] =
			cells[12 + 6 * columns] =
			cells[11 + 7 * columns] =
			cells[10 + 8 * columns] =
			cells[9 + 9 * columns] =
			cells[3 + 9 * columns] =
			cells[2 + 8 * columns] =
			cells[1 + 7 * columns] =
			cells[0 + 6 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[0 + 3 * columns] =
			cells[1 + 2 * columns] =
			cells[2 + 1 * columns] =
			cells[3 + 0 * columns] =
			cells[9 + 0 * columns] =
			cells[10 + 1 * columns] =
			cells[11 + 2 * columns] =
			cells[12 + 3 * columns] =
			cells[12 + 7 * columns] =
			cells[11 + 8 * columns] =
			cells[10 + 9 * columns] =
			cells[2 + 9 * columns] =
			cells[1 + 8 * columns] =
			cells[0 + 7 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			cells[0 + 2 * columns] =
			cells[1 + 1 * columns] =
			cells[2 + 0 * columns] =
			cells[10 + 0 * columns] =
			cells[11 + 1 * columns] =
			cells[12 + 2 * columns] =
			cells[12 + 8 * columns] =
			cells[11 + 9 * columns] =
			cells[1 + 9 * columns] =
			cells[0 + 8 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);

			// Distance-10 cells plus the two top corners at distance 11, (0,0) and (12,0), so no
			// separate frame is needed for them.
			cells[0 + 1 * columns] =
			cells[1 + 0 * columns] =
			cells[0 + 0 * columns] =
			cells[11 + 0 * columns] =
			cells[12 + 0 * columns] =
			cells[12 + 1 * columns] =
			cells[12 + 9 * columns] =
			cells[0 + 9 * columns] = 0;
			scr.updateScreen();
			Thread.sleep(frameDelay);
		}
		catch(Exception e)
		{
			System.out.println("Exception : " + e);
		}
	}
}
