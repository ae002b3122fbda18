package Boxe;

import com.siemens.mp.game.GraphicObject;

/**
 * Animation state machine. Per-state tables (stepCounts, nextState, stateAllowed) are indexed by
 * state 0 to 20; per-frame tables by the global frame stepStart[state] + frameStep, 0 to 70.
 */
class Opponent extends SpriteFrame {

	// Action states

	final static int STATE_10A = 10;
	final static int STATE_9A = 9;
	final static int STATE_8A = 8;

	final static byte STATE_0 = 0;
	final static byte STATE_1 = 1;
	final static byte STATE_2 = 2;
	final static byte STATE_3 = 3;
	final static byte STATE_4 = 4;
	final static byte STATE_5 = 5;
	final static byte STATE_6 = 6;
	final static byte STATE_7 = 7;
	final static byte STATE_8B = 8;
	final static byte STATE_9B = 9;
	final static byte STATE_10B = 10;
	final static byte STATE_11 = 11;
	final static byte STATE_12 = 12;
	final static byte STATE_13 = 13;
	final static byte STATE_14 = 14;
	final static byte STATE_15 = 15;
	final static byte STATE_16 = 16;
	final static byte STATE_17 = 17;
	final static byte STATE_18 = 18;
	final static byte STATE_19 = 19;
	final static byte STATE_20 = 20;

	// Number of frames in each action

	final static byte stepCounts[] = new byte[] {
		2,		//start 0
		3,		//start 2
		1,		//start 5
		4,		//start 6
		1,		//start 10
		4,		//start 11
		3,		//start 15
		4,		//start 18
		3,		//start 22
		3,		//start 25
		1,		//start 28
		2,		//start 29
		4,		//start 31
		7,		//start 35
		2,		//start 42
		4,		//start 44
		6,		//start 48
		2,		//start 54
		4,		//start 56
		10,		//start 60
		1,		//start 70
	};

	// State that follows each action once it is over

	final static byte nextState[] = new byte[] {
		STATE_0,	//0 - back to state 0
		STATE_0,	//1 - back to state 0
		STATE_2,	//2 - loop
		STATE_0,	//3 - back to state 0
		STATE_4,	//4 - loop
		STATE_0,	//5 - back to state 0
		STATE_0,	//6 - back to state 0
		STATE_0,	//7 - back to state 0
		STATE_0,	//8 - back to state 0
		STATE_0,	//9 - back to state 0
		STATE_10A,	//10 - loop
		STATE_0,	//11 - back to state 0
		STATE_12,	//12 - loop
		STATE_0,	//13 - back to state 0
		STATE_14,	//14 - loop
		STATE_15,	//15 - loop
		STATE_0,	//16 - back to state 0
		STATE_10B,	//17 - go to state 10
		STATE_20,	//18 - go to state 20
		STATE_0,	//19 - back to state 0
		STATE_20	//20 - loop
	};

	// States that can be interrupted.

	boolean stateAllowed[] = new boolean[] {
		true,	//0*
		false,	//1
		true,	//2*
		false,	//3
		true,	//4*
		false,	//5
		false,	//6
		false,	//7
		false,	//8
		false,	//9
		true,	//10*
		false,	//11
		true,	//12*
		false,	//13
		false,	//14
		true,	//15*
		false,	//16
		false,	//17
		false,	//18
		false,	//19
		false	//20
	};

	// Frame numbers for each opponent frame

	final static byte frameImage[] = new byte[] {
		// start frame 0
		0,1,2,3,10,4,	//0-5
		5,6,6,5,7,8,	//6-11
		9,9,8,11,5,5,	//12-17
		12,8,8,12,1,14,	//18-23
		1,1,13,1,15,10,	//24-29
		16,7,17,7,17,18,19,	//30-36
		20,21,22,23,24,	//37-41
		25,26,4,27,4,27,	//42-47
		28,29,30,31,32,33,	//48-53
		15,15,2,2,	//54-57
		3,10,	//58-59
		0,1,0,1,0,1,0,1,0,1,	//60-69
		10	//70
	};

