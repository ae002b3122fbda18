/*
 * Unit tests for how the player's boxer (Opponent) and the computer opponents step through their
 * animation tables. Harness.start runs once for the class, so the emulator is up before any figure
 * is built. The step and frames helpers call update or updateFrame with a null Graphics a given
 * number of times. Each test starts an animation and counts updates to see when the step, state or
 * animation changes. The opponent's frame, animation and speed are static on FightScreen, so every
 * opponent test starts its own animation before reading them.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Stepping and looping of the boxer's states and of the opponent's (static) animation tables. */
public class AnimationRulesTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		Harness.start(null);
	}

	/**
	 * Each call is one update of the boxer's tick counter. Graphics is null, so only the state
	 * fields are checked here, never drawing.
	 */
	static void step(Opponent boxer, int updates)
	{
		for (int i = 0; i < updates; i++)
		{
			boxer.update(null);
		}
	}

	static void frames(FightScreen opponent, int updates)
	{
		for (int i = 0; i < updates; i++)
		{
			opponent.updateFrame(null);
		}
	}

	@Test
	public void boxerStepsTakeTicksOverSpeedThenNextState()
	{
		Opponent boxer = new Opponent((short) 34, (short) 30);
		// state 0: two steps of 5 ticks; at speed 2 each takes 3 updates
		boxer.setStateWithSpeed((short) 0, (short) 2);
		// Five ticks at speed 2 take three updates. After two updates step 0 is still current, and
		// the third moves to step 1.
		step(boxer, 2);
		assertEquals(0, boxer.frameStep);
		step(boxer, 1);
		assertEquals(1, boxer.frameStep);
		// Three more updates finish step 1, and the state starts over at step 0 with its speed
		// back at 1.
		step(boxer, 3);
		assertEquals(0, boxer.frameStep);
		assertEquals(1, boxer.speed);
		// state 3: four steps of 1 tick, then back to 0
		boxer.forceAction((short) 3);
		// Three of the four 1-tick steps leave state 3 running, and the fourth ends it.
		step(boxer, 3);
		assertEquals(3, boxer.state);
		step(boxer, 1);
		assertEquals(0, boxer.state);
	}

	@Test
	public void boxerLoopRestartsAtZeroThenAtLoopReset()
	{
		Opponent boxer = new Opponent((short) 34, (short) 30);
		// Loop limit 1 and reset step 2 on the four 1-tick steps of state 3. The first pass wraps
		// to step 0, and the second wraps to step 2 and uses up the limit. The last two steps then
		// lead to state 0.
		boxer.startAnimation((short) 3, 1, 2);
		step(boxer, 4);
		assertEquals(3, boxer.state);
		assertEquals(0, boxer.frameStep);
		step(boxer, 4);
		assertEquals(3, boxer.state);
		assertEquals(2, boxer.frameStep);
		assertEquals(0, boxer.loopLimit);
		step(boxer, 2);
		assertEquals(0, boxer.state);
	}

	@Test
	public void boxerActionsStartOnlyFromInterruptibleStates()
	{
		Opponent boxer = new Opponent((short) 34, (short) 30);
		boxer.forceAction((short) 3);
		// State 3 cannot be interrupted, so the request fails and leaves state and speed alone.
		// From state 10 it succeeds, and the delay becomes the speed.
		assertFalse(boxer.startActionWithDelay((short) 6, (short) 3));
		assertEquals(3, boxer.state);
		assertEquals(1, boxer.speed);
		boxer.forceAction((short) 10);
		assertTrue(boxer.startActionWithDelay((short) 6, (short) 3));
		assertEquals(6, boxer.state);
		assertEquals(3, boxer.speed);
	}

	@Test
	public void opponentFramesTakeDurationOverSpeedThenLoopTo()
	{
		JoeRound joe = new JoeRound((short) 35, (short) 8);
		// Joe's animation 10: frames of 3 and 5 ticks, then animation 0
		joe.startAnimationWithSpeed((short) 10, (short) 2);
		// At speed 2, frame 0 (3 ticks) lasts two updates and frame 1 (5 ticks) lasts three. After
		// five updates in all, animation 0 starts with speed 1.
		frames(joe, 1);
		assertEquals(0, FightScreen.frameIndex);
		frames(joe, 1);
		assertEquals(1, FightScreen.frameIndex);
		frames(joe, 2);
		assertEquals(10, FightScreen.currentAnim);
		frames(joe, 1);
		assertEquals(0, FightScreen.currentAnim);
		assertEquals(0, FightScreen.frameIndex);
		assertEquals(1, FightScreen.frameSpeed);
	}

	@Test
	public void queuedAnimationRestartsAtZeroThenAtReturnFrame()
	{
		JoeRound joe = new JoeRound((short) 35, (short) 8);
		// as a body hit does: 5 is queued, 4 (5 ticks) plays first
		joe.queueAnimation((short) 5, 1, 1);
		joe.startAnimation((short) 4);
		frames(joe, 5);
		assertEquals(5, FightScreen.currentAnim);
		assertEquals(0, FightScreen.frameIndex);
		// animation 5: two frames of 3 ticks
		frames(joe, 6);
		assertEquals(5, FightScreen.currentAnim);
		assertEquals(1, FightScreen.frameIndex);
		assertEquals(0, FightScreen.repeatLimit);
		frames(joe, 3);
		assertEquals(1, FightScreen.currentAnim);
	}

	@Test
	public void opponentSwitchesOnlyFromInterruptibleAnimationsWithFrames()
	{
		JoeRound joe = new JoeRound((short) 35, (short) 8);
		joe.startAnimation((short) 3);
		// Animation 3 cannot be interrupted, so the try fails and frameSpeed stays 1. From
		// animation 1 the same try switches and takes speed 3.
		assertFalse(joe.tryStartAnimationWithSpeed((short) 2, (short) 3));
		assertEquals(3, FightScreen.currentAnim);
		assertEquals(1, FightScreen.frameSpeed);
		joe.startAnimation((short) 1);
		assertTrue(joe.tryStartAnimationWithSpeed((short) 2, (short) 3));
		assertEquals(2, FightScreen.currentAnim);
		assertEquals(3, FightScreen.frameSpeed);
		// Hippo's animations 7 and 12 have no frames
		HippoOpponent hippo = new HippoOpponent((short) 38, (short) 10);
		hippo.startAnimation((short) 7);
		// After the start, the failed try and the queue, the current animation is 0 and no repeat
		// limit is set.
		assertFalse(hippo.tryStartAnimation((short) 12));
		hippo.queueAnimation((short) 7, 2, 0);
		assertEquals(0, FightScreen.currentAnim);
		assertEquals(0, FightScreen.repeatLimit);
	}
}
