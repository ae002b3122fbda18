/*
 * Unit tests of how MikeBoxer, JoeRound and HippoOpponent take damage and react to the player's
 * punches, and what their punches cost the player's Opponent. The opponent's health, animation and
 * action are static on FightScreen. Each test therefore sets the ones a rule reads before every
 * call, and Harness.roll fixes the draws.
 */
package Boxe;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The computer boxers' damage and their reactions to the player's punches, and theirs on him. */
public class ReactionRulesTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		Harness.start(null);
	}

	@Test
	public void damageStopsAtZeroAndKnocksMikeDown()
	{
		MikeBoxer mike = new MikeBoxer((short) 35, (short) 10);
		mike.startAnimation((short) 4);
		// From full 32, damage 3 leaves 29; above 0 the animation is left as it was.
		mike.takeDamage(3);
		assertEquals(29, FightScreen.health);
		assertEquals(4, FightScreen.currentAnim);
		FightScreen.repeatLimit = 2;
		// 30 more would go below 0, so health stops at 0. With body-hit animation 4 playing he
		// goes down into 7, and the repeat limit is cleared.
		mike.takeDamage(30);
		assertEquals(0, FightScreen.health);
		assertEquals(7, FightScreen.currentAnim);
		assertEquals(0, FightScreen.repeatLimit);
		// a face hit at 0 health leads to 6 instead
		mike.startAnimation((short) 3);
		mike.takeDamage(1);
		assertEquals(6, FightScreen.currentAnim);
		// recovering adds 0..19 and caps at 32; before round 1 it refills
		Harness.roll(19);
		FightScreen.health = 20;
		// 20 + 19 is capped at 32. In round 1, recovering refills from 0 and also resets the
		// animation to 0.
		mike.recoverHealth(2);
		assertEquals(32, FightScreen.health);
		FightScreen.health = 0;
		mike.recoverHealth(1);
		assertEquals(32, FightScreen.health);
		assertEquals(0, FightScreen.currentAnim);
	}

	@Test
	public void joeBlocksBodyHitsWhenWeak()
	{
		JoeRound joe = new JoeRound((short) 35, (short) 8);
		Opponent boxer = new Opponent((short) 34, (short) 30);
		// 20 % 60 is below 50, 20 % 20 is 0 and 20 % 3 is 2
		Harness.roll(20);
		// at full health the hit lands, and the roll of 20 gives the player a power punch
		FightScreen.currentAction = 1;
		// A body hit costs 3 here (32 − 3 = 29), and 20 % 20 = 0 adds a power punch, taking
		// hitCount from 0 to 1.
		joe.onBodyHit(boxer);
		assertEquals(29, FightScreen.health);
		assertEquals(4, FightScreen.currentAnim);
		assertEquals(1, boxer.hitCount);
		// below 16 it is blocked, and the block costs the player 1
		FightScreen.health = 15;
		joe.onBodyHit(boxer);
		assertEquals(15, FightScreen.health);
		assertEquals(11, FightScreen.currentAnim);
		// The player's health goes from 20 to 19.
		assertEquals(19, boxer.health);
		// unless he is already reeling (action 11), and then there is no power punch
		FightScreen.currentAction = 11;
		joe.onBodyHit(boxer);
		// Through the reel the hit lands (15 − 3 = 12), and hitCount stays at 1.
		assertEquals(12, FightScreen.health);
		assertEquals(1, boxer.hitCount);
		// during action 12 the hit lands and queues animation 5, 20 % 3 + 3 times
		FightScreen.currentAction = 12;
		joe.onBodyHit(boxer);
		assertEquals(9, FightScreen.health);
		assertEquals(4, FightScreen.currentAnim);
		assertEquals(5, FightScreen.nextAnim);
		assertEquals(5, FightScreen.repeatLimit);
	}

	@Test
	public void hippoFallsToAFaceHitWhileReeling()
	{
		HippoOpponent hippo = new HippoOpponent((short) 38, (short) 10);
		Opponent boxer = new Opponent((short) 34, (short) 30);
		FightScreen.currentAction = 13;
		// While action 13 plays, a face hit costs only 1 and he blocks right. During action 2 the
		// same hit takes all 31 left and knocks him down.
		hippo.onFaceHitRecoil(boxer);
		assertEquals(31, FightScreen.health);
		assertEquals(KeyStates.STATE_BLOCK_RIGHT, FightScreen.currentAnim);
		FightScreen.currentAction = 2;
		hippo.onFaceHitRecoil(boxer);
		assertEquals(0, FightScreen.health);
		assertEquals(KeyStates.STATE_KNOCKDOWN, FightScreen.currentAnim);
	}

	@Test
	public void opponentPunchesCostThePlayerUnlessHeIsDown()
	{
		JoeRound joe = new JoeRound((short) 35, (short) 8);
		Opponent boxer = new Opponent((short) 34, (short) 30);
		boxer.hitCount = 2;
		FightScreen.currentAction = 6;
		boxer.animType = 0;
		// Unguarded (animType 0), action 6 costs 5 stamina, 1 health and one power punch, and puts
		// the player in state 1.
		joe.checkPunchHit(boxer);
		assertEquals(27, boxer.stamina);
		assertEquals(19, boxer.health);
		assertEquals(1, boxer.hitCount);
		assertEquals(1, boxer.state);
		// a guard (13) takes only 1 from stamina, and keeps the power punch
		boxer.animType = 13;
		joe.checkPunchHit(boxer);
		assertEquals(26, boxer.stamina);
		assertEquals(18, boxer.health);
		assertEquals(1, boxer.hitCount);
		assertEquals(17, boxer.state);
		boxer.animType = 5;
		// animType 5 is the down pose; the punch costs nothing.
		joe.checkPunchHit(boxer);
		assertEquals(26, boxer.stamina);
		// actions 9 and 10 break the guard
		boxer.animType = 13;
		FightScreen.currentAction = 10;
		// Through the broken guard it costs 3 stamina, 1 health and the last power punch.
		joe.checkPunchHit(boxer);
		assertEquals(23, boxer.stamina);
		assertEquals(17, boxer.health);
		assertEquals(0, boxer.hitCount);
		assertEquals(1, boxer.state);
	}
}