	// Drawing X,Y offsets for each opponent frame

	final static byte offsetX2[] = new byte[] {
		0,0,6,7,3,-6,	//0-5
		4,8,8,3,5,3,	//6-11
		7,7,1,2,5,5,	//12-17
		5,6,6,3,-5,-10,	//18-23
		-3,7,15,5,0,0,	//24-29
		0,5,5,5,5,5,	//30-35
		5,4,0,-1,-3,-4,	//36-41
		0,0,-6,-6,-6,-6,	//42-47
		-6,0,2,5,5,2,	//48-53
		3,1,10,15,18,20,	//54-59
		0,0,0,0,0,0,	//60-65
		0,0,0,0,0	//66-70
	};

	/**
	 * Like offsetX2, frameImage, ticksPerStep and animTypeByFrame, this needs exactly one entry
	 * per global frame: 71, the sum of stepCounts.
	 */
	final static byte offsetY2[] = new byte[] {
		0,0,4,5,2,0,	//0-5
		-5,-12,-12,-4,0,-5,	//6-11
		-12,-12,-4,-1,-2,-2,	//12-17
		-1,-2,-2,-1,0,0,	//18-23
		0,0,0,0,1,0,	//24-29
		0,0,0,0,0,-6,	//30-35
		-9,-12,-16,-12,-7,-4,	//36-41
		0,0,0,0,0,0,	//42-47
		0,0,-2,-4,-4,-1,	//48-53
		5,2,15,25,33,40,	//54-59
		25,23,22,20,15,10,	//60-65
		6,4,2,0,36	//66-70
	};

	// Number of ticks for each opponent frame

	final static byte ticksPerStep[] = new byte[] {
		// start action #0
		5,5,2,3,1,1,	//0-5
		1,1,1,1,1,1,	//6-11
		1,1,1,1,1,1,	//12-17
		1,1,1,1,1,7,	//18-23
		1,1,7,1,1,2,	//24-29
		2,1,1,1,1,1,	//30-35
		2,2,3,2,2,1,	//36-41
		3,3,1,1,1,1,	//42-47
		1,1,2,3,1,1,	//48-53
		1,2,1,1,1,1,	//54-59
		1,1,1,1,1,1,	//60-65
		1,1,1,1,1	//66-70
	};

	// Animation type attributed to each frame, for collision detection

	final static byte animTypeByFrame[] = new byte[] {
		// start action #0
		0,0,4,4,4,12,	//0-5
		12,6,12,11,12,12,	//6-11
		6,12,11,12,7,12,	//12-17
		12,7,12,12,12,3,	//18-23
		12,12,3,12,13,11,	//24-29
		11,12,12,12,12,13,	//30-35
		13,9,13,9,13,12,	//36-41
		16,16,12,12,12,12,	//42-47
		13,13,13,10,13,12,	//48-53
		13,13,14,14,14,14,	//54-59
		15,15,15,15,15,15,	//60-65
		15,15,15,15,5	//66-70
	};

	byte animType;

	short frameTick;
	short frameStep;
	short state;
	short speed;

	// states to revert to after a combat action

	short queuedState = -1;
	/**
	 * While loopLimit is nonzero, the end of any state jumps to queuedState, even if forceAction
	 * changed the state meanwhile; callers clear loopLimit to leave a loop. The state plays
	 * loopLimit + 2 times: the first restart is at step 0, later ones at loopReset.
	 */
	int loopCount = 0, loopLimit = 0, loopReset = 0;

	// digit frames to display life points

	SpriteFrame onesDigit = null, tensDigit = null;

	// digit frame to display power

	SpriteFrame hitCounterSprite = null;

	// stamina bar frame

	SpriteFrame staminaBar = null;

	// Opponent stats

