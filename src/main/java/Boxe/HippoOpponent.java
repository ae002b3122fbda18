package Boxe;

/**
 * Hippo opponent. Its tables are assigned to the inherited animation fields in the constructor.
 */
class HippoOpponent extends FightScreen implements KeyStates
{
	// |---------------------------------------------------------------------------------------------|
	// | Variables and objects needed |
	// |---------------------------------------------------------------------------------------------|

	short[] frameOffsets;

	/**
	 * Frame count of each animation, one entry per animation id (14). The total is 37 frames,
	 * matching the length of the per-frame tables below.
	 */
	byte[] frameCounts  = new byte[]
	{
		2,
		2,
		3,
		3,
		3,

		1,
		10,
		0,
		1,
		5,

		2,
		2,
		0,
		3
	};

	/**
	 * Assigned to loopTo, with one entry per animation id.
	 */
	byte[] frameNext = new byte[]
	//     0,   1,  2,  3,  4,  5,  6,  7,  8,  9, 10, 11, 12, 13
	{      0,   1,  1,  0,  0,  0,  8,  7,  8,  9,  0,  2, 12,  0
	};

	/**
	 * Assigned to canInterrupt, with one entry per animation id.
	 */
	boolean[] canInterrupt =
	{
		true
		, true
		, false
		, false
		, false
		, false
		, false
		, false
		, false
		, false
		, false
		, false
		, false
		, false
	};

	/**
	 * Assigned to frameImages. It has 74 entries, two for each of the 37 frames.
	 */
	byte[] frameImages =
	{
		0
		, 0
		, 0
		, 1
		, 0
		, 0
		, 0
		, 1
		, 4
		, 1
		, 2
		, 2
		, 2
		, 2
		, 5
		, 3
		, 6
		, 4
		, 7
		, 5
		, 5
		, 3
		, 6
		, 4
		, 7
		, 5
		, 7
		, 5
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 8
		, 6
		, 9
		, 7
		, 9
		, 7
		, 0
		, 0
		, 0
		, 1
		, 0
		, 0
		, 1
		, 1
		, 1
		, 0
		, 3
		, 1
		, 3
		, 0
		, 4
		, 1
		, 4
		, 0
		, 1
		, 0
		, 2
		, 2
		, 2
		, 2
	};

	/**
	 * Per-frame tables (X, Y, frameDurations, frameActions), each 37 entries long and indexed by
	 * frameOffsets[anim] plus the frame number.
	 */
	byte[] frameOffsetX =
	{
		0, 0, 0, 0, 0,
		-3, -3, 0, 0, 0,
		0, 0, 0, 0, 1,
		0, -1, 0, 0, 0,
		0, 0, 0, 0, 0,
		0, 0, 0, 0, 0,
		2, 1, 2, 1, 0,
		-3, -3
	};

	byte[] frameOffsetY =
	{
		0, 0, 0, 0, 0,
		10, 10, 0, 0, 0,
		0, 0, 0, 0, -1,
		-1, -2, -2, -3, -4,
		-5, -6, -8, -10, -10,
		0, 0, 0, 0, -2,
		-1, 0, -1, 0, 0,
		10, 10
	};

	byte[] frameDurations  = new byte[]
	{
		3, 3, 3, 3, 10,
		1, 3, 2, 1, 1,
		5, 4, 1, 2, 3,
		2, 3, 2, 2, 2,
		2, 2, 2, 2, 1,
		2, 2, 2, 2, 1,
		3, 2, 3, 2, 14,
		1, 3
	};

	byte[] frameActions  = new byte[]
	{
		13, 13, 13, 13, 13,
		7, 13, 4, 4, 2,
		2, 2, 2, 2, 14,
		14, 14, 14, 14, 14,
		14, 14, 14, 14, 5,
		16, 16, 16, 16, 16,
		13, 13, 13, 13, 1,
		6, 13
	};


	// |---------------------------------------------------------------------------------------------|
	// | Constructor: |
	// |---------------------------------------------------------------------------------------------|

	HippoOpponent(short x, short y)
	{
		super(x, y, "hippo_up.bin", "hippo_down.bin");

		System.gc();

		FightScreen.name = "Hippo";
		FightScreen.nameSprite = new SpriteFrame("name_hippo.bin");
		System.gc();
		FightScreen.nameSprite.sprite.setVisible(true);
		FightScreen.nameSprite.sprite.setPosition(69, 8);

		frameOffsets = null;
		System.gc();
		frameOffsets = new short[frameCounts.length];
		System.gc();
		frameOffsets[0] = 0;

		// Start offset of each animation = sum of the previous durations
		tempIndex = 0;
		// Running sum of the frame counts: offsets 0, 2, 4, 7, 10, 13, and so on. Animations 7 and
		// 12 have zero frames, so each shares its offset with the next one (both 7 and 8 start at
		// 24).
		for (loopIndex = 1; loopIndex < frameCounts.length; ++loopIndex)
		{
			tempIndex += frameCounts[loopIndex - 1];
			frameOffsets[loopIndex] = (short) tempIndex;
		}

		frameSpeed = 1;
		frameTick = 0;
		currentAnim = STATE_IDLE;
		frameIndex = frameOffsets[currentAnim];

		frameStarts = null;
		System.gc();
		// The inherited fields share these arrays rather than copying them, so release() below
		// only drops this class's references.
		frameStarts = frameOffsets;
		System.gc();

		FightScreen.frameCounts = null;
		System.gc();
		FightScreen.frameCounts = frameCounts;
		System.gc();

		FightScreen.canInterrupt = null;
		System.gc();
		FightScreen.canInterrupt = canInterrupt;
		System.gc();

		loopTo = null;
		System.gc();
		loopTo = frameNext;
		System.gc();

		FightScreen.frameImages = null;
		System.gc();
		FightScreen.frameImages = frameImages;
		System.gc();

		frameX = null;
		System.gc();
		frameX = frameOffsetX;
		System.gc();

		frameY = null;
		System.gc();
		frameY = frameOffsetY;
		System.gc();

		FightScreen.frameDurations = null;
		System.gc();
		FightScreen.frameDurations = frameDurations;
		System.gc();

		FightScreen.frameActions = null;
		System.gc();
		FightScreen.frameActions = frameActions;
		System.gc();

		// With a null enemy only the base update runs, which sets the first idle frame.
		updateFrame(null);

		System.gc();
	}

