/*
 * Runs a boxer drawn as two stacked sprites from shared lookup tables: an animation is a run of
 * frames starting at frameStarts[anim], and each frame supplies an offset, two image indices, a
 * duration and an action code. Every field is static, so the installed tables and the animation,
 * health and queued-repeat state are shared by every instance rather than held per object. Each
 * tick updateFrame draws the current frame, copies its action into currentAction and advances
 * time. The start and queue methods choose what plays next, and checkPunchHit turns the current
 * action into effects on the opponent.
 */
package Boxe;

import com.siemens.mp.game.GraphicObject;

abstract class FightScreen extends SpriteFrame {
    static final int PHASE_0 = 0;
    static final int PHASE_1 = 1;
    static final int PHASE_2 = 2;
    /**
     * Action codes are the values stored in frameActions; checkPunchHit and subclass reactions
     * compare currentAction against them.
     */
    static final byte ACTION_0 = 0;
    static final byte ACTION_1 = 1;
    static final byte ACTION_2 = 2;
    static final byte ACTION_3 = 3;
    static final byte ACTION_4 = 4;
    static final byte ACTION_5 = 5;
    static final byte ACTION_6 = 6;
    static final byte ACTION_7 = 7;
    static final byte ACTION_8 = 8;
    static final byte ACTION_9 = 9;
    static final byte ACTION_10 = 10;
    static final byte ACTION_11 = 11;
    static final byte ACTION_12 = 12;
    static final byte ACTION_13 = 13;
    static final byte ACTION_14 = 14;
    static final byte ACTION_15 = 15;
    /**
     * Lower half of the boxer, positioned directly under the main sprite on every frame.
     */
    static SpriteFrame downSprite = null;
    static SpriteFrame nameSprite = null;
    /**
     * Health bar whose frame is 32 minus displayedHealth, so frame 0 shows full health.
     */
    static SpriteFrame lifeMeter = null;
    /**
     * health is the real value, kept from 0 to 32; displayedHealth trails it by one point per
     * updateFrame, so the bar slides rather than jumps.
     */
    static int health;
    static int displayedHealth;
    /**
     * Action code of the frame drawn last, read by checkPunchHit and subclass reactions.
     */
    static byte currentAction;
    static short frameTick;
    /**
     * frameIndex counts from 0 within the current animation, not from the start of the tables.
     */
    static short frameIndex;
    static short currentAnim;
    /**
     * Multiplier on frame time; updateFrame resets it to 1 whenever an animation ends.
     */
    static short frameSpeed;
    /**
     * Queued repeat set by queueAnimation: while repeatLimit is nonzero, each end of an animation
     * jumps to nextAnim instead of loopTo.
     */
    static short nextAnim = -1;
    static int repeatCount = 0;
    static int repeatLimit = 0;
    static int returnFrame = 0;
    // animation tables, filled in by the concrete boxer
    static boolean[] canInterrupt;
    /**
     * frameStarts is indexed by animation; the per-frame arrays are indexed by frameStarts[anim] +
     * frameIndex, and frameImages holds two entries per frame.
     */
    static short[] frameStarts;
    static byte[] frameCounts;
    static byte[] loopTo;
    static byte[] frameImages;
    static byte[] frameX;
    static byte[] frameY;
    static byte[] frameDurations;
    static byte[] frameActions;
    static String name;
    /**
     * Scratch values shared with subclasses; updateFrame overwrites tempIndex with the frame index
     * on every call.
     */
    static int tempIndex;
    static int loopIndex;
    static int randomRoll;

    /**
     * Builds the upper sprite from spriteFile and the lower from spriteFile2, and puts the health
     * bar at (66, 3) at full health 32, showing frame 0. The animation tables are not set here, so
     * the subclass must install them before anything calls updateFrame.
     */
    FightScreen(short offsetX, short offsetY, String spriteFile, String spriteFile2) {
        super(spriteFile);
        System.gc();
        // name is cleared here and set by the subclass after super returns.
        name = null;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        ((GraphicObject) sprite).setVisible(true);
        System.gc();
        downSprite = new SpriteFrame(spriteFile2);
        System.gc();
        ((GraphicObject) downSprite.sprite).setVisible(true);
        lifeMeter = new SpriteFrame("right_life.bin");
        System.gc();
        ((GraphicObject) lifeMeter.sprite).setVisible(true);
        lifeMeter.sprite.setPosition(66, 3);
        health = 32;
        displayedHealth = health;
        lifeMeter.sprite.setFrame(32 - displayedHealth);
    }

