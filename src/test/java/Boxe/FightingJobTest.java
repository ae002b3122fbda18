/*
 * End-to-end test of the player's controls in a live match against Joe, driven through the ring's
 * keyPressed and keyReleased. waitIdle and pressUntil poll FightScreen2.boxer from the test thread
 * while the game thread runs. Every check therefore waits for a state instead of relying on
 * timing. The random source is fixed first to keep Joe passive, then reseeded at the end so he
 * fights back.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FightingJobTest
{
	static FightScreen2 ring;

	/** Waits until he stands idle with no tap pending. */
	static void waitIdle() throws InterruptedException
	{
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				Opponent boxer = FightScreen2.boxer;
				// A pending tap whose timer has reached 10 no longer counts against being idle.
				return boxer.state == 0 && (!boxer.tapPending || boxer.tapTimer >= 10);
			}
		}, 5000);
	}

	/** Presses the key when he is idle, until he takes the state (a hit may keep him busy). */
	static void pressUntil(int key, int state) throws InterruptedException
	{
		// A press can be lost while a hit keeps him busy, so it is repeated for up to ten seconds.
		// The final assert fails if the state never came.
		long end = System.currentTimeMillis() + 10000;
		do
		{
			waitIdle();
			ring.keyPressed(key);
		}
		while (FightScreen2.boxer.state != state && System.currentTimeMillis() < end);
		assertEquals(state, FightScreen2.boxer.state);
	}

	/** Job 4: punches, guard, dodges and the held-up power punch; hits cost health both ways. */
	@Test
	public void punchesGuardDodgesAndHits() throws Exception
	{
		Harness.start(null);
		Harness.command(CGame.newGameCommand);
		ring = Harness.waitForFight();
		Opponent boxer = FightScreen2.boxer;
		// Every draw 59: Joe keeps his guard and never attacks, and two-way picks take the right.
		Harness.roll(59);

		pressUntil(Canvas.KEY_NUM4, 6);
		pressUntil(Canvas.KEY_NUM6, 7);
		pressUntil(Canvas.KEY_NUM7, 8);
		pressUntil(Canvas.KEY_NUM9, 9);
		// Down guards, releasing it ends the guard, and a quick second tap dodges.
		pressUntil(ring.getKeyCode(Canvas.DOWN), 10);
		ring.keyReleased(ring.getKeyCode(Canvas.DOWN));
		assertEquals(0, boxer.state);
		ring.keyPressed(ring.getKeyCode(Canvas.DOWN));
		// Either dodge state is accepted here.
		assertTrue(boxer.state == 8 || boxer.state == 9);

		// Up held for 8 ticks and released throws a power punch and uses one up.
		int powerPunches = boxer.hitCount;
		waitIdle();
		ring.keyPressed(ring.getKeyCode(Canvas.UP));
		// Up starts charging in state 2 or 4, picked by chargeLeft.
		assertTrue(boxer.charging && boxer.state == (boxer.chargeLeft ? 2 : 4));
		// A charge broken off by a hit also ends the wait, so the release still happens.
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return FightScreen2.boxer.chargeTime >= 8 || !FightScreen2.boxer.charging;
			}
		}, 5000);
		ring.keyReleased(ring.getKeyCode(Canvas.UP));
		assertEquals(13, boxer.state);
		assertEquals(powerPunches - 1, boxer.hitCount);

		// A high left lands on Joe's guard at full health; then, left to chance, he hits back.
		pressUntil(Canvas.KEY_NUM1, 2);
		ring.keyReleased(Canvas.KEY_NUM1);
		assertEquals(3, boxer.state);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				// Joe's health is full at 32, so any drop shows damage was dealt.
				return FightScreen.health < 32;
			}
		}, 5000);
		// A seeded Random replaces the fixed roll, so Joe's choices vary but repeat on every run.
		// The test ends once the player's stamina falls below its full 32.
		CGame.rand = new Random(1);
		Harness.waitFor(new Harness.Condition()
		{
			public boolean holds()
			{
				return FightScreen2.boxer.stamina < 32;
			}
		}, 30000);
	}
}
