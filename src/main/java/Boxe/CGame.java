/*
 * Runs the game as a polled state machine inside a MIDlet. startApp loads the three option bytes,
 * sets GAME_INIT and calls main, so it does not return until the loop ends. main wakes once a
 * second, acts on the pending _game_state, and sets it back to GAME_IDLE. Each action calls
 * endFrame on the screens being left, builds the next one and hands it to SetActiveScreen, which
 * shows it, routes its commands to commandAction and starts it on its own thread. commandAction
 * changes options or writes a new state for the loop to pick up. GAME_EXIT ends the loop, and
 * destroyApp saves the options.
 */
package Boxe;

import com.siemens.mp.game.Vibrator;
import com.siemens.mp.io.File;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class CGame extends MIDlet implements CommandListener
{
	// |---------------------------------------------------------------------------------------------|
	// | Declaration of variables, constants, tables and other data containers... |
	// |---------------------------------------------------------------------------------------------|
	static final int GAME_IDLE		= -1;
	/**
	 * Values of _game_state; main handles each non-idle value once and resets it to GAME_IDLE, so
	 * any value written by commandAction or another thread is a one-shot request.
	 */
	static final int GAME_INIT		= 0;
	static final int GAME_RESET		= 1;
	static final int GAME_NEW		= 2;
	static final int GAME_YOU_WIN	= 3;
	static final int GAME_EXIT		= 4;
	static final int GAME_TITLE		= 5;
	static final int GAME_FIGHT		= 6;
	static final int GAME_YOU_LOOSE	= 7;
	static final int GAME_HELP		= 8;
	static final int GAME_HIPPO    = 9;
	static final int GAME_MIKE     = 10;

	// Variable globale, tj egale a un de ces objets...
	static int _game_state;
	static Random rand = new Random();

	/**
	 * Set in startApp; the static helpers reach the Display and the command listener through it,
	 * so they must not run before startApp.
	 */
	public static CGame _theGame;

	/**
	 * Kept static so that main can end the screen being left before it builds the next one.
	 */
	static GameScreen _init_screen = null;
	static GameScreen _ring_screen = null;
	static GameScreen _title_screen = null; // title screen.
	static GameScreen _loading_screen = null;
	static GameScreen _ending_screen = null;

	/**
	 * Displayable that was showing when help opened; backCommand switches back to it.
	 */
	static Displayable _current_screen;
	static Screen _help;
	static LoadingScreen _loading;

	public static boolean _pause = false;
	public static boolean quit = false;

	// |---------------------------------------------------------------------------------------------|
	// | Command definition, and optional data |
	// |---------------------------------------------------------------------------------------------|

	//----------------------------------------------------------------------
	//Options games Commands:
	static Command soundOnCommand = new Command
			("Turn Sound On", Command.SCREEN, 6) ;
	/**
	 * On/Off commands come in pairs: a screen carries only the one that flips the current option
	 * byte, and commandAction swaps the pair on the current displayable when one is chosen.
	 */
	static Command soundOffCommand = new Command
			("Turn Sound Off", Command.SCREEN, 6) ;
	static Command vibratorOnCommand = new Command
			("Turn Vibrator On", Command.SCREEN, 5) ;
	static Command vibratorOffCommand = new Command
			("Turn Vibrator Off", Command.SCREEN, 5) ;
	//----------------------------------------------------------------------
	//Pause Games Commands
	static Command resumeCommand = new Command
			("Resume", Command.SCREEN, 0) ;
	static Command rematchCommand = new Command
			("Restart Match", Command.SCREEN, 10) ;
	static Command resetCommand = new Command
			("Back to Menu", Command.SCREEN, 11) ;
	static Command exitCommand = new Command
			("Exit", Command.EXIT, 99) ;
	static Command helpCommand = new Command
			("Help", Command.SCREEN, 3) ;
	static Command backCommand = new Command
			("Back", Command.BACK, 99) ;
	//----------------------------------------------------------------------
	//Menu In Games Commands
	static Command newGameCommand = new Command
			("New Game", Command.SCREEN, 0) ;
	static Command hippoCommand = new Command
			("Fight Hippo", Command.SCREEN, 1) ;
	static Command mikeCommand = new Command
			("Fight Mike", Command.SCREEN, 2) ;

	// Indices into _options
	static final int VIBRATOR = 0;
	static final int SOUND = 1;
	static final int LEVEL = 2;
	/**
	 * Null until ReadOptions allocates it. SOUND and VIBRATOR hold 1 for on and 0 for off; LEVEL
	 * unlocks opponents, with 2 adding Hippo and 3 also adding Mike.
	 */
	static byte _options[] = null;      //{VIBRATOR, SOUND, LEVEL}
	/**
	 * Descriptor of the most recently opened options file, reused by ReadOptions and WriteOptions.
	 */
	static int _fd = 0;

	/**
	 * Passed to the help Form the first time help is shown.
	 */
	StringItem[] _helpItems =
			{
					new StringItem("Left :", "Low Punch Left")
					, new StringItem("Right :", "Low Punch Right")
					, new StringItem("Down :", "Gard")
					, new StringItem("Up :", "Press UP to Prepare a HI Attack, release to attack. You can make a Special attack if you keep UP pressed long enough")
					, new StringItem("Star Icon :", "Number of special attack left")
					, new StringItem("Heart Icon :", "Stamina left, while reloading you can still esquive enemy attack")
					, new StringItem("To Get Up :", "Press quickly any key")
					, new StringItem("Winning condition :", "Go down 3 times, or stay 10 second down")
			};

	static Thread screen_thread;

	// |---------------------------------------------------------------------------------------------|
	// | Main Class Part |
	// |---------------------------------------------------------------------------------------------|

	/** Adds the sound and vibrator commands.
	 */
	static void AddOptionsCommand(GameScreen screen)
	{
		// Offers the opposite of the stored state; for example, SOUND at 1 gives the screen "Turn
		// Sound Off".
		if (_options[SOUND] == 1)
		{
			screen.addCommand(soundOffCommand);
		}
		else
		{
			screen.addCommand(soundOnCommand) ;
		}
		if (_options[VIBRATOR] == 1 )
		{
			screen.addCommand(vibratorOffCommand) ;
		}
		else
		{
			screen.addCommand(vibratorOnCommand) ;
		}

	}

	/** Adds the fight Hippo and fight Mike commands.
	*/
	static void AddLevelCommand(GameScreen screen)
	{
		// With LEVEL 2 only Hippo is added; with LEVEL 3 both are added; LEVEL 1 or 0 adds
		// neither.
		if (_options[CGame.LEVEL] > 1)
		{
			screen.addCommand (CGame.hippoCommand) ;
		}
		if(_options[CGame.LEVEL] > 2)
		{
			screen.addCommand(CGame.mikeCommand);
		}
	}

	/** Removes the fight Hippo and fight Mike commands.
	*/
	static void RemoveLevelCommand(GameScreen screen)
	{
		// Uses the current LEVEL, so if LEVEL rose after the add it also removes a command never
		// added, which removeCommand ignores.
		if (_options[CGame.LEVEL] > 1)
		{
			screen.removeCommand (CGame.hippoCommand) ;
		}
		if(_options[CGame.LEVEL] > 2)
		{
			screen.removeCommand(CGame.mikeCommand);
		}
	}

	/** Removes the sound and vibrator commands.
	 */
	static void RemoveOptionsCommand(GameScreen screen)
	{
		// Must run while the option bytes still match what AddOptionsCommand saw, or it removes
		// the wrong command of each pair.
		if (_options[SOUND] == 1)
		{
			screen.removeCommand(soundOffCommand);
		}
		else
		{
			screen.removeCommand(soundOnCommand) ;
		}
		if (_options[VIBRATOR] == 1 )
		{
			screen.removeCommand(vibratorOffCommand) ;
		}
		else
		{
			screen.removeCommand(vibratorOnCommand) ;
		}

	}

	/** Read the saved options
	 */
	static void ReadOptions()
	{
		try
		{
			File file = new File();
			_options = new byte[3] ;
			// A negative result means no saved file, so defaults apply: sound and vibrator on,
			// level 1.
			if (File.exists("options") < 0)
			{
				//Set to vibrator and sound ON, and level beginner
				_options[SOUND] = 1 ;
				_options[VIBRATOR] = 1 ;
				_options[LEVEL] = 1 ;
			}
			else
			{
				//read them
				_fd = file.open("options") ;
				// Reads exactly three bytes in VIBRATOR, SOUND, LEVEL order. If this fails, the
				// array keeps zeros or partly read bytes, which means sound off, vibrator off and
				// level 0.
				file.read(_fd, _options, 0, 3) ;
				file.close(_fd) ;
			}
			System.gc();
		}
		catch (Exception e)
		{
			System.out.println("Error while reading options...");
		}
	}

	/** Writes the options
	 */
	static void WriteOptions()
	{
		try
		{
			File file = new File();
			// Overwrites the same three bytes; any failure is printed and the options are not
			// saved.
			_fd = file.open("options");
			file.write(_fd, _options, 0, 3);
			file.close(_fd);
			System.gc();
		}
		catch (Exception e)
		{
			System.out.println("Error while reading options...");
		}
	}

	/**
	 * Only clears static screen references and the pause flag; options and state are set later in
	 * startApp.
	 */
	public CGame()
	{
		// Initialize Screen and gamestate

		_init_screen = null;
		_title_screen = null; // title screen.
		_ring_screen = null;
		_loading_screen = null;
		_ending_screen = null;
		_pause = false ;

	}

	// |---------------------------------------------------------------------------------------------|
	// | Main Class Part |
	// |---------------------------------------------------------------------------------------------|

	/** Start a melody if sound is On.
	 * @param melody id of wanted melody
	 */
	static void Play(int melody)
	{
		// The melody id is passed through unchanged; nothing plays while SOUND is 0.
		if (_options[SOUND] == 1)
			Vibrator2.playMelody(melody);
	}

	/** If vibrator is On, start vibration
	 *
	 * @param duration duration of vibration in millisecond
	 */
	static void Vibration(int duration)
	{
		// Duration in milliseconds; no vibration while VIBRATOR is 0.
		if (_options[VIBRATOR] == 1)
			Vibrator.triggerVibrator(duration);
	}

	/** Be call to check if the game is in the menu
	 *
	 * @return boolean true if menu is ON, false if not
	 */
	public boolean InPause()
	{
		return _pause;
	}

	/**	Do the CommandAction related to the game
	 *
	 * @param comm command descriptor
	 * @param dable Displayable
	 */
	public void commandAction(Command comm, Displayable dable)
	{
		// Each command is compared by reference in its own if. Option changes stay in memory until
		// destroyApp writes them.
		System.gc() ;

		if (comm == soundOnCommand)
		{
			_options[SOUND] = 1 ;
			// Swaps on whatever is currently displayed, not on dable, so it applies to the screen
			// showing the menu.
			Display.getDisplay(this).getCurrent().removeCommand
					(soundOnCommand) ;
			Display.getDisplay(this).getCurrent().addCommand(soundOffCommand) ;
		}
		if (comm == soundOffCommand)
		{
			_options[SOUND] = 0 ;
			Display.getDisplay(this).getCurrent().removeCommand
					(soundOffCommand) ;
			Display.getDisplay(this).getCurrent().addCommand(soundOnCommand) ;
		}
		if (comm == vibratorOnCommand)
		{
			_options[VIBRATOR] = 1 ;
			Display.getDisplay(this).getCurrent().removeCommand
					(vibratorOnCommand) ;
			Display.getDisplay(this).getCurrent().addCommand
					(vibratorOffCommand) ;
		}
		if (comm == vibratorOffCommand)
		{
			_options[VIBRATOR] = 0 ;
			Display.getDisplay(this).getCurrent().removeCommand
					(vibratorOffCommand) ;
			Display.getDisplay(this).getCurrent().addCommand(vibratorOnCommand) ;
		}
		if (comm == resumeCommand)
		{
		}
		// Only requests help; main shows the Form on its next pass, up to about a second later.
		if (comm == helpCommand)
			_game_state = GAME_HELP ;
		if (comm == backCommand)
			Display.getDisplay(_theGame).setCurrent(_current_screen) ;
		if (comm == resetCommand)
		{
			_game_state = GAME_RESET ;
		}
		if (comm == rematchCommand)
		{
			((FightScreen2) _ring_screen).resetRound() ;
		}
		if (comm == exitCommand)
			_game_state = GAME_EXIT ;
		if (comm == newGameCommand)
			_game_state = GAME_NEW ;
		if (comm == hippoCommand)
			_game_state = GAME_HIPPO ;
		if (comm == mikeCommand)
		{
			_game_state = GAME_MIKE ;
		}
	}

	/** Start a screen and make it the active Canvas
	 *
	 * @param screen the Displayable to go to.
	 */
	static void SetActiveScreen(GameScreen screen)
	{
		System.gc();
		// The previous thread reference is only dropped, not stopped; ending the old screen is
		// left to endFrame, called by main.
		screen_thread = null;
		System.gc();
		try
		{
			System.gc();
			screen_thread = new Thread(screen);
			System.gc();
			// The screen is shown and given the listener before its thread starts.
			Display.getDisplay(_theGame).setCurrent(screen);
			screen.setCommandListener(_theGame);
			screen_thread.start();
			System.gc();
		}
		catch (Error e)
		{
			System.out.println("Error : " + e);
			screen_thread = null;
			screen = null;
			try
			{
				_theGame.destroyApp(false);
				_theGame.notifyDestroyed();
			}
			catch (MIDletStateChangeException eEx)
			{}
		}
	}

	/** Updates the loading screen.
	 */
	static void Loading()
	{
		try
		{
			// Refreshes the shared loading screen; any failure, including a null _loading, is
			// swallowed, and sleep(0) just yields.
			_loading.updateScreen();
			Thread.sleep(0);
		}
		catch (Exception e)
		{}
	}

	public void main()
	{
		// One transition per pass, then a one-second sleep. If the state is written twice before
		// the next pass, only the last value is handled.
		while (_game_state != GAME_EXIT)
		{
			switch (_game_state)
			{
				case GAME_INIT:
					// Initialize screen, based on the current status
					_init_screen = null;
					_title_screen = null;
					_loading_screen = null;
					_ring_screen = null;
					_ending_screen = null;
					System.gc();

					// The first screen is a LoadingScreen2; after starting it, main waits idle for
					// another state.
					_init_screen = new LoadingScreen2();
					System.gc();

					SetActiveScreen(_init_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_RESET:
					// Initialize screen, based on the current status
					if (_ring_screen != null)
						_ring_screen.endFrame();
					if (_ending_screen != null)
					{
						_ending_screen.endFrame();
						_ending_screen = null;
					}
					Loading();
					System.gc();

					_title_screen = new TitleScreen();
					SetActiveScreen(_title_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_NEW:
					// Initialize screen, based on the current status
					if (_title_screen != null)
					{
						_title_screen.endFrame();
						_title_screen = null;
					}
					Loading();
					System.gc();

					_loading_screen = new CombatLoader(0);
					System.gc();

					SetActiveScreen(_loading_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_HIPPO:
					// Raises the saved level to at least 2 so Hippo stays unlocked: LEVEL 1
					// becomes 2, and 3 stays 3.
					if (_options[LEVEL] < 2)
						_options[LEVEL] = 2;
					// Initialize screen, based on the current status
					if (_ring_screen != null)
						_ring_screen.endFrame();
					if (_title_screen != null)
					{
						_title_screen.endFrame();
						_title_screen = null;
					}
					Loading();
					System.gc();

					// The CombatLoader argument is 0 for a new game, 1 for Hippo and 2 for Mike.
					_loading_screen = new CombatLoader(1);
					System.gc();

					SetActiveScreen(_loading_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_MIKE:
					// Raises the saved level to at least 3 so Mike stays unlocked.
					if (_options[LEVEL] <  3)
						_options[LEVEL] = 3;
					// Initialize screen, based on the current status
					if (_ring_screen != null)
						_ring_screen.endFrame();
					if (_title_screen != null)
					{
						_title_screen.endFrame();
						_title_screen = null;
					}
					Loading();
					System.gc();

					_loading_screen = new CombatLoader(2);
					System.gc();

					SetActiveScreen(_loading_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_TITLE:

					// Initialize screen, based on the current status
					if (_ring_screen != null)
						_ring_screen.endFrame();
					if (_loading_screen != null)
					{
						_loading_screen.endFrame();
						_loading_screen = null;
					}
					if (_ending_screen != null)
					{
						_ending_screen.endFrame();
						_ending_screen = null;
					}
					Loading();
					System.gc();

					_title_screen = new TitleScreen();
					System.gc();
					SetActiveScreen(_title_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_FIGHT:

					// Initialize screen, based on the current status
					if (_loading_screen != null)
					{
						_loading_screen.endFrame();
						_loading_screen = null;
					}
					System.gc();
					// Shows _ring_screen, which this class never assigns, so it must already be
					// set when GAME_FIGHT is requested.
					SetActiveScreen(_ring_screen);
					_game_state = GAME_IDLE;
					break;

				case GAME_YOU_LOOSE:

					// Initialize screen, based on the current status
					if (_ring_screen != null)
						_ring_screen.endFrame();
					Loading();
					_ending_screen = null;
					System.gc();

					_ending_screen = new EndScreen(false);
					System.gc();
					// Both end screens get the same resume, reset and exit commands; only the
					// EndScreen flag differs.
					_ending_screen.addCommand(CGame.resumeCommand);
					_ending_screen.addCommand(CGame.resetCommand);
					_ending_screen.addCommand(CGame.exitCommand);
					SetActiveScreen(_ending_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_YOU_WIN:

					// Initialize screen, based on the current status
					if (_ring_screen != null)
						_ring_screen.endFrame();
					Loading();
					_ending_screen = null;
					System.gc();

					_ending_screen = new EndScreen(true);
					System.gc();
					_ending_screen.addCommand(CGame.resumeCommand);
					_ending_screen.addCommand(CGame.resetCommand);
					_ending_screen.addCommand(CGame.exitCommand);
					SetActiveScreen(_ending_screen);
					CGame._game_state = GAME_IDLE;
					break;

				case GAME_HELP:
					// Initialize screen, based on the current status

					System.gc();
					// The Form is built once and reused on later visits.
					if (_help == null)
						_help = new Form("Help", _helpItems);

					System.gc();
					// Saved before switching so that backCommand can restore it.
					_current_screen = Display.getDisplay(_theGame).getCurrent();
					_help.addCommand(CGame.backCommand);
					Display.getDisplay(_theGame).setCurrent(_help);
					_help.setCommandListener(_theGame);
					System.gc();
					_game_state = GAME_IDLE;
					break;

				case GAME_IDLE:
				default:
					// Do nothing...
					break;
			}

			// Sleep over...
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e)
			{}
		}
		// Reached only when the state is GAME_EXIT; destroyApp then saves the options.
		quit = true;

		try
		{
			destroyApp(false);
			notifyDestroyed();
		}
		catch (MIDletStateChangeException e)
		{}
	}

	public void startApp() throws MIDletStateChangeException
	{
		System.gc();
		// Assigned before ReadOptions and main because the static helpers depend on it.
		_theGame = this;
		_game_state = GAME_INIT;
		System.gc();
		ReadOptions();

		main();
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean cond) throws MIDletStateChangeException
	{
		// Options are written first, so they are saved on every destroy path, both from main and
		// after a failure in SetActiveScreen.
		WriteOptions();
		quit = true;

		_init_screen = null;
		_title_screen = null;
		_ring_screen = null;
		_loading_screen = null;
		_ending_screen = null;

		System.gc();

		Display.getDisplay(this).setCurrent(null);
	}
}
