/*
 * Shows a "Loading..." screen: run redraws the frame about every 100 ms, drawing centred white
 * text and blitting it, until CGame.quit is set or running is cleared.
 */
package Boxe;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class LoadingScreen extends GameScreen
{
	static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public void paint(Graphics g)
	{

	}

	public void handleInput()
	{

	}

	public void updateScreen()
	{
		Graphics g = frameImage.getImage().getGraphics();
		g.setColor(255, 255, 255);
		frameImage.clear((byte) 1);
		g.setFont(font);
		g.drawString("Loading...", 50, 42, Graphics.BASELINE | Graphics.HCENTER);
		frameImage.blitToScreen(0, 0);
	}

	public void run()
	{
		try
		{
			System.gc();
			running = true;

			while(!CGame.quit && running)
			{
				updateScreen();
				Thread.sleep(100);
			}
		}
		catch(Exception e)
		{
			// Any exception, such as an interrupted sleep, ends the loop and the thread after
			// printing.
			System.out.println("Exception: " + e);
		}
	}
}