    /**
     * Drops the shared tables and the three helper sprites. nameSprite is released without a null
     * check, so the subclass must have created it.
     */
    void release() {
        super.release();
        name = null;
        System.gc();
        frameStarts = null;
        System.gc();
        frameCounts = null;
        System.gc();
        canInterrupt = null;
        System.gc();
        loopTo = null;
        System.gc();
        frameImages = null;
        System.gc();
        frameX = null;
        System.gc();
        frameY = null;
        System.gc();
        frameDurations = null;
        System.gc();
        frameActions = null;
        System.gc();
        downSprite.release();
        downSprite = null;
        System.gc();
        lifeMeter.release();
        lifeMeter = null;
        System.gc();
        nameSprite.release();
        nameSprite = null;
        System.gc();
    }

    /**
     * Adds 0..19 health, or refills to 32 when round is 1. Clearing repeatLimit drops any
     * queued repeat.
     */
    void recoverHealth(int round) {
        health += Math.abs(CGame.rand.nextInt() % 20);
        if (round == 1 || health > 32) {
            health = 32;
        }
        repeatLimit = 0;
        // Switches to animation 0 directly, without checking canInterrupt.
        startAnimation((short) 0);
    }

    /**
     * Starts newAnim now and queues it for replay through updateFrame. An empty animation (frame
     * count 0) returns early and leaves any earlier queue untouched. A repeatFrom of 0 queues
     * nothing, because updateFrame treats repeatLimit 0 as no queue.
     */
    void queueAnimation(short newAnim, int repeatFrom, int returnToFrame) {
        if (frameCounts[newAnim] == 0) {
            return;
        }
        startAnimation(newAnim);
        nextAnim = newAnim;
        repeatCount = 0;
        repeatLimit = repeatFrom;
        returnFrame = returnToFrame;
    }

    /**
     * Switches unconditionally, ignoring canInterrupt. frameSpeed is kept, so a speed set for the
     * previous animation carries over until this one ends.
     */
    void startAnimation(short newAnim) {
        if (frameCounts[newAnim] == 0) {
            return;
        }
        frameTick = 0;
        currentAnim = newAnim;
        frameIndex = 0;
    }

    /**
     * A frame advances once frameTick * frameSpeed reaches its duration, so duration 10 at speed 2
     * lasts 5 ticks.
     */
    void startAnimationWithSpeed(short newAnim, short frameSpeed) {
        if (frameCounts[newAnim] == 0) {
            return;
        }
        startAnimation(newAnim);
        this.frameSpeed = frameSpeed;
    }

    /**
     * Switches only if the animation now playing is marked interruptible, and returns whether it
     * switched so callers can tell a refused request.
     */
    boolean tryStartAnimation(short newAnim) {
        if (frameCounts[newAnim] == 0) {
            return false;
        }
        if (canInterrupt[currentAnim]) {
            frameTick = 0;
            currentAnim = newAnim;
            frameIndex = 0;
            return true;
        }
        return false;
    }

    boolean tryStartAnimationWithSpeed(short newAnim, short frameSpeed) {
        if (frameCounts[newAnim] == 0) {
            return false;
        }
        // The speed is set only when the switch succeeded.
        if (tryStartAnimation(newAnim)) {
            this.frameSpeed = frameSpeed;
            return true;
        }
        return false;
    }

    void takeDamage(int damage) {
        health -= damage;
        // Clamped so health never goes negative and the bar frame never exceeds 32.
        if (health < 0) {
            health = 0;
        }
    }

