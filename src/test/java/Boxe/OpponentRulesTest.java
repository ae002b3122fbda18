/*
 * Unit tests of the player's boxer, class Opponent, built outside any match and stepped by hand.
 * They check that health, stamina and hitCount stop at their bounds and that recover refills them
 * by round. They also check that applyCollision picks the opponent's reaction from both the
 * boxer's animType and FightScreen.currentAction. Harness.roll fixes the draws, so every expected
 * number follows from the roll.
 */
package Boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import com.siemens.mp.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** The player's boxer (class Opponent): health, stamina and hit count limits, and collisions. */
public class OpponentRulesTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		Harness.start(null);
	}

	@Test
	public void healthAndStaminaStopAtZero() throws Exception
	{
		Opponent boxer = new Opponent((short) 34, (short) 30);
		// Health starts at 20, so 19 leaves 1 and no knockdown.
		boxer.loseHealth(19);
		assertEquals(1, boxer.displayedHealth);
		assertEquals(0, boxer.state);
		// knockdown at 0: the roll 10 + 3 is the refilled health and 4 times the loops of state 11
		Harness.roll(3);
		boxer.loseHealth(1);
		assertEquals(13, boxer.health);
		assertEquals(11, boxer.state);
		assertEquals(3, boxer.loopLimit);
		// the shown health, still counting up from 0, stops at 0
		boxer.loseHealth(1);
		assertEquals(12, boxer.health);
		assertEquals(0, boxer.displayedHealth);
		// Losing stamina clears charging, as checked below.
		boxer.charging = true;
		// Stamina starts at 32, so 31 leaves 1; the knockdown state 11 stays.
		boxer.loseStamina(31);
		assertEquals(1, boxer.stamina);
		assertEquals(11, boxer.state);
		assertFalse(boxer.charging);
		// exhausted: state 18 ends the knockdown loop and leads to 20, down for good
		boxer.loseStamina(5);
		assertEquals(0, boxer.stamina);
		assertEquals(18, boxer.state);
		for (int i = 0; i < 9; i++)
		{
			boxer.update(null);
		}
		assertEquals(20, boxer.state);
		assertEquals(5, boxer.animType);
		// down, the sprite keeps its own height: offsetY 30, not offsetX 34
		boxer.update(null);
		// The sprite's y is read by reflection and compared with offsetY plus the frame's
		// offsetY2.
		Field y = Sprite.class.getDeclaredField("y");
		y.setAccessible(true);
		assertEquals(30 + Opponent.offsetY2[boxer.currentFrame], y.getInt(boxer.sprite));
	}

	@Test
	public void recoverRefillsInRoundOneAndCapsLater()
	{
		Opponent boxer = new Opponent((short) 34, (short) 30);
		// In round 1, recover refills regardless of the roll: 32 stamina, 20 health and 3 hit
		// count. It also ends the knockdown loop and returns to state 0.
		Harness.roll(0);
		boxer.stamina = 0;
		boxer.health = 3;
		boxer.hitCount = 8;
		boxer.startAnimation((short) 11, 2, 0);
		boxer.recover(1);
		assertEquals(32, boxer.stamina);
		assertEquals(20, boxer.health);
		assertEquals(3, boxer.hitCount);
		assertEquals(0, boxer.state);
		assertEquals(0, boxer.loopLimit);
		Harness.roll(14);
		boxer.stamina = 30;
		boxer.health = 19;
		boxer.hitCount = 8;
		// In later rounds each value rises from the roll and stops at its cap: 30 goes to 32, 19
		// to 20 and 8 to 9.
		boxer.recover(2);
		assertEquals(32, boxer.stamina);
		assertEquals(20, boxer.health);
		assertEquals(9, boxer.hitCount);
		// 9 is the most hitCount can hold and 0 the least; both calls leave it there.
		boxer.increaseHitCount();
		assertEquals(9, boxer.hitCount);
		boxer.hitCount = 0;
		boxer.decreaseHitCount();
		assertEquals(0, boxer.hitCount);
	}

	/**
	 * Record the overriding reaction methods append to; it is cleared before each row.
	 */
	static StringBuilder reactions = new StringBuilder();

	@Test
	public void collisionsDependOnBothMoves()
	{
		// B body hit, F face hit, L left block, R right block, b and f their recoil forms
		FightScreen opponent = new JoeRound((short) 35, (short) 8)
		{
			void onBodyHit(Opponent boxer)
			{
				reactions.append('B');
			}

			void onFaceHit(Opponent boxer)
			{
				reactions.append('F');
			}

			void onLeftBlock(Opponent boxer)
			{
				reactions.append('L');
			}

			void onRightBlock(Opponent boxer)
			{
				reactions.append('R');
			}

			void onBodyHitRecoil(Opponent boxer)
			{
				reactions.append('b');
			}

			void onFaceHitRecoil(Opponent boxer)
			{
				reactions.append('f');
			}
		};
		Opponent boxer = new Opponent((short) 34, (short) 30);
		byte[] types = { 6, 7, 9, 10, 0 };
		byte[] actions = { 1, 2, 3, 4, 11, 12, 13 };
		// One row per animType, one character per action; '-' means no reaction method was called.
		String[] expected = { "BL--BBL", "RF--FFR", "bb-bbbb", "ff-ffff", "-------" };
		for (int t = 0; t < types.length; t++)
		{
			reactions.setLength(0);
			for (int a = 0; a < actions.length; a++)
			{
				boxer.animType = types[t];
				FightScreen.currentAction = actions[a];
				boxer.applyCollision(opponent);
				// A length still equal to a means this pair triggered nothing.
				if (reactions.length() == a)
				{
					reactions.append('-');
				}
			}
			assertEquals("animType " + types[t], expected[t], reactions.toString());
		}
		// held for 8 updates, a punch turns into a charged one if a power punch is left
		boxer.forceAction((short) 2);
		boxer.charging = true;
		boxer.hitCount = 1;
		// Each call counts one update of the punch being held.
		for (int i = 0; i < 7; i++)
		{
			boxer.applyCollision(opponent);
		}
		assertEquals(2, boxer.state);
		boxer.applyCollision(opponent);
		assertEquals(12, boxer.state);
	}
}
