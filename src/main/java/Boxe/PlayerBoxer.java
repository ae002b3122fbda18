/*
 * Animates a one-sprite figure from fixed tables and exposes the current frame's kind in phase,
 * while also holding round state and knockdown counts. The constructor builds frameStarts, resets
 * to the round start and draws the first frame; after that, advanceFrame runs once per tick.
 * Animations are switched by setPhase or, respecting canInterrupt, by tryAnimation, and each one
 * ends in its nextAnim. Kind-7 frames and one kind-1 frame trigger sounds.
 */
package Boxe;

import com.siemens.mp.game.GraphicObject;

/**
 * The referee, whose animations are the match phases. He has one sprite with one image per
 * frame, and his own fixed tables of 40 frames.
 */
class PlayerBoxer extends SpriteFrame {
    static final byte STATE_0 = 0;
    static final byte STATE_1 = 1;
    static final byte STATE_2 = 2;
    static final byte STATE_3 = 3;
    static final byte KIND_0 = 0;
    static final byte KIND_1 = 1;
    static final byte KIND_2 = 2;
    static final byte KIND_3 = 3;
    static final byte KIND_4 = 4;
    static final byte KIND_5 = 5;
    static final byte KIND_6 = 6;
    static final byte KIND_7 = 7;
    static short[] frameStarts;
    /**
     * Starts work out to 0, 1, 5, 15, 17, 27, 37 and 38.
     */
    static final byte[] frameCounts = { 1, 4, 10, 2, 10, 10, 1, 2 };
    /**
     * Animations 0, 6 and 7 loop on themselves, so 1 runs into 4 and then holds on 6, while 3
     * holds on 7.
     */
    static final byte[] nextAnim = { 0, 4, 3, 7, 6, 0, 6, 7 };
    static final boolean[] canInterrupt = { true, true, true, true, false, false, true, false };
    static final byte[] frameImages = { 1, 1, 2, 2, 1, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 1, 12, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1 };
    static final byte[] frameX = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 9, 12, 15, 15, 12, 9, 7, 6, 5, 4, 3, 2, 1, 15, 0, 0 };
    static final byte[] frameY = { 0, 0, -2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Frame 15 has duration 0, so it advances after its first tick.
     */
    static final byte[] frameDurations = { 1, 10, 2, 20, 5, 1, 15, 15, 15, 15, 15, 15, 15, 15, 15, 0, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2 };
    static final byte[] frameKinds = { 0, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 7, 7 };
    /**
     * Kind of the frame drawn last, copied from frameKinds.
     */
    byte phase;
    short frameTick;
    short frameIndex;
    short currentAnim;
    short frameSpeed;
    short roundState;
    /**
     * Match totals are cleared only by resetState(1); the round totals below are cleared on every
     * reset.
     */
    int opponentKnockdowns;
    int boxerKnockdowns;
    int opponentRoundKnockdowns;
    int boxerRoundKnockdowns;
    int endTimer;
    static int currentFrame;
    static int initIndex;

    PlayerBoxer(short offsetX, short offsetY) {
        super("jack.bin");
        System.gc();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        sprite.setPosition(offsetX, offsetY);
        ((GraphicObject) sprite).setVisible(true);
        sprite.setFrame(0);
        // resetState only sets fields, so it can run before frameStarts exists.
        resetState(1);
        System.gc();
        // frameStarts[n] is the index of the first frame of animation n
        frameStarts = new short[frameCounts.length];
        frameStarts[0] = 0;
        currentFrame = 0;
        initIndex = 1;
        while (initIndex < frameCounts.length) {
            currentFrame += frameCounts[initIndex - 1];
            frameStarts[initIndex] = (short) currentFrame;
            initIndex++;
        }
        frameSpeed = 1;
        frameTick = 0;
        currentAnim = 1;
        frameIndex = 0;
        // Draws the first frame of animation 1 right away; it reads frameStarts, so it must follow
        // the loop above.
        advanceFrame();
        System.gc();
    }

    /**
     * fullReset 1 sets roundState 0, which shows the round 1 sign, and clears the match's
     * knockdowns. Any other value sets roundState 1, fighting. Either re-arms the kind-7 sound,
     * since any value but STATE_3 does.
     */
    void resetState(int fullReset) {
        endTimer = 0;
        if (fullReset == 1) {
            roundState = 0;
            opponentKnockdowns = 0;
            boxerKnockdowns = 0;
        } else {
            roundState = 1;
        }
        opponentRoundKnockdowns = 0;
        boxerRoundKnockdowns = 0;
        setPhase((short) 1);
    }

    /**
     * Switches unconditionally, ignoring canInterrupt; resetState uses it to restart animation 1.
     */
    void setPhase(short newAnim) {
        frameTick = 0;
        currentAnim = newAnim;
        frameIndex = 0;
    }

    void setAnimationWithSpeed(short newAnim, short frameSpeed) {
        setPhase(newAnim);
        this.frameSpeed = frameSpeed;
    }

    /**
     * Refused while animation 4, 5 or 7 plays, the ones marked false in canInterrupt.
     */
    boolean tryAnimation(short newAnim) {
        if (canInterrupt[currentAnim]) {
            frameTick = 0;
            currentAnim = newAnim;
            frameIndex = 0;
            return true;
        }
        return false;
    }

    boolean tryAnimationWithSpeed(short newAnim, short frameSpeed) {
        if (tryAnimation(newAnim)) {
            this.frameSpeed = frameSpeed;
            return true;
        }
        return false;
    }

    void advanceFrame() {
        currentFrame = frameStarts[currentAnim] + frameIndex;
        sprite.setPosition(offsetX + frameX[currentFrame], offsetY + frameY[currentFrame]);
        sprite.setFrame(frameImages[currentFrame]);
        phase = frameKinds[currentFrame];
        // Sound 11 plays once per reset: setting roundState to STATE_3 silences later kind-7
        // frames until resetState sets 0 or 1 again.
        if (phase == KIND_7 && roundState != STATE_3) {
            CGame.Play(11);
            roundState = STATE_3;
        } else if (phase == KIND_1 && frameIndex == 2 && frameTick == 0) {
            CGame.Play(13);
        }
        frameTick++;
        if (frameTick * frameSpeed >= frameDurations[currentFrame]) {
            frameTick = 0;
            frameIndex++;
            // Past the last frame, speed returns to 1 and nextAnim picks what follows.
            if (frameIndex >= frameCounts[currentAnim]) {
                frameSpeed = 1;
                frameIndex = 0;
                currentAnim = (short) nextAnim[currentAnim];
            }
        }
    }

}
