// Stand-in for the Siemens phone's com.siemens.mp.game.GraphicObject: the base of everything a
// GraphicObjectManager paints. It keeps the visible flag and draws 1-bit pixel blocks.
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public abstract class GraphicObject
{
	static final int WHITE = 0xFFFFFF;
	static final int BLACK = 0x000000;

	/**
	 * Objects start visible; the game never calls setVisible(true) on its backgrounds.
	 */
	private boolean visible = true;

	GraphicObject()
	{
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	boolean isVisible()
	{
		return visible;
	}

	/**
	 * Draws the object with its origin at (originX, originY) into a target of the given size.
	 */
	abstract void paint(Graphics g, int originX, int originY, int targetWidth, int targetHeight);

	/**
	 * Draws a width x height block of 1-bit pixels with its top-left corner at (x, y). Rows are
	 * bytesPerRow bytes, 8 pixels to a byte, most significant bit first; bit 1 is black, 0 white.
	 * The mask (null for none) has the same layout: bit 1 draws the pixel, 0 leaves it
	 * transparent. Pixels outside targetWidth x targetHeight are skipped. Equal neighbouring
	 * pixels are drawn as one run.
	 */
	static void drawBits(Graphics g, byte[] pixels, int pixelStart, byte[] mask, int maskStart,
		int bytesPerRow, int width, int height, int x, int y, int targetWidth, int targetHeight)
	{
		int firstColumn = Math.max(0, -x);
		int endColumn = Math.min(width, targetWidth - x);
		int firstRow = Math.max(0, -y);
		int endRow = Math.min(height, targetHeight - y);
		int color = -1;
		for (int row = firstRow; row < endRow; row++)
		{
			int pixelRow = pixelStart + row * bytesPerRow;
			int maskRow = maskStart + row * bytesPerRow;
			int column = firstColumn;
			while (column < endColumn)
			{
				int value = pixelAt(pixels, pixelRow, mask, maskRow, column);
				int runEnd = column + 1;
				while (runEnd < endColumn && pixelAt(pixels, pixelRow, mask, maskRow, runEnd) == value)
				{
					runEnd++;
				}
				if (value >= 0)
				{
					int runColor = value == 1 ? BLACK : WHITE;
					if (runColor != color)
					{
						g.setColor(runColor);
						color = runColor;
					}
					g.fillRect(x + column, y + row, runEnd - column, 1);
				}
				column = runEnd;
			}
		}
	}

	/**
	 * Returns 1 for a black pixel, 0 for a white one and -1 for a transparent one.
	 */
	private static int pixelAt(byte[] pixels, int pixelRow, byte[] mask, int maskRow, int column)
	{
		int bit = 0x80 >> (column & 7);
		if (mask != null && (mask[maskRow + (column >> 3)] & bit) == 0)
		{
			return -1;
		}
		return (pixels[pixelRow + (column >> 3)] & bit) != 0 ? 1 : 0;
	}
}
