/*
 * Plays a match against Joe to a loss. One second left in round 1 lets the clock reach 0:00, and
 * round 2 must start at 180 seconds with the player's knockdown kept. decideOnKnockdowns(1, 1)
 * then ends round 3 in a tie, which must show the losing EndScreen.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RoundsJobTest
{
	/**
	 * Job 6 and a loss: at 0:00 the next round starts; after round 3 the knockdowns decide, a tie
	 * going to the opponent, whose win shows the losing end screen, and Back to Menu the title.
	 */
	@Test
	public void roundsEndAtZeroAndKnockdownsDecide() throws Exception
	{
		Harness.start(null);
		Harness.command(CGame.newGameCommand);
		Harness.waitForFight();
		FightScreen2.match.boxerKnockdowns = 1;
		FightScreen2.secondsLeft = 1;
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return FightScreen2.roundNumber == 2 && FightScreen2.secondsLeft == 180;
			}
		}, 10000);
		// The match knockdowns stay and the round ones start over.
		assertEquals(1, FightScreen2.match.boxerKnockdowns);
		Harness.waitForFight();

		// Equal knockdowns, one each: the tie goes to Joe.
		Harness.decideOnKnockdowns(1, 1);
		Harness.waitForScreen(EndScreen.class);
		EndScreen end = (EndScreen) Harness.current();
		assertFalse(end.coolEnding);
		Harness.command(CGame.resetCommand);
		Harness.waitForScreen(TitleScreen.class);
	}
}
