// Stand-in for the Siemens phone's com.siemens.mp.game.ExtendedImage: a mutable image the game
// draws into, cleared to white or black and copied to the phone's screen. Here the screen is
// MicroEmulator's display image, since every game screen's paint() is empty.
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class ExtendedImage
{
	private final Image image;

	public ExtendedImage(Image image)
	{
		this.image = image;
	}

	public Image getImage()
	{
		return image;
	}

	/**
	 * Fills the whole image: color 0 is white, any other value black.
	 */
	public void clear(byte color)
	{
		Graphics g = image.getGraphics();
		g.setColor(color == 0 ? GraphicObject.WHITE : GraphicObject.BLACK);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	/**
	 * Draws the image at (x, y) of the emulated screen and asks the emulator window to show it.
	 * Does nothing when there is no emulated J2SE display, or before the display has an image.
	 */
	public void blitToScreen(int x, int y)
	{
		Device device = DeviceFactory.getDevice();
		if (device == null)
		{
			return;
		}
		DeviceDisplay display = device.getDeviceDisplay();
		if (!(display instanceof J2SEDeviceDisplay))
		{
			return;
		}
		J2SEDeviceDisplay screen = (J2SEDeviceDisplay) display;
		MutableImage screenImage = screen.getDisplayImage();
		if (screenImage == null)
		{
			return;
		}
		// The canvas sits at the paintable area's corner of the display image.
		Rectangle paintable = screen.getDisplayPaintable();
		int left = x;
		int top = y;
		if (paintable != null)
		{
			left += paintable.x;
			top += paintable.y;
		}
		// The emulator paints into the same image while holding its lock.
		synchronized (screenImage)
		{
			screenImage.getGraphics().drawImage(image, left, top, Graphics.TOP | Graphics.LEFT);
		}
		screen.repaint(x, y, image.getWidth(), image.getHeight());
	}
}