	int displayedHealth, health, hitCount;
	/**
	 * stamina runs 0 to 32; the bar shows frame 32 - displayedStamina, so frame 0 is full and 32
	 * empty.
	 */
	int stamina, displayedStamina, mashCount;

	// Opponent reaction state, regarding received hits

	boolean charging = false, chargeLeft = false;
	int chargeTime = 0;

	boolean tapPending = false;
	int tapTimer = 0;

	Opponent (short offsetX, short offsetY) {
		super ("mac_spr.bin");
		((GraphicObject) sprite).setVisible (true);

		System.gc();

		// stepStart[i] is the sum of stepCounts[0..i-1], e.g. stepStart[3] = 2 + 3 + 1 = 6; the
		// static scratch fields do the summing.
		stepStart = new short[stepCounts.length];

		stepStart[0] = 0;

		currentFrame = 0;
		for (initIndex = 1; initIndex < stepCounts.length; initIndex++) {
			currentFrame += stepCounts[initIndex - 1];
			stepStart[initIndex] = (short) currentFrame;
		}

		this.offsetX = offsetX;
		this.offsetY = offsetY;

		System.gc();

		// life points digits

		onesDigit = new SpriteFrame ("numbers.bin");

		System.gc();

		tensDigit = new SpriteFrame (onesDigit);

		System.gc();

		// power bar items

		hitCounterSprite = new SpriteFrame (onesDigit);

		System.gc();

		staminaBar = new SpriteFrame ("left_life.bin");

		System.gc();

		// show each frame object, set their positions

		((GraphicObject) onesDigit.sprite).setVisible (true);
		onesDigit.sprite.setPosition (32, 7);

		((GraphicObject) tensDigit.sprite).setVisible (true);
		tensDigit.sprite.setPosition (28, 7);

		((GraphicObject) hitCounterSprite.sprite).setVisible (true);
		hitCounterSprite.sprite.setPosition (18, 7);

		((GraphicObject) staminaBar.sprite).setVisible (true);
		staminaBar.sprite.setPosition (3, 3);

		// game start life points

		health = 20;
		displayedHealth = health;

		// game start power bar level

		hitCount = 0;

		// game start stamina level

		stamina = 32;
		displayedStamina = stamina;

		// neutral dodge offset

		mashCount = 0;

		// Draw HUD items

		staminaBar.sprite.setFrame (32 - displayedStamina);
		onesDigit.sprite.setFrame (health % 10);
		tensDigit.sprite.setFrame (health / 10);
		hitCounterSprite.sprite.setFrame (hitCount);

		// neutral state in animation cycle

		speed = 1;
		frameTick = 0;
		state = STATE_0;
		frameStep = stepStart[state];

		// Draws the first frame; a null screen skips collision reactions.
		update (null);

		System.gc();
	}

	//-- Opponent recovers some stamina, points and hit capacity (or all of it if doCumulate == 1)

	void recover (int doCumulate) {

		// stop any current special move

		loopLimit = 0;
		// loopLimit is cleared first; otherwise the end of state 0 would jump back to the looping
		// queuedState.
		forceAction ((short) STATE_0);

		// restore stamina level

		stamina += Math.abs (CGame.rand.nextInt() % 15);
		// nextInt() % 15 lies in -14..14, so the gain is 0 to 14; doCumulate == 1 refills to the
		// maximum of 32 outright.
		if ((doCumulate == 1) || (stamina > 32)) stamina = 32;

		// restore health level

		health += Math.abs (CGame.rand.nextInt() % 10);
		if ((doCumulate == 1) || (health > 20)) health = 20;

		// increase hit level

		hitCount += 3;
		// doCumulate == 1 sets exactly 3, lowering a higher count; otherwise the count rises by 3,
		// capped at 9, the largest single digit frame.
		if (doCumulate == 1) hitCount = 3;
		if (hitCount > 9) hitCount = 9;
		hitCounterSprite.sprite.setFrame (hitCount);

		update (null);
	}

