/*
 * Loads a multi-frame sprite through ResourceReader and wraps it in a Sprite. The stream is read
 * in order: width, height and frame count as unsigned shorts, the pixel bytes, a flag byte, then
 * alpha bytes only when the flag is 1. The copy constructor builds a new Sprite over the same
 * arrays.
 */
package Boxe;

import com.siemens.mp.game.Sprite;

class SpriteFrame
{
	byte[] pixels;
	byte[] alpha;
	int width;
	int height;
	int offsetX;
	int offsetY;
	int frameCount;
	Sprite sprite;
	/**
	 * Static, so each load overwrites it for every instance.
	 */
	static int hasAlpha;

	SpriteFrame(String resourcePath)
	{
		System.gc();

		ResourceReader.open(resourcePath);

		width = ResourceReader.readUnsignedShort();
		height = ResourceReader.readUnsignedShort();
		frameCount = ResourceReader.readUnsignedShort();

		pixels = null;

		System.gc();
		// width / 8 bytes per row for every row of every frame: 16 by 16 with 4 frames reads 2 *
		// 16 * 4 = 128 bytes.
		pixels = ResourceReader.readBytes(width / 8 * height * frameCount);

		System.gc();
		alpha = null;

		System.gc();
		hasAlpha = ResourceReader.readUnsignedByte();

		if(hasAlpha == 1)
			alpha = ResourceReader.readBytes(width / 8 * height * frameCount);

		System.gc();

		try
		{
			sprite = null;

			System.gc();
			sprite = new Sprite(pixels, 0, width, height, alpha, 0, frameCount);

			System.gc();
		}
		catch(Exception e)
		{
			System.out.println("Error while creating sprite " + resourcePath);
			return;
		}

		ResourceReader.close();

		System.gc();
	}

	public SpriteFrame(SpriteFrame sms)
	{
		System.gc();

		pixels = sms.pixels;
		alpha = sms.alpha;
		frameCount = sms.frameCount;
		width = sms.width;
		height = sms.height;
		offsetX = sms.offsetX;
		offsetY = sms.offsetY;

		try
		{
			sprite = null;

			System.gc();
			sprite = new Sprite(pixels, 0, width, height, alpha, 0, frameCount);

			System.gc();
		}
		catch(Exception e)
		{
			System.out.println("Error while creating sprite " + sms);
			return;
		}

		System.gc();
	}

	void release()
	{
		System.gc();
		pixels = null;

		System.gc();
		alpha = null;

		System.gc();
		sprite = null;

		System.gc();
	}
}
