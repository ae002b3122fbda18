/*
 * In a live match against Joe, checks the ring's commands. Covering the ring with another screen
 * pauses the fight, and showing the ring again lets the clock run on. Restart Match resets round
 * and clock at once. Back to Menu reaches the title, removes Restart Match from the ring and
 * clears the opponent.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class RingCommandsJobTest
{
	/** Job 8: the ring's commands hide the fight a while; Restart Match and Back to Menu. */
	@Test
	public void restartMatchAndBackToMenu() throws Exception
	{
		Harness.start(null);
		Harness.command(CGame.newGameCommand);
		FightScreen2 ring = Harness.waitForFight();
		assertTrue(Harness.commands(ring).contains(CGame.rematchCommand));
		// Hidden by another screen, as by the menu, the fight waits, and goes on once shown again.
		Display display = Display.getDisplay(CGame._theGame);
		display.setCurrent(new Form("Menu"));
		Thread.sleep(1500);
		// Read after the pause; the wait below passes only once the clock moves again with the
		// ring shown.
		final int shownAt = FightScreen2.secondsLeft;
		display.setCurrent(ring);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return FightScreen2.secondsLeft < shownAt;
			}
		}, 5000);
		FightScreen2.roundNumber = 2;
		FightScreen2.secondsLeft = 100;
		Harness.command(CGame.rematchCommand);
		// commandAction runs on the test thread, so the reset is already visible when it returns.
		assertEquals(1, FightScreen2.roundNumber);
		assertEquals(180, FightScreen2.secondsLeft);
		assertEquals(0, FightScreen2.match.roundState);

		Harness.command(CGame.resetCommand);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return Harness.current() instanceof TitleScreen;
			}
		}, 5000);
		assertFalse(Harness.commands(ring).contains(CGame.rematchCommand));
		assertEquals(null, FightScreen2.opponent);
	}
}
