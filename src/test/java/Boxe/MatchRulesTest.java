/*
 * Unit tests of the referee figure, PlayerBoxer, stepped by advanceFrame without drawing.
 * resetState(2) starts a round and resetState(1) a match. phase and currentAnim then follow the
 * animation tables, and each test counts ticks to see when they change.
 */
package Boxe;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The match phases played by the referee figure: round opening, fighting, the count, match over. */
public class MatchRulesTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		Harness.start(null);
	}

	static void advance(PlayerBoxer match, int ticks)
	{
		for (int i = 0; i < ticks; i++)
		{
			match.advanceFrame();
		}
	}

	@Test
	public void roundOpensThenFightingLoops()
	{
		PlayerBoxer match = new PlayerBoxer((short) 75, (short) 40);
		match.opponentKnockdowns = 2;
		match.boxerKnockdowns = 1;
		match.opponentRoundKnockdowns = 2;
		match.boxerRoundKnockdowns = 1;
		// a new round keeps the match's knockdowns and clears the round's
		match.resetState(2);
		assertEquals(1, match.roundState);
		assertEquals(2, match.opponentKnockdowns);
		assertEquals(1, match.boxerKnockdowns);
		assertEquals(0, match.opponentRoundKnockdowns);
		assertEquals(0, match.boxerRoundKnockdowns);
		// animation 1 (10 + 2 + 20 + 5 ticks), then 4 (10 ticks), then 6, which loops
		advance(match, 37);
		assertEquals(1, match.phase);
		assertEquals(4, match.currentAnim);
		advance(match, 10);
		assertEquals(4, match.phase);
		advance(match, 5);
		assertEquals(6, match.phase);
		assertEquals(6, match.currentAnim);
		// a new match clears them all
		match.resetState(1);
		assertEquals(0, match.roundState);
		assertEquals(0, match.opponentKnockdowns);
		assertEquals(0, match.boxerKnockdowns);
		assertEquals(1, match.currentAnim);
	}

	@Test
	public void countRunsToTenThenTheMatchIsOver()
	{
		PlayerBoxer match = new PlayerBoxer((short) 75, (short) 40);
		match.resetState(2);
		match.setPhase((short) 2);
		// count 0 lasts 1 tick, counts 1 to 9 last 15 each
		advance(match, 1 + 8 * 15);
		assertEquals(9, match.frameIndex);
		assertEquals(2, match.phase);
		advance(match, 15);
		assertEquals(3, match.currentAnim);
		// animation 3 (0 + 10 ticks), then 7, which sets roundState 3
		advance(match, 11);
		assertEquals(3, match.phase);
		assertEquals(1, match.roundState);
		advance(match, 9);
		assertEquals(7, match.phase);
		assertEquals(7, match.currentAnim);
		assertEquals(3, match.roundState);
	}
}
