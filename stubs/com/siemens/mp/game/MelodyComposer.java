// Stand-in for the Siemens phone's com.siemens.mp.game.MelodyComposer: collects a tempo and notes
// and turns them into a Melody.
package com.siemens.mp.game;

public class MelodyComposer
{
	private static final int DEFAULT_BPM = 120;

	private int bpm = DEFAULT_BPM;
	private int[] notes = new int[16];
	private int[] lengths = new int[16];
	private int count;

	public MelodyComposer()
	{
	}

	/**
	 * Forgets the notes appended so far; the tempo is kept.
	 */
	public void resetMelody()
	{
		count = 0;
	}

	public void setBPM(int bpm)
	{
		this.bpm = bpm;
	}

	public void appendNote(int note, int length)
	{
		if (count == notes.length)
		{
			int[] moreNotes = new int[count * 2];
			int[] moreLengths = new int[count * 2];
			System.arraycopy(notes, 0, moreNotes, 0, count);
			System.arraycopy(lengths, 0, moreLengths, 0, count);
			notes = moreNotes;
			lengths = moreLengths;
		}
		notes[count] = note;
		lengths[count] = length;
		count++;
	}

	/**
	 * Returns a melody of the tempo and the notes given since the last reset; later changes to
	 * the composer do not affect it.
	 */
	public Melody getMelody()
	{
		int[] melodyNotes = new int[count];
		int[] melodyLengths = new int[count];
		System.arraycopy(notes, 0, melodyNotes, 0, count);
		System.arraycopy(lengths, 0, melodyLengths, 0, count);
		return new Melody(bpm, melodyNotes, melodyLengths);
	}
}
