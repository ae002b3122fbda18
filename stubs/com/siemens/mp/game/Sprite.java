// Stand-in for the Siemens phone's com.siemens.mp.game.Sprite: a 1-bit picture with one or more
// frames, an optional mask, a position and a current frame, painted by a GraphicObjectManager.
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public class Sprite extends GraphicObject
{
	private final byte[] pixels;
	private final int pixelOffset;
	private final byte[] mask;
	private final int maskOffset;
	private final int width;
	private final int height;
	private final int numFrames;
	private int x;
	private int y;
	private int frame;

	/**
	 * pixels holds numFrames frames one after another, starting at pixelOffset; each frame is
	 * height rows of width / 8 bytes, 8 pixels to a byte, most significant bit first, bit 1 black
	 * and 0 white. mask (null for none) has the same layout from maskOffset: bit 1 draws the
	 * pixel, 0 leaves it transparent. The arrays are kept, not copied.
	 */
	public Sprite(byte[] pixels, int pixelOffset, int width, int height, byte[] mask, int maskOffset, int numFrames)
	{
		if (pixels == null || width <= 0 || width % 8 != 0 || height <= 0 || numFrames <= 0)
		{
			throw new IllegalArgumentException("bad sprite: " + width + "x" + height + ", " + numFrames + " frames");
		}
		int size = width / 8 * height * numFrames;
		if (pixelOffset < 0 || pixels.length - pixelOffset < size)
		{
			throw new IllegalArgumentException("sprite pixels too short: " + size + " bytes needed");
		}
		if (mask != null && (maskOffset < 0 || mask.length - maskOffset < size))
		{
			throw new IllegalArgumentException("sprite mask too short: " + size + " bytes needed");
		}
		this.pixels = pixels;
		this.pixelOffset = pixelOffset;
		this.mask = mask;
		this.maskOffset = maskOffset;
		this.width = width;
		this.height = height;
		this.numFrames = numFrames;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * A frame outside 0..numFrames-1 is kept, and nothing is drawn while it is set.
	 */
	public void setFrame(int frame)
	{
		this.frame = frame;
	}

	void paint(Graphics g, int originX, int originY, int targetWidth, int targetHeight)
	{
		int shown = frame;
		if (shown < 0 || shown >= numFrames)
		{
			return;
		}
		int frameSize = width / 8 * height;
		drawBits(g, pixels, pixelOffset + shown * frameSize, mask, maskOffset + shown * frameSize,
			width / 8, width, height, originX + x, originY + y, targetWidth, targetHeight);
	}
}
