/*
 * Shared driver for the job tests. start boots the MIDlet on a daemon thread and blocks until the
 * title is idle. The other helpers then read and set the game's static fields, which the game
 * thread uses at the same time. Every wait goes through waitFor, which polls a Condition every 20
 * ms and fails the test on timeout. command feeds commands straight to CGame, roll fixes the
 * random draws, and decideOnKnockdowns forces the end of a match.
 */
package Boxe;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Assert;

/**
 * Starts the game in MicroEmulator, headless in the test JVM, and drives it as a player would.
 * MicroEmulator runs one MIDlet a JVM, so Surefire gives every test class its own JVM.
 */
class Harness
{
	interface Condition
	{
		boolean holds();
	}

	/**
	 * Temporary directory handed to the game as its file store; OptionsJobTest reads the options
	 * file back from here.
	 */
	static java.io.File files;

	/** Starts the MIDlet with the given options file (null: none) and waits for the title. */
	static void start(byte[] options) throws Exception
	{
		// A new directory on every start, so no test sees options written by another.
		files = Files.createTempDirectory("siemens-files").toFile();
		if (options != null)
		{
			FileOutputStream out = new FileOutputStream(new java.io.File(files, "options"));
			out.write(options);
			out.close();
		}
		// Set before the emulator thread starts, so the property is in place when the game reads
		// it.
		System.setProperty("siemens.files", files.getPath());
		// startApp never returns, so the emulator gets a thread of its own.
		Thread emulator = new Thread(new Runnable()
		{
			public void run()
			{
				org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "Boxe.CGame" });
			}
		});
		// Daemon, so the test JVM can end while startApp is still running.
		emulator.setDaemon(true);
		emulator.start();
		// CGame's commands need the emulated device, so CGame is not touched before it is up.
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return org.microemu.device.DeviceFactory.getDevice() != null;
			}
		}, 30000);
		waitFor(new Condition()
		{
			public boolean holds()
			{
				// Both must hold: the title is shown, and the game is idle, not still loading.
				return current() instanceof TitleScreen && CGame._game_state == CGame.GAME_IDLE;
			}
		}, 30000);
	}

	/** Makes every roll of the game's random numbers give value. */
	static void roll(final int value)
	{
		// Only the no-argument nextInt is replaced; other Random methods keep their usual
		// behaviour.
		CGame.rand = new Random()
		{
			public int nextInt()
			{
				return value;
			}
		};
	}

	static Displayable current()
	{
		// Null until CGame has its instance, so conditions can poll this before the MIDlet is up.
		return CGame._theGame == null ? null : Display.getDisplay(CGame._theGame).getCurrent();
	}

	/** The commands a screen offers, read from MicroEmulator's own list. */
	static java.util.Vector commands(Displayable screen) throws Exception
	{
		// Reached by reflection with access forced, since it is called from outside
		// MicroEmulator's Displayable.
		java.lang.reflect.Method list = Displayable.class.getDeclaredMethod("getCommands");
		list.setAccessible(true);
		return (java.util.Vector) list.invoke(screen);
	}

	static void command(Command command)
	{
		// Calls the listener directly on the test thread, with the screen now shown, as a soft key
		// press would.
		CGame._theGame.commandAction(command, current());
	}

	static void waitFor(Condition condition, long millis) throws InterruptedException
	{
		// The condition is checked before each sleep, so one that already holds returns at once.
		// The timeout fails the test only while the condition is false.
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds())
		{
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the screen shown is of the given class. */
	static void waitForScreen(final Class screen) throws InterruptedException
	{
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return screen.isInstance(current()) && CGame._game_state == CGame.GAME_IDLE;
			}
		}, 30000);
	}

	/** Ends the fight after round 3, decided on the given knockdowns. */
	static void decideOnKnockdowns(int opponentKnockdowns, int boxerKnockdowns)
	{
		FightScreen2.match.opponentKnockdowns = opponentKnockdowns;
		FightScreen2.match.boxerKnockdowns = boxerKnockdowns;
		// Round 3 with one second left lets the clock run out on the next second, and the
		// knockdowns set here decide.
		FightScreen2.roundNumber = 3;
		FightScreen2.secondsLeft = 1;
	}

	/** Waits until the ring is shown and the player may fight (match phase 6). */
	static FightScreen2 waitForFight() throws InterruptedException
	{
		waitFor(new Condition()
		{
			public boolean holds()
			{
				// matchOver keeps a match that has just ended from counting as a fight.
				return current() == CGame._ring_screen && CGame._game_state == CGame.GAME_IDLE
						&& FightScreen2.match != null && FightScreen2.match.phase == 6
						&& !FightScreen2.matchOver;
			}
		}, 30000);
		return (FightScreen2) CGame._ring_screen;
	}
}