	//-- Increase hit count (max 9)

	void increaseHitCount () {
		if (++hitCount > 9) hitCount = 9;
		hitCounterSprite.sprite.setFrame (hitCount);
	}

	//-- Decrease hit count (min 0)

	void decreaseHitCount () {
		if (--hitCount < 0) hitCount = 0;
		hitCounterSprite.sprite.setFrame (hitCount);
	}

	//-- Opponent loses some health points

	void loseHealth (int points) {
		health -= points;
		displayedHealth -= points;
		// Only the shown value is clamped; health itself may go negative until the knockdown
		// branch resets it.
		if (displayedHealth < 0) displayedHealth = 0;

		// Knockdown: a roll of 10 to 19 sets both the loop count of state 11 and the refilled
		// health, e.g. 13 gives loopLimit 3 and health 13; the display then counts up to it.
		if (health <= 0) {
			// loop state 11 for a random time, then refill health
			currentFrame = 10 + Math.abs (CGame.rand.nextInt() % 10);
			startAnimation ((short) STATE_11, currentFrame / 4, 0);
			health = currentFrame;
		}

		onesDigit.sprite.setFrame (displayedHealth % 10);
		tensDigit.sprite.setFrame (displayedHealth / 10);
	}

	//-- Opponent loses stamina points

	void loseStamina (int points) {
		stamina -= points;
		if (stamina < 0) stamina = 0;
		charging = false;
		chargeLeft = false;
		chargeTime = 0;
		tapPending = false;
		tapTimer = 0;
		// Exhaustion leads to state 18, then 20, which loops on itself and cannot be left through
		// startAction.
		if (stamina == 0) {
			forceAction ((short) STATE_18);
			loopLimit = 0;
		}
	}

	//-- Start an animation to be looped loopLimit times, restarting at step loopReset

	void startAnimation (short newState, int loopLimit, int loopReset) {
		queuedState = newState;
		loopCount = 0;
		this.loopLimit = loopLimit;
		this.loopReset = loopReset;
		forceAction (newState);
	}

	//-- Set current animation state

	void forceAction (short state) { frameTick = 0; this.state = state; frameStep = 0; }

	//-- Set state and speed at which the animation will be played

	void setStateWithSpeed (short state, short speed) {
		forceAction (state);
		this.speed = speed;
	}

	//-- Interrupt current state to start a different one (only if interrupt-able)

	boolean startAction (short state) {
		// Only states 0, 2, 4, 10, 12 and 15 may be interrupted; speed and loop settings are left
		// untouched.
		if (stateAllowed[this.state]) {
			frameTick = 0;
			this.state = state;
			frameStep = 0;
			return true;
		}
		return false;
	}

	boolean startActionWithDelay (short state, short speed) {
		if (startAction (state)) { this.speed = speed; return true; }
		return false;
	}

	/**
	 * Take into account any ongoing collision
	 */

