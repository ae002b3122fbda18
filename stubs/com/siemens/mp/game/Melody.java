// Stand-in for the Siemens phone's com.siemens.mp.game.Melody: a tune built by MelodyComposer.
// The phone plays it on its speaker; this one prints a line saying what it would play.
package com.siemens.mp.game;

public class Melody
{
	private final int bpm;
	private final int[] notes;
	private final int[] lengths;

	Melody(int bpm, int[] notes, int[] lengths)
	{
		this.bpm = bpm;
		this.notes = notes;
		this.lengths = lengths;
	}

	public void play()
	{
		// Only the tempo and the note count reach the output. The stored notes and lengths are
		// never sounded, whereas the phone's Melody plays them.
		System.out.println("Melody: " + bpm + " bpm, " + notes.length + " notes");
	}
}
