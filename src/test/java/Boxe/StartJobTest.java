/*
 * Starts the game once through Harness with a null argument and checks what it leaves behind:
 * which screen objects CGame holds, the three default option bytes, and which commands the current
 * displayable carries.
 */
package Boxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class StartJobTest
{
	/** Job 1 and the missing options file: loading, then the title with its commands at level 1. */
	@Test
	public void startShowsTheTitleWithItsCommands() throws Exception
	{
		Harness.start(null);
		assertTrue(CGame._init_screen instanceof LoadingScreen2);
		assertTrue(CGame._ring_screen instanceof FightScreen2);
		// No options file: vibrator on, sound on, level 1.
		assertArrayEquals(new byte[] { 1, 1, 1 }, CGame._options);
		Vector commands = Harness.commands(Harness.current());
		assertTrue(commands.contains(CGame.newGameCommand));
		assertTrue(commands.contains(CGame.helpCommand));
		assertTrue(commands.contains(CGame.exitCommand));
		assertTrue(commands.contains(CGame.soundOffCommand));
		assertTrue(commands.contains(CGame.vibratorOffCommand));
		// The hippo and Mike commands are absent at level 1; TitleJobTest finds both on the title
		// once the key code has set the level to 3.
		assertFalse(commands.contains(CGame.hippoCommand));
		assertFalse(commands.contains(CGame.mikeCommand));
	}
}
