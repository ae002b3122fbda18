/*
 * Builds fourteen short melodies with the Siemens MelodyComposer and plays them by index.
 * createMelodies reuses one composer: for each slot it resets it, sets a tempo, appends notes and
 * stores getMelody in the melodies array. playMelody builds the whole set on its first call, so
 * that first sound also pays for the creation.
 */
package Boxe;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

class Vibrator2 {

	// Sound effects
	final static int MELODY_0 = 0;
	/**
	 * The MELODY constants run from 0 to 13 and match the fourteen slots of the melodies array one
	 * to one.
	 */
	final static int MELODY_1 = 1;
	final static int MELODY_2 = 2;
	final static int MELODY_3 = 3;
	final static int MELODY_4 = 4;
	final static int MELODY_5 = 5;
	final static int MELODY_6 = 6;
	final static int MELODY_7 = 7;
	final static int MELODY_8 = 8;
	final static int MELODY_9 = 9;
	final static int MELODY_10 = 10;
	final static int MELODY_11 = 11;
	final static int MELODY_12 = 12;
	final static int MELODY_13 = 13;

	static MelodyComposer composer;
	static Melody melodies[];

	/**
	 * Set at the end of createMelodies even when an exception cut creation short, so creation runs
	 * at most once.
	 */
	static boolean initialized = false;

	//--------------------------------------------------------------------------
	//-- Create melodies

