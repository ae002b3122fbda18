// Stand-in for the Siemens phone's com.siemens.mp.game.GraphicObjectManager: a list of sprites and
// backgrounds painted, in the order they were added, into an ExtendedImage.
package com.siemens.mp.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicObjectManager
{
	private final Vector<GraphicObject> objects = new Vector<GraphicObject>();

	public GraphicObjectManager()
	{
	}

	/**
	 * An object already in the list is not added again.
	 */
	public synchronized void addObject(GraphicObject object)
	{
		if (object != null && !objects.contains(object))
		{
			objects.addElement(object);
		}
	}

	public synchronized void deleteObject(GraphicObject object)
	{
		objects.removeElement(object);
	}

	/**
	 * Paints the visible objects, first added first, offset by (x, y), into img's image.
	 */
	public void paint(ExtendedImage img, int x, int y)
	{
		GraphicObject[] snapshot;
		synchronized (this)
		{
			snapshot = new GraphicObject[objects.size()];
			objects.copyInto(snapshot);
		}
		Image image = img.getImage();
		Graphics g = image.getGraphics();
		for (int i = 0; i < snapshot.length; i++)
		{
			if (snapshot[i].isVisible())
			{
				snapshot[i].paint(g, x, y, image.getWidth(), image.getHeight());
			}
		}
	}
}
