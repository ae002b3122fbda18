// Stand-in for the Siemens phone's com.siemens.mp.game.TiledBackground: a map of 8x8 1-bit tiles,
// scrolled by a position in the map and painted by a GraphicObjectManager.
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledBackground extends GraphicObject
{
	static final int TILE = 8;

	/**
	 * Map cells: 0 is transparent, 1 a plain white tile, 2 a plain black tile, and n >= 3 the tile
	 * pattern n - 3.
	 */
	static final int CELL_TRANSPARENT = 0;
	static final int CELL_WHITE = 1;
	static final int CELL_BLACK = 2;
	static final int FIRST_PATTERN = 3;

	private final byte[] tilePixels;
	private final byte[] tileMask;
	private final int tileCount;
	private final byte[] map;
	private final int widthInTiles;
	private final int heightInTiles;
	private int mapX;
	private int mapY;

	/**
	 * Each tile is 8 bytes, one a row, most significant bit leftmost, bit 1 black and 0 white.
	 * tileMask (null for none) has the same layout: bit 1 draws the pixel, 0 leaves it
	 * transparent. map holds one byte a cell, row by row; it is kept, not copied, so later changes
	 * to it show.
	 */
	public TiledBackground(byte[] tilePixels, byte[] tileMask, byte[] map, int widthInTiles, int heightInTiles)
	{
		if (tilePixels == null)
		{
			tilePixels = new byte[0];
		}
		if (map == null || widthInTiles < 0 || heightInTiles < 0 || map.length < widthInTiles * heightInTiles)
		{
			throw new IllegalArgumentException("bad map: " + widthInTiles + "x" + heightInTiles);
		}
		if (tileMask != null && tileMask.length < tilePixels.length / TILE * TILE)
		{
			throw new IllegalArgumentException("tile mask shorter than the tiles");
		}
		this.tilePixels = tilePixels;
		this.tileMask = tileMask;
		this.tileCount = tilePixels.length / TILE;
		this.map = map;
		this.widthInTiles = widthInTiles;
		this.heightInTiles = heightInTiles;
	}

	/**
	 * The tiles are stacked vertically in an image 8 pixels wide. A pixel is black where
	 * tilePixels is dark, and is drawn where tileMask (null for none) is dark.
	 */
	public TiledBackground(Image tilePixels, Image tileMask, byte[] map, int widthInTiles, int heightInTiles)
	{
		this(toBits(tilePixels), toBits(tileMask), map, widthInTiles, heightInTiles);
	}

	/**
	 * Turns an 8-pixel-wide image into tile bytes: one byte a row, bit set where the pixel is
	 * dark. Returns null for a null image.
	 */
	private static byte[] toBits(Image image)
	{
		if (image == null)
		{
			return null;
		}
		int rows = image.getHeight() / TILE * TILE;
		int[] rgb = new int[TILE * rows];
		image.getRGB(rgb, 0, TILE, 0, 0, TILE, rows);
		byte[] bits = new byte[rows];
		for (int row = 0; row < rows; row++)
		{
			int value = 0;
			for (int column = 0; column < TILE; column++)
			{
				if (isDark(rgb[row * TILE + column]))
				{
					value |= 0x80 >> column;
				}
			}
			bits[row] = (byte) value;
		}
		return bits;
	}

	private static boolean isDark(int argb)
	{
		int red = (argb >> 16) & 0xFF;
		int green = (argb >> 8) & 0xFF;
		int blue = argb & 0xFF;
		return red * 299 + green * 587 + blue * 114 < 128 * 1000;
	}

	/**
	 * The map's pixel (x, y) is drawn at the paint origin.
	 */
	public void setPositionInMap(int x, int y)
	{
		mapX = x;
		mapY = y;
	}

	void paint(Graphics g, int originX, int originY, int targetWidth, int targetHeight)
	{
		// Where map pixel (0, 0) lands; cells outside the map are not drawn.
		int left = originX - mapX;
		int top = originY - mapY;
		int firstColumn = Math.max(0, Math.floorDiv(-left, TILE));
		int endColumn = Math.min(widthInTiles, Math.floorDiv(targetWidth - left + TILE - 1, TILE));
		int firstRow = Math.max(0, Math.floorDiv(-top, TILE));
		int endRow = Math.min(heightInTiles, Math.floorDiv(targetHeight - top + TILE - 1, TILE));
		for (int row = firstRow; row < endRow; row++)
		{
			for (int column = firstColumn; column < endColumn; column++)
			{
				int cell = map[row * widthInTiles + column] & 0xFF;
				int x = left + column * TILE;
				int y = top + row * TILE;
				if (cell == CELL_WHITE || cell == CELL_BLACK)
				{
					g.setColor(cell == CELL_BLACK ? BLACK : WHITE);
					g.fillRect(x, y, TILE, TILE);
				}
				else if (cell >= FIRST_PATTERN && cell - FIRST_PATTERN < tileCount)
				{
					int start = (cell - FIRST_PATTERN) * TILE;
					drawBits(g, tilePixels, start, tileMask, start, 1, TILE, TILE, x, y, targetWidth, targetHeight);
				}
			}
		}
	}
}
