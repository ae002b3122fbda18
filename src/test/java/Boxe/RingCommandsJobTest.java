package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RingCommandsJobTest
{
	/** Job 8: Restart Match and Back to Menu from the ring's commands. */
	@Test
	public void restartMatchAndBackToMenu() throws Exception
	{
		Harness.start(null);
		Harness.command(CGame.newGameCommand);
		FightScreen2 ring = Harness.waitForFight();
		assertTrue(Harness.commands(ring).contains(CGame.rematchCommand));
		FightScreen2.roundNumber = 2;
		FightScreen2.secondsLeft = 100;
		Harness.command(CGame.rematchCommand);
		assertEquals(1, FightScreen2.roundNumber);
		assertEquals(180, FightScreen2.secondsLeft);
		assertEquals(0, FightScreen2.match.soundState);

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
