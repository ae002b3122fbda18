/*
 * Base Canvas for every game screen; each screen runs on its own thread once CGame.SetActiveScreen
 * starts it. The first screen built allocates shared static graphics: an object manager, a 104x80
 * back buffer wrapped in an ExtendedImage, and the canvas size. Later screens reuse these. The
 * volatile dirty and hidden flags are set from display callbacks, activate and endFrame.
 * loadTiledBackground builds backgrounds from resource files.
 */
package Boxe;

import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.TiledBackground;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

abstract class GameScreen extends Canvas implements Runnable
{

	// |---------------------------------------------------------------------------------------------|
	// | Variables needed |
	// |---------------------------------------------------------------------------------------------|

	int counter = 0;

	short animState;
	volatile boolean dirty, hidden ;

	boolean running = false;
	int elapsed;
	long lastTime;

	int frameIndex;

	/**
	 * Static, so the shared graphics are built only once per run.
	 */
	static boolean firstInit = true;

	static int tileCount;
	static int tileWidth;
	static int tileHeight;
	static int tileHasMask;

	static int screenWidth, screenHeight ;

	static ExtendedImage frameImage;
	static Image backBuffer;

	static GraphicObjectManager objectManager;

	// |---------------------------------------------------------------------------------------------|
	// | Functions... |
	// |---------------------------------------------------------------------------------------------|

	void initGraphics()
	{
		System.gc();
		objectManager = new GraphicObjectManager();
		System.gc();
		System.gc();
		// Fixed at 104x80, whatever size getWidth and getHeight report.
		backBuffer = Image.createImage(104, 80);

		System.gc();
		frameImage = new ExtendedImage(backBuffer);
		System.gc();
		screenHeight = getHeight();
		screenWidth =  getWidth();
		firstInit = false;
	}

	GameScreen()
	{
		// hidden stays true while the shared graphics may still be initialising.
		hidden = true;
		if (firstInit)
			initGraphics();
		dirty = true;
		hidden = false;
	}

	// Runnable functions

	public void hideNotify()
	{
		hidden = true;
		System.gc();
	}

	public void showNotify()
	{
		hidden = false;
		System.gc();
	}

	public void activate()
	{
		dirty = true;
		hidden = false;
	}

	public void onTick()
	{}

	void onEvent(int event)
	{}

	abstract void updateScreen() ;

	public abstract void run();

	void endFrame()
	{
		// Marks the screen hidden and clean; main calls this on the screen being left.
		dirty = false;
		hidden = true;
		System.gc();
	}

	public static TiledBackground loadTiledBackground(String fileName, byte[] tiles, byte[] mask, byte[] palette)
	{
		System.gc();
		TiledBackground background2 = null ;
		System.gc();
		System.gc();

		System.gc();
		// Layout: width and height as unsigned shorts, width*height map bytes, a tile count, 8
		// bytes per tile, a mask flag byte, then another 8 bytes per tile when the flag is 1. For
		// example, a 10x8 map with 20 tiles reads 80 map bytes and 160 tile bytes. The static tile
		// fields are overwritten on each call.
		ResourceReader.open(fileName);
		tileWidth = ResourceReader.readUnsignedShort();
		tileHeight = ResourceReader.readUnsignedShort();

		System.gc();
		byte[] data = new byte[tileWidth * tileHeight];
		System.gc();
		ResourceReader.readInto(data, tileWidth * tileHeight);

		System.gc();
		tileCount = ResourceReader.readUnsignedShort();
		System.gc();
		byte[] sprite = new byte[tileCount * 8];
		System.gc();
		ResourceReader.readInto(sprite, tileCount * 8);

		System.gc();
		tileHasMask = ResourceReader.readUnsignedByte();
		byte[] pal;
		if (tileHasMask == 1)
		{
			System.gc();
			pal = new byte[tileCount * 8];
			System.gc();
			ResourceReader.readInto(pal, tileCount * 8);
		}
		else
		{
			pal = null;
		}

		System.gc();
		ResourceReader.close();
		System.gc();
		System.gc();
		background2 = new TiledBackground(sprite, pal, data, tileWidth, tileHeight);
		System.gc();
		return background2;
	}

}
