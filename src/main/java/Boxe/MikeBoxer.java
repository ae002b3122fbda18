/*
 * Concrete boxer: supplies the animation tables, reacts to hits and picks its own moves from the
 * opponent's state. The constructor derives frameStarts from frameCounts and points FightScreen's
 * static tables at this object's arrays, so the inherited animation code runs on them. Each
 * updateFrame with an opponent may roll a random reaction, advances the frame through the base
 * class, then checks whether the new frame's action lands a punch. The hit handlers choose sound,
 * animation and damage, and at low health a hit can turn into a block.
 */
package Boxe;

import com.siemens.mp.game.GraphicObject;

class MikeBoxer extends FightScreen {
    /**
     * These instance arrays shadow FightScreen's static tables of the same names; unqualified
     * names in this class refer to the instance arrays.
     */
    short[] frameStarts;
    /**
     * The sixteen frame counts sum to 74, which is the length of frameX.
     */
    final byte[] frameCounts = { 2, 2, 4, 3, 3, 4, 10, 10, 1, 4, 2, 2, 10, 4, 10, 3 };
    /**
     * Animations 6 and 7 lead into 8, which loops to itself.
     */
    final byte[] loopTo = { 0, 1, 0, 0, 1, 1, 8, 8, 8, 9, 0, 1, 0, 1, 5, 0 };
    /**
     * Only idle animations 0 and 1 can be interrupted, so tryStartAnimation succeeds only while
     * one of them plays.
     */
    final boolean[] canInterrupt = { true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false };
    final byte[] frameImages = {
        0, 0, 0, 1, 2, 0, 2, 1, 6, 2, 14, 5, 14, 5, 14, 5, 5, 1,
        5, 0, 5, 1, 4, 1, 4, 0, 4, 1, 10, 0, 11, 0, 10, 0, 11, 0, 5, 0, 5, 1, 5, 0, 5, 1, 5, 0, 5, 1, 5, 0, 12, 8, 12, 8, 12, 8, 4, 0, 4, 1, 4, 0, 4, 1, 4, 0, 4, 1, 4, 0, 12, 8, 12, 8, 12, 8, 12, 8,
        0, 0, 1, 0, 0, 0, 9, 7, 1, 1, 1, 0, 3, 1, 3, 0, 8, 6, 9, 7,
        0, 0, 0, 1, 0, 0, 0, 1, 2, 1, 2, 0, 2, 1, 0, 1, 13, 4, 7, 3, 7, 3, 7, 3,
        1, 1, 1, 0, 2, 0, 2, 1, 6, 2, 14, 5, 13, 4, 7, 3, 6, 2, 14, 5, 9, 7, 8, 6, 8, 6
    };
    final byte[] frameX = { 0, 0, 0, 0, 4, 0, -4, -4, 2, 3, 1, 2, 3, 1, 0, 0, 0, 0, 5, 7, 9, 10, 11, 12, 12, 12, 12, 12, 5, 7, 9, 10, 11, 12, 12, 12, 12, 12, 12, 0, 0, 0, 0, 2, 1, 2, 1, 12, 12, 12, 10, 8, 6, 4, 2, 1, 0, -4, 0, 1, 1, 0, 0, 0, 0, 1, -2, -1, 2, 1, -2, 0, -5, -5 };
    final byte[] frameY = { 0, 0, 0, 0, 0, 5, 8, 8, -3, -4, -1, -3, -4, -1, 0, 0, 0, 0, -3, -4, -5, -6, -7, -8, -4, -6, -5, -4, -3, -4, -5, -6, -7, -8, -4, -6, -5, -4, -4, 0, 0, 0, 0, -2, -1, -2, -1, -5, -7, -6, -5, -4, -3, -2, -2, -1, 0, 0, 5, 8, 8, -1, -1, 0, 0, 0, 8, 0, 8, 0, 8, 0, 10, 10 };
    final byte[] frameDurations = { 3, 3, 3, 3, 10, 1, 1, 10, 2, 2, 1, 2, 2, 1, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 4, 4, 4, 6, 3, 4, 3, 4, 1, 1, 3, 2, 2, 2, 2, 2, 2, 2, 10, 1, 1, 10, 6, 6, 3, 3, 10, 2, 10, 2, 10, 2, 9, 1, 6 };
    final byte[] frameActions = { 1, 1, 2, 2, 13, 13, 7, 12, 4, 4, 4, 4, 4, 4, 11, 11, 11, 11, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 5, 16, 16, 16, 16, 13, 13, 13, 13, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 13, 13, 6, 12, 13, 13, 13, 13, 13, 9, 13, 9, 13, 9, 13, 10, 12 };

