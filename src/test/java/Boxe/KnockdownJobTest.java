/*
 * End-to-end test of knockdowns against Joe. Health or stamina is cut directly, and the referee's
 * phase on FightScreen2.match shows what follows: 2 for the count, 7 for the end of the match.
 * waitForPhase polls that phase, and Harness.waitForFight marks the return to fighting.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KnockdownJobTest
{
	static void waitForPhase(final int phase) throws InterruptedException
	{
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return FightScreen2.match.phase == phase;
			}
		}, 20000);
	}

	/**
	 * Job 5: a boxer with no life left goes down and is counted, the player gets up by pressing
	 * keys, Joe by chance, and a third knockdown in a round ends the match, won here.
	 */
	@Test
	public void knockdownsAreCountedAndTheThirdEndsTheMatch() throws Exception
	{
		Harness.start(null);
		Harness.command(CGame.newGameCommand);
		FightScreen2 ring = Harness.waitForFight();
		PlayerBoxer match = FightScreen2.match;

		// All 32 stamina gone puts the player down and starts the count.
		FightScreen2.boxer.loseStamina(32);
		waitForPhase(2);
		assertEquals(1, match.boxerKnockdowns);
		assertEquals(5, FightScreen2.boxer.animType);
		// Each press of 5 counts toward getting up; six are sent before the count can end.
		for (int i = 0; i < 6; i++)
			ring.keyPressed(Canvas.KEY_NUM5);
		Harness.waitForFight();
		assertEquals(1, match.boxerKnockdowns);

		// No draw lets Joe up early, so he gets up at the count of 9.
		Harness.roll(999);
		// A body hit costs 3, so health 3 brings Joe to 0 and down.
		FightScreen.health = 3;
		FightScreen2.opponent.onBodyHitRecoil(FightScreen2.boxer);
		waitForPhase(2);
		assertEquals(1, match.opponentKnockdowns);
		assertEquals(5, FightScreen.currentAction);
		Harness.waitForFight();
		// Getting up refills some of his health.
		assertTrue(FightScreen.health > 0);

		// Two knockdowns already this round make the next one the third.
		match.opponentRoundKnockdowns = 2;
		FightScreen.health = 3;
		FightScreen2.opponent.onBodyHitRecoil(FightScreen2.boxer);
		waitForPhase(7);
		assertEquals(3, match.opponentRoundKnockdowns);
		// The winner's pose leads to the next opponent.
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return "Hippo".equals(FightScreen.name);
			}
		}, 20000);
	}
}