	static void createMelodies() {
		System.gc();

		composer = new MelodyComposer ();

		System.gc();

		// Fourteen slots, filled in order 0 to 13 by the blocks below.
		melodies = new Melody[14];

		System.gc();

		try {
			// Every block starts with resetMelody so that notes from the previous melody do not
			// carry into this one, then sets its own tempo before appending.
			composer.resetMelody ();
			composer.setBPM (190);
			composer.appendNote (9, 6);
			composer.appendNote (21, 3);
			composer.appendNote (11, 6);
			composer.appendNote (23, 3);
			composer.appendNote (0, 6);
			composer.appendNote (12, 3);
			composer.appendNote (11, 6);
			composer.appendNote (23, 2);
			composer.appendNote (0, 6);
			composer.appendNote (12, 3);
			composer.appendNote (2, 6);
			composer.appendNote (14, 2);
			composer.appendNote (0, 6);
			composer.appendNote (12, 3);
			composer.appendNote (2, 6);
			composer.appendNote (14, 3);
			composer.appendNote (4, 6);
			composer.appendNote (16, 3);
			composer.appendNote (2, 6);
			composer.appendNote (14, 2);
			composer.appendNote (4, 6);
			composer.appendNote (16, 2);
			composer.appendNote (7, 6);
			composer.appendNote (19, 3);
			composer.appendNote (9, 6);
			composer.appendNote (33, 0);
			// Slot 0: 26 notes at 190 BPM, the longest melody.
			melodies[0] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (200);
			composer.appendNote (5, 6);
			composer.appendNote (29, 9);
			composer.appendNote (7, 6);
			composer.appendNote (31, 11);
			composer.appendNote (5, 6);
			composer.appendNote (29, 11);
			composer.appendNote (7, 6);
			composer.appendNote (31, 11);
			composer.appendNote (9, 6);
			composer.appendNote (33, 9);
			// Slot 1: 10 notes at 200 BPM.
			melodies[1] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (210);
			composer.appendNote (0, 6);
			composer.appendNote (24, 3);
			composer.appendNote (58, 6);
			composer.appendNote (0, 6);
			composer.appendNote (24, 3);
			composer.appendNote (58, 6);
			composer.appendNote (12, 6);
			composer.appendNote (24, 3);
			// Slot 2: 8 notes at 210 BPM.
			melodies[2] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (200);
			composer.appendNote (7, 6);
			composer.appendNote (19, 2);
			composer.appendNote (7, 6);
			composer.appendNote (19, 2);
			composer.appendNote (7, 6);
			composer.appendNote (19, 3);
			composer.appendNote (7, 6);
			composer.appendNote (19, 3);
			composer.appendNote (11, 6);
			composer.appendNote (35, 2);
			composer.appendNote (7, 6);
			composer.appendNote (19, 3);
			composer.appendNote (11, 6);
			composer.appendNote (35, 3);
			composer.appendNote (2, 6);
			composer.appendNote (26, 3);
			composer.appendNote (7, 6);
			composer.appendNote (19, 3);
			composer.appendNote (11, 6);
			composer.appendNote (35, 3);
			composer.appendNote (2, 6);
			composer.appendNote (26, 3);
			composer.appendNote (7, 6);
			composer.appendNote (43, 0);
			// Slot 3: 24 notes at 200 BPM.
			melodies[3] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (250);
			composer.appendNote (0, 6);
			composer.appendNote (12, 6);
			composer.appendNote (2, 6);
			composer.appendNote (26, 6);
			composer.appendNote (21, 6);
			composer.appendNote (33, 6);
			composer.appendNote (45, 6);
			composer.appendNote (33, 6);
			composer.appendNote (21, 6);
			composer.appendNote (21, 6);
			composer.appendNote (33, 6);
			composer.appendNote (57, 6);
			composer.appendNote (33, 6);
			composer.appendNote (21, 6);
			composer.appendNote (21, 6);
			composer.appendNote (33, 6);
			composer.appendNote (45, 6);
			composer.appendNote (33, 6);
			// Slot 4: 18 notes at 250 BPM.
			melodies[4] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (100);
			composer.appendNote (28, 3);
			composer.appendNote (33, 3);
			composer.appendNote (24, 3);
			composer.appendNote (26, 3);
			composer.appendNote (24, 3);
			composer.appendNote (35, 2);
			composer.appendNote (7, 6);
			composer.appendNote (31, 2);
			composer.appendNote (25, 6);
			composer.appendNote (28, 6);
			composer.appendNote (33, 8);
			// Slot 5: 11 notes at 100 BPM, the slowest tempo of the set.
			melodies[5] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (250);
			composer.appendNote (7, 6);
			composer.appendNote (4, 6);
			composer.appendNote (0, 6);
			composer.appendNote (2, 6);
			composer.appendNote (4, 6);
			composer.appendNote (5, 6);
			composer.appendNote (7, 6);
			composer.appendNote (11, 6);
			composer.appendNote (19, 6);
			composer.appendNote (11, 6);
			// Slot 6: 10 notes at 250 BPM.
			melodies[6] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (250);
			composer.appendNote (4, 6);
			composer.appendNote (2, 6);
			composer.appendNote (0, 6);
			composer.appendNote (2, 6);
			composer.appendNote (4, 6);
			composer.appendNote (5, 6);
			composer.appendNote (7, 6);
			composer.appendNote (11, 6);
			composer.appendNote (19, 6);
			composer.appendNote (11, 6);
			// Slot 7 matches slot 6 except for its first two notes.
			melodies[7] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (240);
			composer.appendNote (4, 6);
			composer.appendNote (14, 6);
			composer.appendNote (0, 6);
			composer.appendNote (9, 6);
			// Slot 8: 4 notes at 240 BPM, the same tempo and length as slot 9.
			melodies[8] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (240);
			composer.appendNote (2, 6);
			composer.appendNote (12, 6);
			composer.appendNote (9, 6);
			composer.appendNote (0, 6);
			melodies[9] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (250);
			composer.appendNote (0, 6);
			composer.appendNote (2, 6);
			composer.appendNote (4, 6);
			composer.appendNote (5, 6);
			composer.appendNote (7, 6);
			composer.appendNote (11, 6);
			composer.appendNote (12, 6);
			composer.appendNote (24, 6);
			composer.appendNote (36, 6);
			composer.appendNote (48, 6);
			composer.appendNote (36, 6);
			composer.appendNote (24, 6);
			composer.appendNote (12, 6);
			// Slot 10: 13 notes at 250 BPM.
			melodies[10] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (150);
			composer.appendNote (0, 4);
			composer.appendNote (31, 6);
			composer.appendNote (11, 6);
			composer.appendNote (12, 6);
			composer.appendNote (24, 6);
			composer.appendNote (36, 6);
			composer.appendNote (33, 6);
			composer.appendNote (31, 6);
			composer.appendNote (12, 6);
			composer.appendNote (0, 6);
			// Slot 11: 10 notes at 150 BPM.
			melodies[11] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (250);
			composer.appendNote (21, 6);
			composer.appendNote (7, 6);
			composer.appendNote (23, 6);
			composer.appendNote (9, 6);
			// Slot 12: 4 notes at 250 BPM.
			melodies[12] = composer.getMelody ();

			composer.resetMelody ();
			composer.setBPM (250);
			composer.appendNote (21, 6);
			composer.appendNote (7, 6);
			composer.appendNote (19, 6);
			composer.appendNote (26, 6);
			composer.appendNote (4, 6);
			composer.appendNote (21, 6);
			composer.appendNote (9, 6);
			// Slot 13: 7 notes at 250 BPM.
			melodies[13] = composer.getMelody ();

		} catch (Exception e) {
			// A failure here keeps the melodies already stored, and every later slot stays null.
			System.out.println ("Error while creating sound " + e);
		}

		System.gc();

		initialized = true;
	}

	//--------------------------------------------------------------------------
	//-- Play melody

	static void playMelody (int melody) {
		// Creation is lazy, so the first call of this method does all the composer work before it
		// plays anything.
		if (!initialized) createMelodies ();
		// An index outside 0 to 13 throws ArrayIndexOutOfBoundsException, and a slot left null by
		// a failed creation throws NullPointerException.
		melodies[melody].play ();
	}

}