    MikeBoxer(short offsetX, short offsetY) {
        super(offsetX, offsetY, "mike_up.bin", "mike_down.bin");
        System.gc();
        name = "Mike";
        nameSprite = new SpriteFrame("name_mike.bin");
        System.gc();
        ((GraphicObject) nameSprite.sprite).setVisible(true);
        nameSprite.sprite.setPosition(69, 8);
        frameStarts = null;
        System.gc();
        // Prefix sums of frameCounts give starts 0, 2, 4, 8, 11, 14, 18, 28 and so on: each
        // animation begins after every frame of the ones before it.
        frameStarts = new short[frameCounts.length];
        System.gc();
        frameStarts[0] = 0;
        tempIndex = 0;
        loopIndex = 1;
        while (loopIndex < frameCounts.length) {
            tempIndex += frameCounts[loopIndex - 1];
            frameStarts[loopIndex] = (short) tempIndex;
            loopIndex++;
        }
        frameSpeed = 1;
        frameTick = 0;
        currentAnim = 0;
        frameIndex = frameStarts[currentAnim];
        // Publishes the tables into the statics that the inherited methods read; this has to
        // happen before the updateFrame call below.
        FightScreen.frameStarts = null;
        System.gc();
        FightScreen.frameStarts = frameStarts;
        System.gc();
        FightScreen.frameCounts = null;
        System.gc();
        FightScreen.frameCounts = frameCounts;
        System.gc();
        FightScreen.canInterrupt = null;
        System.gc();
        FightScreen.canInterrupt = canInterrupt;
        System.gc();
        FightScreen.loopTo = null;
        System.gc();
        FightScreen.loopTo = loopTo;
        System.gc();
        FightScreen.frameImages = null;
        System.gc();
        FightScreen.frameImages = frameImages;
        System.gc();
        FightScreen.frameX = null;
        System.gc();
        FightScreen.frameX = frameX;
        System.gc();
        FightScreen.frameY = null;
        System.gc();
        FightScreen.frameY = frameY;
        System.gc();
        FightScreen.frameDurations = null;
        System.gc();
        FightScreen.frameDurations = frameDurations;
        System.gc();
        FightScreen.frameActions = null;
        System.gc();
        FightScreen.frameActions = frameActions;
        System.gc();
        // A null opponent takes the plain base path and draws frame 0 of animation 0 with no
        // reaction roll or hit check.
        updateFrame(null);
        System.gc();
    }

    void recoverHealth(int round) {
        super.recoverHealth(round);
        startAnimation((short) 0);
        // Redraws at once so the reset pose is positioned before the next tick.
        updateFrame(null);
    }

    /**
     * On reaching 0 health, drops any queued repeat; animation 3 becomes 6 and animation 4 becomes
     * 7, both leading into the held animation 8. Each damaging handler here starts 3 or 4 right
     * before calling this, so a fatal hit from them takes this path.
     */
    void takeDamage(int damage) {
        super.takeDamage(damage);
        if (health == 0) {
            repeatLimit = 0;
            if (currentAnim == 3) {
                startAnimation((short) 6);
            } else if (currentAnim == 4) {
                startAnimation((short) 7);
            }
        }
    }

    /**
     * Under action 12, queues animation 5 after hit animation 4 with a limit of 1..4. For example,
     * limit 1 plays 4, then 5 from frame 0, then 5 again, then loopTo[5], which is 1. Otherwise,
     * below 18 health and outside action 11, 52 of the 60 roll values turn the hit into a left
     * block.
     */
    void onBodyHit(Opponent opponent) {
        if (currentAction == ACTION_12) {
            queueAnimation((short) 5, Math.abs(CGame.rand.nextInt() % 4) + 1, 0);
            startAnimation((short) 4);
        } else {
            if (health < 18 && currentAction != ACTION_11 && Math.abs(CGame.rand.nextInt() % 60) < 52) {
                onLeftBlock(opponent);
                return;
            }
        }
        CGame.Play(6);
        // Roll value 0 of 0..14, one chance in 15, credits the opponent's hit count with an extra
        // sound; this never happens during action 11.
        if (currentAction != ACTION_11 && Math.abs(CGame.rand.nextInt() % 15) == 0) {
            opponent.increaseHitCount();
            CGame.Play(4);
        }
        startAnimation((short) 4);
        takeDamage(3);
    }