    /**
     * Applies the boxer's own punch, chosen by the action of the frame just drawn and the
     * opponent's animType. Action 6 or 7 against the listed types forces opponent action 1 and
     * costs it 5 stamina, 1 health and a hit count. Against type 13 it forces action 17 for 1
     * stamina and 1 health. Actions 9 and 10 cost 3 stamina and treat type 13 like the others,
     * with a softer vibration. Every other pair does nothing.
     */
    void checkPunchHit(Opponent opponent) {
        if (opponent == null) {
            return;
        }
        switch (currentAction) {
            case ACTION_6:
            case ACTION_7:
            switch (opponent.animType) {

                case 0:
                case 4:
                case 6:
                case 7:
                case 11:
                case 12:
                CGame.Vibration(60);
                CGame.Play(10);
                opponent.forceAction((short) 1);
                opponent.loseStamina(5);
                opponent.loseHealth(1);
                opponent.decreaseHitCount();
                    break;
                case 13:
                CGame.Vibration(10);
                CGame.Play(8);
                opponent.forceAction((short) 17);
                opponent.loseStamina(1);
                opponent.loseHealth(1);
                    break;
                default:
                break;
            }
                break;
            case ACTION_9:
            case ACTION_10:
            switch (opponent.animType) {

                case 0:
                case 4:
                case 6:
                case 7:
                case 11:
                case 12:
                CGame.Vibration(60);
                CGame.Play(10);
                opponent.forceAction((short) 1);
                opponent.loseStamina(3);
                opponent.loseHealth(1);
                opponent.decreaseHitCount();
                    break;
                case 13:
                CGame.Vibration(30);
                CGame.Play(10);
                opponent.forceAction((short) 1);
                opponent.loseStamina(3);
                opponent.loseHealth(1);
                opponent.decreaseHitCount();
                    break;
                default:
                break;
            }
                break;
            default:
                break;
        }
    }

    /**
     * Subclass reactions to incoming hits and blocks; in MikeBoxer each one chooses a sound, an
     * animation and any damage.
     */
    abstract void onBodyHit(Opponent opponent);

    abstract void onFaceHit(Opponent opponent);

    abstract void onLeftBlock(Opponent opponent);

    abstract void onRightBlock(Opponent opponent);

    abstract void onBodyHitRecoil(Opponent opponent);

    abstract void onFaceHitRecoil(Opponent opponent);

    /**
     * Per-tick step: moves displayedHealth one point toward health and refreshes the bar. It then
     * draws both halves for the current frame, records the frame's action and counts the tick. The
     * opponent argument is not read in this base version.
     */
    void updateFrame(Opponent opponent) {
        if (displayedHealth > health) {
            displayedHealth--;
            lifeMeter.sprite.setFrame(32 - displayedHealth);
        } else if (displayedHealth < health) {
            displayedHealth++;
            lifeMeter.sprite.setFrame(32 - displayedHealth);
        }
        // Frame f of animation a sits at frameStarts[a] + f; with MikeBoxer's tables, frame 2 of
        // animation 3 is 8 + 2 = 10.
        tempIndex = frameStarts[currentAnim] + frameIndex;
        sprite.setPosition(offsetX + frameX[tempIndex], offsetY + frameY[tempIndex]);
        // Even entries of frameImages are upper-half images and odd entries are lower-half images.
        sprite.setFrame(frameImages[tempIndex * 2]);
        // Adding height stacks the lower half directly beneath the upper one, with the same
        // per-frame offset.
        downSprite.sprite.setPosition(offsetX + frameX[tempIndex], offsetY + height + frameY[tempIndex]);
        downSprite.sprite.setFrame(frameImages[tempIndex * 2 + 1]);
        currentAction = frameActions[tempIndex];
        frameTick++;
        // Duration 3 at speed 1 keeps a frame for three ticks.
        if (frameTick * frameSpeed >= frameDurations[tempIndex]) {
            frameTick = 0;
            frameIndex++;
            if (frameIndex >= frameCounts[currentAnim]) {
                frameSpeed = 1;
                // The first end under a queue enters nextAnim at frame 0, and later ends re-enter
                // it at returnFrame. Once repeatCount passes repeatLimit the queue is cleared, and
                // the following end falls back to loopTo.
                if (repeatLimit != 0) {
                    if (repeatCount == 0) {
                        frameIndex = 0;
                    } else {
                        frameIndex = (short) returnFrame;
                    }
                    currentAnim = nextAnim;
                    repeatCount++;
                    if (repeatCount > repeatLimit) {
                        repeatLimit = 0;
                    }
                } else {
                    frameIndex = 0;
                    // loopTo names the follow-up animation. An animation that points to itself
                    // holds, as MikeBoxer's single-frame animation 8 does.
                    currentAnim = (short) loopTo[currentAnim];
                }
            }
        }
    }

}
