// Stand-in for the Siemens phone's com.siemens.mp.game.Vibrator: the phone's vibration motor.
// This one prints a line saying how long it would vibrate.
package com.siemens.mp.game;

public class Vibrator
{
	private Vibrator()
	{
	}

	public static void triggerVibrator(int milliseconds)
	{
		System.out.println("Vibrator: " + milliseconds + " ms");
	}
}