    /**
     * Same block chance as onBodyHit, routed to the right block, with animation 3, 2 damage and no
     * action-12 queue.
     */
    void onFaceHit(Opponent opponent) {
        if (health < 18 && currentAction != ACTION_11 && Math.abs(CGame.rand.nextInt() % 60) < 52) {
            onRightBlock(opponent);
            return;
        }
        CGame.Play(7);
        if (currentAction != ACTION_11 && Math.abs(CGame.rand.nextInt() % 15) == 0) {
            opponent.increaseHitCount();
            CGame.Play(4);
        }
        startAnimation((short) 3);
        takeDamage(2);
    }

    /**
     * Blocks cost the opponent 1 health and cost this boxer nothing.
     */
    void onLeftBlock(Opponent opponent) {
        CGame.Play(8);
        opponent.loseHealth(1);
        startAnimation((short) 11);
    }

    void onRightBlock(Opponent opponent) {
        CGame.Play(9);
        opponent.loseHealth(1);
        startAnimation((short) 10);
    }

    /**
     * The recoil versions skip the block and hit-count rolls and always take 3 damage, so the face
     * recoil costs one more point than onFaceHit.
     */
    void onBodyHitRecoil(Opponent opponent) {
        CGame.Play(6);
        startAnimation((short) 4);
        takeDamage(3);
    }

    void onFaceHitRecoil(Opponent opponent) {
        CGame.Play(7);
        startAnimation((short) 3);
        takeDamage(3);
    }

    void checkPunchHit(Opponent opponent) {
        super.checkPunchHit(opponent);
    }

    void updateFrame(Opponent opponent) {
        if (opponent == null) {
            super.updateFrame(opponent);
            return;
        }
        // No reaction is rolled while a queued repeat runs or while the frame shows action 14, 5
        // or 15. Those ticks, like null-opponent ticks, also skip checkPunchHit.
        if (repeatLimit == 0) {
            if (currentAction == ACTION_14 || currentAction == ACTION_5 || currentAction == ACTION_15) {
                super.updateFrame(opponent);
                return;
            }
        } else {
            super.updateFrame(opponent);
            return;
        }
        // pick a reaction to the opponent's current move
        randomRoll = Math.abs(CGame.rand.nextInt() % 60);
        switch (opponent.animType) {
            // Threshold is 30 below 15 health and 6 otherwise. With 6, roll 0..1 starts 15, roll 2
            // starts 14, rolls 3..5 start 13 or 2 by parity, and 6..59 do nothing. With 30, the
            // bands widen to 0..6, 7..10 and 11..29.
            case 0:
            case 13:
                if (health < 15) {
                    tempIndex = 30;
                } else {
                    tempIndex = 6;
                }
                if (randomRoll <= tempIndex / 5) {
                    tryStartAnimation((short) 15);
                    break;
                }
                if (randomRoll <= tempIndex / 3) {
                    tryStartAnimation((short) 14);
                    break;
                }
                if (randomRoll < tempIndex) {
                    if (randomRoll % 2 == 0) {
                        tryStartAnimation((short) 2);
                    } else {
                        tryStartAnimation((short) 13);
                    }
                }
                break;
            // Threshold is 6 below 10 health and 3 otherwise. With 3, rolls 0..1 start 15 and roll
            // 2 starts 2; with 6, rolls 0..3 start 15 and rolls 4..5 pick 2 or 13.
            case 11:
            case 12:
                if (health < 10) {
                    tempIndex = 6;
                } else {
                    tempIndex = 3;
                }
                if (randomRoll <= tempIndex / 2) {
                    tryStartAnimation((short) 15);
                    break;
                }
                if (randomRoll < tempIndex) {
                    if (randomRoll % 2 == 0) {
                        tryStartAnimation((short) 2);
                    } else {
                        tryStartAnimation((short) 13);
                    }
                }
                break;
            // For every other opponent type, one tick in ten tries to switch idle animations: 0
            // for rolls below 30 and 1 otherwise.
            default:
                if (Math.abs(CGame.rand.nextInt() % 10) == 0) {
                    if (randomRoll < 30) {
                        tryStartAnimation((short) 0);
                    } else {
                        tryStartAnimation((short) 1);
                    }
                }
        }
        super.updateFrame(opponent);
        // The punch check comes after the advance so it sees the action of the frame just drawn.
        checkPunchHit(opponent);
    }

    /**
     * Also drops the instance frameStarts, which the base release does not reach.
     */
    void release() {
        super.release();
        frameStarts = null;
        System.gc();
    }
}
