/*
 * Checks that CGame's static add and remove methods put the right commands on a screen, read back
 * with Harness.commands. The target is a GameScreen whose updateScreen, run and paint do nothing,
 * so only CGame's calls change its list. Every add is followed by its remove, and the list must be
 * empty again before the next case.
 */
package Boxe;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** CGame adds and removes the fight commands by level and the option commands by setting. */
public class CommandRulesTest
{
	static GameScreen screen;

	@BeforeClass
	public static void up() throws Exception
	{
		Harness.start(null);
		screen = new GameScreen()
		{
			void updateScreen()
			{
			}

			public void run()
			{
			}

			protected void paint(Graphics g)
			{
			}
		};
	}

	static void assertCommands(Command... expected) throws Exception
	{
		// Compared as sets, so neither order nor repeated entries affect the result.
		assertEquals(new HashSet(Arrays.asList(expected)), new HashSet(Harness.commands(screen)));
	}

	@Test
	public void levelUnlocksHippoThenMike() throws Exception
	{
		// Row level − 1 holds what that level must offer: nothing at 1, Hippo at 2, Hippo and Mike
		// at 3.
		Command[][] unlocked = { {}, { CGame.hippoCommand }, { CGame.hippoCommand, CGame.mikeCommand } };
		for (int level = 1; level <= 3; level++)
		{
			CGame._options[CGame.LEVEL] = (byte) level;
			CGame.AddLevelCommand(screen);
			assertCommands(unlocked[level - 1]);
			CGame.RemoveLevelCommand(screen);
			assertCommands();
		}
	}

	@Test
	public void optionsOfferToTurnTheSettingOver() throws Exception
	{
		// Each option command offers the opposite of its setting: sound 1 gives soundOffCommand,
		// and vibrator 0 gives vibratorOnCommand.
		CGame._options[CGame.SOUND] = 1;
		CGame._options[CGame.VIBRATOR] = 0;
		CGame.AddOptionsCommand(screen);
		assertCommands(CGame.soundOffCommand, CGame.vibratorOnCommand);
		CGame.RemoveOptionsCommand(screen);
		assertCommands();
		CGame._options[CGame.SOUND] = 0;
		CGame._options[CGame.VIBRATOR] = 1;
		CGame.AddOptionsCommand(screen);
		assertCommands(CGame.soundOnCommand, CGame.vibratorOffCommand);
		CGame.RemoveOptionsCommand(screen);
		assertCommands();
	}
}