	void applyCollision (FightScreen screen) {

		// no screen -> reset hit state

		if (screen == null) {
			// chargeTime is left as is here; only loseStamina clears it.
			if (charging) {
				forceAction ((short) STATE_0);
				tapPending = false;
				charging = false;
			}
			return;
		}

		// count frames while the flag is pending

		if (tapPending) ++tapTimer;

		// after 8 frames in hit, react if any hit capacity is left

		if (charging && (chargeTime < 8)) {
			chargeTime++;
			// The reaction fires once, on the 8th update in hit, and only with hitCount above 0;
			// if the current state is not interruptible the attempt is lost until loseStamina
			// resets chargeTime.
			if (chargeTime >= 8) {
				if (hitCount > 0) {
					CGame.Vibration (10);
					if (chargeLeft) {
						startAction ((short) STATE_15);
					} else {
						startAction ((short) STATE_12);
					}
				}
			}
		}

		// react to the fight screen's current action

		switch (animType) {
			// Types 6 and 7 map actions to opposite results: action 1 lands on 6 but is blocked on
			// 7, action 2 the reverse; 11 and 12 land on both and 13 is blocked on both.
			case 6:
				switch (FightScreen.currentAction) {
					case 1:
					case 11:
					case 12:
						screen.onBodyHit (this);
						break;
					case 2:
					case 13:
						screen.onLeftBlock (this);
						break;
				}
				break;
			case 7:
				switch (FightScreen.currentAction) {
					case 1:
					case 13:
						screen.onRightBlock (this);
						break;
					case 2:
					case 11:
					case 12:
						screen.onFaceHit (this);
						break;
				}
				break;
			// Types 9 and 10 react to the same six actions, including 4, which 6 and 7 ignore; all
			// other types trigger nothing.
			case 9:
				switch (FightScreen.currentAction) {
					case 1:
					case 2:
					case 4:
					case 11:
					case 12:
					case 13:
						screen.onBodyHitRecoil (this);
						break;
				}
				break;
			case 10:
				switch (FightScreen.currentAction) {
					case 1:
					case 2:
					case 4:
					case 11:
					case 12:
					case 13:
						screen.onFaceHitRecoil (this);
						break;
				}
				break;
		}
	}

	/**
	 * Shared by all instances and rebuilt with identical values by each constructor.
	 */
	static short stepStart[];
	static int currentFrame, initIndex;

	/**
	 * Static, so all instances share one toggle.
	 */
	static boolean toggle;

	/**
	 * Update Opponent state
	 */

	void update (FightScreen screen) {

		// update health points display, using the toggle to slow it down

		toggle = !toggle;
		// The health display moves one point every second update, stamina one point per update.
		if (toggle) {
			if (displayedHealth > health) {
				displayedHealth--;
				onesDigit.sprite.setFrame (displayedHealth % 10);
				tensDigit.sprite.setFrame (displayedHealth / 10);
			} else
			if (displayedHealth < health) {
				displayedHealth++;
				onesDigit.sprite.setFrame (displayedHealth % 10);
				tensDigit.sprite.setFrame (displayedHealth / 10);
			}
		}

		// update stamina display

		if (displayedStamina > stamina) {
			displayedStamina--;
			staminaBar.sprite.setFrame (32 - displayedStamina);
		} else
		if (displayedStamina < stamina) {
			displayedStamina++;
			staminaBar.sprite.setFrame (32 - displayedStamina);
		}

		currentFrame = stepStart[state] + frameStep;
		// animType still holds the previous frame's type here, since it is refreshed only after
		// drawing; type 5 lifts the sprite by twice mashCount.
		if (this.animType == 5) {
			sprite.setPosition (offsetX + offsetX2[currentFrame], offsetY + offsetY2[currentFrame] - (mashCount * 2));
		} else {
			sprite.setPosition (offsetX + offsetX2[currentFrame], offsetY + offsetY2[currentFrame]);
		}
		sprite.setFrame (frameImage[currentFrame]);
		animType = animTypeByFrame[currentFrame];

		// move tick count (speed is usually 1)

		frameTick++;
		// speed shortens each step: with ticksPerStep 5, speed 1 takes 5 updates and speed 2 takes
		// 3 (3 * 2 >= 5).
		if (frameTick * speed >= ticksPerStep[currentFrame]) {
			frameTick = 0;
			frameStep++;
			// Speed lasts only one action; it falls back to 1 whenever a state runs out of steps.
			if (frameStep >= stepCounts[state]) {
				speed = 1;
				// reset step (except if special move)
				if (loopLimit != 0) {
					if (loopCount == 0) {
						frameStep = 0;
					} else {
						frameStep = (short) loopReset;
					}
					state = queuedState;
					loopCount++;
					if (loopCount > loopLimit) loopLimit = 0;
				} else {
					frameStep = 0;
					state = nextState[state];
				}
			}
		}

		// collision handling

		applyCollision (screen);
	}

}