	void recoverHealth(int round)
	{
		super.recoverHealth(round);
		startAnimation(STATE_IDLE);
		updateFrame(null);
	}

	/* Take damages.
	 * @points, nb damages to hurt the player
	 */
	void takeDamage(int points)
	{
		super.takeDamage(points);

		if (health == 0)
		{
			// At zero health, repeatLimit is cleared before the STATE_KNOCKDOWN animation starts.
			repeatLimit = 0;
			startAnimation(STATE_KNOCKDOWN);
		}
	}

	void checkPunchHit(Opponent enemy)
	{
		super.checkPunchHit(enemy);
	}

	// what to do between two frames
	void updateFrame(Opponent enemy)
	{
		// The opponent only reacts when repeatLimit is 0 and its current action is not 14,
		// STATE_STUNNED or 15.
		if (enemy != null && repeatLimit == 0
		        && currentAction != 14
		        && currentAction != STATE_STUNNED
		        && currentAction != 15
		   )
		{
			// currentAnim = animation to do
			// currentAction = current action done with the animation

			randomRoll = Math.abs(CGame.rand.nextInt() % 60);
			// Choose a reaction to the enemy's animation:
			switch (enemy.animType)
			{
				case 0:
				case 13:
					// Below 15 health the threshold is 25. Then rolls 0..11 start STATE_ATTACK and
					// rolls 12..24 dodge. Otherwise the threshold is 3: roll 0 starts STATE_ATTACK
					// and rolls 1..2 dodge.
					if (health < 15)
					{
						tempIndex = 25;
					}
					else
					{
						tempIndex = 3;
					}
					if (randomRoll < tempIndex / 2)
					{
						tryStartAnimation(STATE_ATTACK);
					}
					else
					{
						if (randomRoll < tempIndex)
						{
							tryStartAnimation(STATE_DODGE);
						} // Dodge
					}
					break;

				case 11:
				case 12:

					// The dodge chance is 4 in 60 below 10 health and 3 in 60 otherwise.
					if (health < 10)
					{
						tempIndex = 4;
					}
					else
					{
						tempIndex = 3;
					}

					if (randomRoll < tempIndex)
					{
						tryStartAnimation(STATE_DODGE);
					} // Dodge
					break;

				default:
					break;
			}

			super.updateFrame(enemy);
			checkPunchHit(enemy);
		}
		else
		{
			super.updateFrame(enemy);
		}
	}

	/* For each hit, do the end of animation
	 *
	 * @param player, the attacking opponent
	 */
	void onBodyHit(Opponent player)
	{
		CGame.Play(6);
		// Queues STATE_STUNNED with a random value from 5 to 7.
		queueAnimation(STATE_STUNNED, Math.abs(CGame.rand.nextInt() % 3) + 5, 0);
		startAnimation(STATE_BODY_HIT);
		takeDamage(1);
	}
	void onFaceHit(Opponent player)
	{
		CGame.Play(7);
		startAnimation(STATE_FACE_HIT);
		takeDamage(1);
	}

	void onLeftBlock(Opponent player)
	{
		repeatLimit = 0;
		player.loseHealth(1);
		CGame.Play(8);
		startAnimation(STATE_BLOCK_LEFT);
	}

	void onRightBlock(Opponent player)
	{
		player.loseHealth(1);
		startAnimation(STATE_BLOCK_RIGHT);
		CGame.Play(9);
	}

	void onBodyHitRecoil(Opponent player)
	{
		CGame.Play(8);
		startAnimation(STATE_BLOCK_LEFT);
		takeDamage(1);
	}

	// What to do if facehitted on player's specific anims
	void onFaceHitRecoil(Opponent player)
	{
		if (currentAction == STATE_BODY_HIT || currentAction == STATE_ATTACK)
		{
			CGame.Play(7);
			startAnimation(STATE_FACE_HIT);
			// A face hit during STATE_BODY_HIT or STATE_ATTACK costs 32 health instead of 1.
			takeDamage(32);
		}
		else
		{
			CGame.Play(9);
			startAnimation(STATE_BLOCK_RIGHT);
			takeDamage(1);
		}
	}

	void release()
	{
		super.release();

		frameOffsets = null;
		System.gc();
		frameCounts = null;
		System.gc();
		canInterrupt = null;
		System.gc();
		frameNext = null;
		System.gc();
		frameImages = null;
		System.gc();
		frameOffsetX = null;
		System.gc();
		frameOffsetY = null;
		System.gc();
		frameDurations = null;
		System.gc();
		frameActions = null;
		System.gc();
	}
}
