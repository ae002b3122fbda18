/*
 * Checks the round trip of options through the file Harness puts in its temporary directory. The
 * title's commands reflect the bytes read at start, one command turns sound on, and Exit must
 * write the new bytes back.
 */
package Boxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class OptionsJobTest
{
	/** Job 12: the options file is read at start, and Exit writes the options back. */
	@Test
	public void exitWritesTheOptionsReadAtStart() throws Exception
	{
		// vibrator off, sound off, level 2
		Harness.start(new byte[] { 0, 0, 2 });
		Vector commands = Harness.commands(Harness.current());
		// Each offers the opposite of its setting, so off settings show the On commands; level 2
		// unlocks Hippo.
		assertTrue(commands.contains(CGame.soundOnCommand));
		assertTrue(commands.contains(CGame.vibratorOnCommand));
		assertTrue(commands.contains(CGame.hippoCommand));
		Harness.command(CGame.soundOnCommand);
		Harness.command(CGame.exitCommand);
		// destroyApp writes the options, then drops the screens.
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return CGame._title_screen == null;
			}
		}, 5000);
		// Only the middle byte, sound, changed from 0 to 1.
		assertArrayEquals(new byte[] { 0, 1, 2 }, Files.readAllBytes(new java.io.File(Harness.files, "options").toPath()));
	}
}
