/*
 * Drives the title screen of a started game through three jobs: turning sound and vibration off
 * and on, opening and leaving the help form, and entering the key code that raises the level.
 * Commands go in through Harness.command, and key presses go straight into
 * TitleScreen.keyReleased. The tests then check the commands left on the title, CGame's option
 * bytes, and what Play and Vibration print, captured by swapping System.out.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class TitleJobTest
{
	/**
	 * Runs once for the whole class, so all tests share one game and its CGame state. The toggle
	 * test turns sound and vibration back on before it ends. Only keyCodeUnlocksMike changes the
	 * level, and it expects to find it at 1.
	 */
	@BeforeClass
	public static void up() throws Exception
	{
		Harness.start(null);
	}

	/** What the phone's speaker and vibrator stand-ins print while the call runs. */
	static String printed(Runnable call)
	{
		// System.out is put back in the finally block, so output after the call reaches the
		// console again even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try
		{
			call.run();
		}
		finally
		{
			System.setOut(out);
		}
		return bytes.toString();
	}

	/**
	 * Calling both in one capture shows, from a single string, which of the two outputs the
	 * current options let through.
	 */
	static final Runnable PLAY_AND_VIBRATE = new Runnable()
	{
		public void run()
		{
			CGame.Play(1);
			CGame.Vibration(50);
		}
	};

	/** Job 9: each toggle flips to its opposite command, and off silences Play or Vibration. */
	@Test
	public void soundAndVibratorToggles() throws Exception
	{
		Displayable title = Harness.current();
		// At the start both options are on, so both lines must appear.
		String both = printed(PLAY_AND_VIBRATE);
		assertTrue(both.contains("Melody") && both.contains("Vibrator"));

		Harness.command(CGame.soundOffCommand);
		Vector commands = Harness.commands(title);
		assertTrue(commands.contains(CGame.soundOnCommand));
		assertFalse(commands.contains(CGame.soundOffCommand));
		// With sound off, Play prints nothing while Vibration still prints.
		String vibrationOnly = printed(PLAY_AND_VIBRATE);
		assertFalse(vibrationOnly.contains("Melody"));
		assertTrue(vibrationOnly.contains("Vibrator"));

		Harness.command(CGame.vibratorOffCommand);
		assertTrue(Harness.commands(title).contains(CGame.vibratorOnCommand));
		// With both options off, nothing at all is printed, not even an empty line.
		assertEquals("", printed(PLAY_AND_VIBRATE));

		// Both are turned back on, and the original commands are checked, so the other tests find
		// the title as it began.
		Harness.command(CGame.soundOnCommand);
		Harness.command(CGame.vibratorOnCommand);
		assertTrue(Harness.commands(title).contains(CGame.soundOffCommand));
		assertTrue(Harness.commands(title).contains(CGame.vibratorOffCommand));
	}

	/** Job 10: Help shows the help form, each time, and Back returns to the screen it came from, which runs on. */
	@Test
	public void helpAndBack() throws Exception
	{
		final Displayable title = Harness.current();
		for (int time = 0; time < 2; time++)
		{
			Harness.command(CGame.helpCommand);
			// The form may appear only after the command has returned, so the test polls for it
			// rather than checking at once.
			Harness.waitFor(new Harness.Condition()
			{
				public boolean holds()
				{
					return Harness.current() instanceof Form;
				}
			}, 5000);
			Form help = (Form) Harness.current();
			assertEquals("Help", help.getTitle());
			assertEquals(8, help.size());
			// The title's loop waits while the form hides it, then runs again after Back.
			Thread.sleep(1500);
			Harness.command(CGame.backCommand);
			Harness.waitFor(new Harness.Condition()
			{
				public boolean holds()
				{
					// TIMED_WAITING is the state of a thread in Thread.sleep or a timed wait. The
					// test reads it as the title's loop having resumed its timed pause once the
					// title is current again.
					return Harness.current() == title
							&& CGame.screen_thread.getState() == Thread.State.TIMED_WAITING;
				}
			}, 5000);
		}
	}

	/** Job 11: the key code 0 0 8 0 on the title unlocks Fight Mike; a wrong key starts over. */
	@Test
	public void keyCodeUnlocksMike() throws Exception
	{
		TitleScreen title = (TitleScreen) Harness.current();
		// Traced: 0 and 0 match the code, 5 breaks it, 8 does not begin it, and the final 0 begins
		// it again. The code is never completed, so the level stays 1.
		int[] keys = { Canvas.KEY_NUM0, Canvas.KEY_NUM0, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM0 };
		for (int i = 0; i < keys.length; i++)
			title.keyReleased(keys[i]);
		assertEquals(1, CGame._options[CGame.LEVEL]);
		// The last 0 above began the code again, so a wrong key clears it first.
		keys = new int[] { Canvas.KEY_NUM5, Canvas.KEY_NUM0, Canvas.KEY_NUM0, Canvas.KEY_NUM8, Canvas.KEY_NUM0 };
		for (int i = 0; i < keys.length; i++)
			title.keyReleased(keys[i]);
		// After the leading 5 clears the partial code, 0 0 8 0 completes it. The level is then 3,
		// and both fight commands are on the title.
		assertEquals(3, CGame._options[CGame.LEVEL]);
		assertTrue(Harness.commands(title).contains(CGame.mikeCommand));
		assertTrue(Harness.commands(title).contains(CGame.hippoCommand));
	}
}
