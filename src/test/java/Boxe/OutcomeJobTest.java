/*
 * Plays out the end of the game with the results forced. From level 2 it fights Hippo and sets
 * knockdowns so Hippo loses, then expects Mike next and the level raised to 3. It then beats Mike
 * and expects the winning EndScreen, after which Back to Menu must reach the title.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OutcomeJobTest
{
	/** Job 7: beating Hippo leads to Mike, beating Mike to the winning end screen and the title. */
	@Test
	public void beatingHippoThenMikeWinsTheGame() throws Exception
	{
		Harness.start(new byte[] { 1, 1, 2 });
		Harness.command(CGame.hippoCommand);
		Harness.waitForFight();
		assertEquals("Hippo", FightScreen.name);
		Harness.decideOnKnockdowns(1, 0);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return "Mike".equals(FightScreen.name);
			}
		}, 20000);
		assertEquals(3, CGame._options[CGame.LEVEL]);
		Harness.waitForFight();
		Harness.decideOnKnockdowns(2, 1);
		Harness.waitForScreen(EndScreen.class);
		EndScreen end = (EndScreen) Harness.current();
		assertTrue(end.coolEnding);
		Harness.command(CGame.resetCommand);
		Harness.waitForScreen(TitleScreen.class);
		// Leaving the end screen removes its Back to Menu command.
		assertFalse(Harness.commands(end).contains(CGame.resetCommand));
	}
}
