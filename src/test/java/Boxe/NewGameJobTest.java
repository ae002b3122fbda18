/*
 * Runs New Game from the title and follows the screens by polling Harness.current(): first the
 * combat loader, then the ring with roundState 1. It then checks that Joe is the opponent, the
 * round is 1 and the clock reads no more than 180 seconds. Finally it waits for the clock to drop
 * once fighting begins, which shows the clock runs.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameJobTest
{
	/** Job 2: New Game shows the combat loader, then the ring against Joe with the clock at 3:00. */
	@Test
	public void newGameLoadsTheRingAgainstJoe() throws Exception
	{
		Harness.start(null);
		Harness.command(CGame.newGameCommand);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return Harness.current() instanceof CombatLoader;
			}
		}, 5000);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return Harness.current() == CGame._ring_screen && FightScreen2.match.roundState == 1;
			}
		}, 10000);
		assertEquals("Joe", FightScreen.name);
		assertTrue(FightScreen2.opponent instanceof JoeRound);
		assertEquals(1, FightScreen2.roundNumber);
		assertTrue(FightScreen2.secondsLeft <= 180);
		// Saved before the fight begins, to be compared once the clock is running.
		final int shown = FightScreen2.secondsLeft;
		Harness.waitForFight();
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return FightScreen2.secondsLeft < shown;
			}
		}, 5000);
	}
}
