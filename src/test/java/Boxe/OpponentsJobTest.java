/*
 * Starts the game from an options file whose third byte, 3, is the level, and checks that the
 * title offers both unlocked fights. It then plays Fight Mike, Back to Menu and Fight Hippo,
 * checking each time that the ring loads the right opponent class and name.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class OpponentsJobTest
{
	/** Job 3: at level 3 the title offers Fight Hippo and Fight Mike, each loading its opponent. */
	@Test
	public void fightHippoAndFightMikeFromTheTitle() throws Exception
	{
		Harness.start(new byte[] { 1, 1, 3 });
		Vector commands = Harness.commands(Harness.current());
		assertTrue(commands.contains(CGame.hippoCommand));
		assertTrue(commands.contains(CGame.mikeCommand));
		Harness.command(CGame.mikeCommand);
		Harness.waitForFight();
		assertEquals("Mike", FightScreen.name);
		assertTrue(FightScreen2.opponent instanceof MikeBoxer);
		// resetCommand is Back to Menu; the next fight is chosen only once the title is idle.
		Harness.command(CGame.resetCommand);
		Harness.waitForScreen(TitleScreen.class);
		Harness.command(CGame.hippoCommand);
		Harness.waitForFight();
		assertEquals("Hippo", FightScreen.name);
		assertTrue(FightScreen2.opponent instanceof HippoOpponent);
	}
}
