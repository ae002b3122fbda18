/*
 * Runs one fight against a computer boxer, from loading its graphics to picking the next game
 * state. The constructor loads the player, ring and digit sprites; loadOpponent then picks one of
 * three opponents, and run() resets round one, registers every sprite and loops updateFrame and
 * updateScreen with a 65 ms sleep until CGame.quit is set or dirty clears. Key presses start
 * actions on the player, and releases finish charged punches. updateFrame moves the round through
 * match.roundState and the knockdown count through match.phase, and ticks the round clock. All
 * fields are static and so are shared with other code such as FightScreen, and opponent must be
 * loaded before run() or addSprites, which dereference it.
 */
package Boxe;

import com.siemens.mp.game.GraphicObject;
import com.siemens.mp.game.TiledBackground;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class FightScreen2 extends GameScreen
{

    /**
     * Length of each round in seconds; 180 shows on the clock as minute digit 3 and seconds 00.
     */
    static final int MATCH_SECONDS = 180;
    /**
     * Frames per clock second: five frames, each with a 65 ms sleep in run(), so one clock second
     * lasts at least 325 ms of real time.
     */
    static final int TICKS_PER_SECOND = 5;
    static final int STATE_IDLE = 0;
    static final int STATE_PLAYING = 1;
    static final int STATE_KNOCKDOWN = 2;
    /**
     * The fighter driven by the keys; the key handlers read and write its animType, charge and
     * double-tap fields.
     */
    static Opponent boxer = null;
    /**
     * The computer fighter built by loadOpponent; it is null until then and again after endFrame.
     */
    static FightScreen opponent = null;
    /**
     * Holds the referee state that this class reads: roundState, phase, knockdown totals per fight
     * and per round, and the progress of the count.
     */
    static PlayerBoxer match = null;
    static int pendingAction;
    /**
     * Frames counted towards the next clock second, kept from 0 to TICKS_PER_SECOND - 1.
     */
    static int tickCounter;
    /**
     * Seconds left in the round, shown as m:ss by three digit sprites; it is held at 0 while the
     * round cannot end yet.
     */
    static int secondsLeft;
    /**
     * Round shown on the round digit, from 1 to 3; moving past 3 ends the fight on knockdowns.
     */
    static int roundNumber;
    /**
     * Set each frame to true whenever match.phase is neither 4 nor 6; while true, most key input
     * is ignored, the fighters update without a target and the clock stops.
     */
    static boolean matchOver;
    static TiledBackground ringBackground;
    static byte ringDataA[];
    static byte ringDataB[];
    static byte ringDataC[];
    static SpriteFrame minutesDigit = null;
    static SpriteFrame unitsDigit = null;
    static SpriteFrame tensDigit = null;
    static SpriteFrame roundDigit = null;
    static RingBackground referee = null;
    /**
     * Scratch action code picked before calling startAction; updateFrame also overwrites it, so
     * each key handler sets it again before use.
     */
    static int punchCode;
    /**
     * Scratch flag for which hand punches; in keyReleased it instead holds whether the power punch
     * was accepted.
     */
    static boolean leftPunch;
    static long frameStartMillis;
    static String label = new String();

    FightScreen2(GameScreen sc)
    {
        // sc.onEvent receives rising values from 15 to 80 as each asset is built, and the gc calls
        // between loads free memory before the next allocation.
        sc.onEvent(15);
        java.lang.System.gc();
        boxer = new Opponent((short)34, (short)30);
        sc.onEvent(30);
        java.lang.System.gc();
        referee = new RingBackground();
        java.lang.System.gc();
        sc.onEvent(38);
        java.lang.System.gc();
        match = new PlayerBoxer((short)75, (short)40);
        java.lang.System.gc();
        sc.onEvent(45);
        java.lang.System.gc();
        // The ring map is loaded from ring.bin and shown from its top-left corner.
        ringBackground = GameScreen.loadTiledBackground("ring.bin", ringDataA, ringDataB, ringDataC);
        java.lang.System.gc();
        ringBackground.setPositionInMap(0, 0);
        sc.onEvent(50);
        java.lang.System.gc();
        roundDigit = new SpriteFrame("numbers.bin");
        java.lang.System.gc();
        sc.onEvent(52);
        // The clock digits are built from the already loaded round digit rather than reading
        // numbers.bin again.
        minutesDigit = new SpriteFrame(roundDigit);
        java.lang.System.gc();
        sc.onEvent(55);
        java.lang.System.gc();
        unitsDigit = new SpriteFrame(roundDigit);
        java.lang.System.gc();
        sc.onEvent(57);
        java.lang.System.gc();
        tensDigit = new SpriteFrame(roundDigit);
        java.lang.System.gc();
        sc.onEvent(60);
        sc.onEvent(70);
        ((GraphicObject) (roundDigit.sprite)).setVisible(true);
        // The round digit sits alone at the top, and the clock reads minutes at x 42 and then tens
        // and units at 50 and 54, so a wider gap splits minutes from seconds.
        roundDigit.sprite.setPosition(58, 0);
        ((GraphicObject) (minutesDigit.sprite)).setVisible(true);
        minutesDigit.sprite.setPosition(42, 5);
        ((GraphicObject) (tensDigit.sprite)).setVisible(true);
        tensDigit.sprite.setPosition(50, 5);
        ((GraphicObject) (unitsDigit.sprite)).setVisible(true);
        unitsDigit.sprite.setPosition(54, 5);
        sc.onEvent(75);
        // The GameScreen timing fields restart so the first frame counts from the end of loading.
        super.lastTime = java.lang.System.currentTimeMillis();
        super.frameIndex = 0;
        super.counter = 0;
        java.lang.System.gc();
        sc.onEvent(80);
    }

    /**
     * Sets opponent to JoeRound, HippoOpponent or MikeBoxer for index 0, 1 or 2, each at its own
     * fixed position. Any other index leaves opponent null, and resetRound and addSprites then
     * fail. The old opponent is dropped and gc runs before the new one loads, so two opponents'
     * graphics are never requested together.
     */
    void loadOpponent(int opponentIndex)
    {
        opponent = null;
        java.lang.System.gc();
        switch(opponentIndex)
        {
        case 0:
            java.lang.System.gc();
            opponent = new JoeRound((short)35, (short)8);
            java.lang.System.gc();
            return;

        case 1:
            java.lang.System.gc();
            opponent = new HippoOpponent((short)38, (short)10);
            java.lang.System.gc();
            return;

        case 2:
            java.lang.System.gc();
            opponent = new MikeBoxer((short)35, (short)10);
            java.lang.System.gc();
            return;
        }
    }

    /**
     * Prepares round one: the clock shows 3:00 because 180 / 60 = 3 and 180 % 60 = 0, and the
     * player, the opponent and the match reset for round 1. matchOver starts true, so keys are
     * ignored until updateFrame first sees phase 4 or 6.
     */
    void resetRound()
    {
        roundNumber = 1;
        // Frames of the digit sprite are indexed by the digit itself, so round n shows frame n.
        roundDigit.sprite.setFrame(roundNumber);
        secondsLeft = MATCH_SECONDS;
        minutesDigit.sprite.setFrame(secondsLeft / 60);
        tensDigit.sprite.setFrame((secondsLeft % 60) / 10);
        unitsDigit.sprite.setFrame((secondsLeft % 60) % 10);
        tickCounter = 0;
        matchOver = true;
        match.resetState(1);
        opponent.recoverHealth(1);
        boxer.recover(1);
        pendingAction = 0;
    }

    /**
     * Registers the ring, the digits, both fighters and their meters with the shared objectManager
     * after activate(). Each object added here is deleted again in endFrame, so keep the two lists
     * in step.
     */
    public void addSprites()
    {
        super.activate();
        GameScreen.objectManager.addObject(ringBackground);
        GameScreen.objectManager.addObject(roundDigit.sprite);
        GameScreen.objectManager.addObject(minutesDigit.sprite);
        GameScreen.objectManager.addObject(tensDigit.sprite);
        GameScreen.objectManager.addObject(unitsDigit.sprite);
        // The down marker, the name and the life meter are static sprites of FightScreen that
        // belong with the opponent's display.
        GameScreen.objectManager.addObject(FightScreen.downSprite.sprite);
        GameScreen.objectManager.addObject(FightScreen.nameSprite.sprite);
        GameScreen.objectManager.addObject(opponent.sprite);
        GameScreen.objectManager.addObject(FightScreen.lifeMeter.sprite);
        GameScreen.objectManager.addObject(boxer.onesDigit.sprite);
        GameScreen.objectManager.addObject(boxer.staminaBar.sprite);
        GameScreen.objectManager.addObject(boxer.tensDigit.sprite);
        GameScreen.objectManager.addObject(boxer.hitCounterSprite.sprite);
        GameScreen.objectManager.addObject(boxer.sprite);
        GameScreen.objectManager.addObject(match.sprite);
        Boxe.RingBackground.addBackground();
    }

    /**
     * Each press passes through two switches: one on the device's game action for keys other than
     * digits, and one on the raw key code for digits. The mash code runs before the matchOver
     * return, because matchOver is true during a count.
     */
    protected void keyPressed(int keyCode)
    {
        // while the player is down during a count, every key press helps him get up
        if(boxer.animType == 5 && match.phase == 2)
        {
            // The first press adds 3 and later presses add 2, so with no decay 3 + 2 + 2 + 2 + 2 =
            // 11 means five presses reach the 10 that updateFrame needs.
            if(boxer.mashCount == 0)
                boxer.mashCount += 3;
            else
                boxer.mashCount += 2;
        }
        if(matchOver)
            return;
        // Digit keys are handled by their key code in the second switch alone, even where the
        // device also maps them to a game action.
        switch(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 ? 0 : super.getGameAction(keyCode))
        {
        default:
            break;

        case UP:
            // UP picks a left punch (2) or a right punch (4) with equal chance; the charge starts
            // only if the player accepts the action, and keyReleased reads chargeLeft and
            // chargeTime.
            if(java.lang.Math.abs(CGame.rand.nextInt() % 2) == 0)
            {
                FightScreen2.leftPunch = true;
                FightScreen2.punchCode = 2;
            } else
            {
                FightScreen2.leftPunch = false;
                FightScreen2.punchCode = 4;
            }
            if(boxer.startAction((short)FightScreen2.punchCode))
            {
                boxer.chargeLeft = FightScreen2.leftPunch;
                boxer.charging = true;
                boxer.chargeTime = 0;
            }
            break;

        case LEFT:
            // While the opponent's current action is 4, action 6 starts with a delay of 3 instead
            // of at once.
            if(FightScreen.currentAction == 4)
                boxer.startActionWithDelay((short)6, (short)3);
            else
                boxer.startAction((short)6);
            break;

        case RIGHT:
            // Same as LEFT for action 7, with the delay chosen when the opponent's action is 11.
            if(FightScreen.currentAction == 11)
                boxer.startActionWithDelay((short)7, (short)3);
            else
                boxer.startAction((short)7);
            break;

        case DOWN:
            // a second tap shortly after the first one makes a dodge instead of a duck
            if(boxer.tapPending && boxer.tapTimer < 10 && boxer.animType != 15 && boxer.animType != 14 && boxer.animType != 5)
            {
                if(java.lang.Math.abs(CGame.rand.nextInt() % 2) == 0)
                    boxer.forceAction((short)8);
                else
                    boxer.forceAction((short)9);
                boxer.tapPending = false;
                boxer.tapTimer = 0;
            } else
            {
                // A first tap starts action 10 and arms the window for a second tap.
                boxer.startAction((short)10);
                boxer.tapPending = true;
                boxer.tapTimer = 0;
            }
            break;
        }
        switch(keyCode)
        {
        default:
            break;

        // '1' always charges a left punch and '3' always a right one, while '2' picks a hand at
        // random as UP does.
        case 49: // '1'
            if(boxer.startAction((short)2))
            {
                boxer.chargeLeft = true;
                boxer.charging = true;
                boxer.chargeTime = 0;
            }
            break;

        case 50: // '2'
            if(java.lang.Math.abs(CGame.rand.nextInt() % 2) == 0)
            {
                FightScreen2.leftPunch = true;
                FightScreen2.punchCode = 2;
            } else
            {
                FightScreen2.leftPunch = false;
                FightScreen2.punchCode = 4;
            }
            if(boxer.startAction((short)FightScreen2.punchCode))
            {
                boxer.chargeLeft = FightScreen2.leftPunch;
                boxer.charging = true;
                boxer.chargeTime = 0;
            }
            break;

        case 51: // '3'
            if(boxer.startAction((short)4))
            {
                boxer.chargeLeft = false;
                boxer.charging = true;
                boxer.chargeTime = 0;
            }
            break;

        // '4' and '6' copy LEFT and RIGHT, and '5' and '8' copy the DOWN double-tap rule.
        case 52: // '4'
            if(FightScreen.currentAction == 4)
                boxer.startActionWithDelay((short)6, (short)3);
            else
                boxer.startAction((short)6);
            break;

        case 53: // '5'
            if(boxer.tapPending && boxer.tapTimer < 10 && boxer.animType != 15 && boxer.animType != 14 && boxer.animType != 5)
            {
                if(java.lang.Math.abs(CGame.rand.nextInt() % 2) == 0)
                    boxer.forceAction((short)8);
                else
                    boxer.forceAction((short)9);
                boxer.tapPending = false;
                boxer.tapTimer = 0;
            } else
            {
                boxer.startAction((short)10);
                boxer.tapPending = true;
                boxer.tapTimer = 0;
            }
            break;

        case 54: // '6'
            if(FightScreen.currentAction == 11)
                boxer.startActionWithDelay((short)7, (short)3);
            else
                boxer.startAction((short)7);
            break;

        case 55: // '7'
            // '7' and '9' force action 8 or 9 at once, with no tap window, under the same animType
            // check.
            if(boxer.animType != 15 && boxer.animType != 14 && boxer.animType != 5)
                boxer.forceAction((short)8);
            break;

        case 56: // '8'
            if(boxer.tapPending && boxer.tapTimer < 10 && boxer.animType != 15 && boxer.animType != 14 && boxer.animType != 5)
            {
                if(java.lang.Math.abs(CGame.rand.nextInt() % 2) == 0)
                    boxer.forceAction((short)8);
                else
                    boxer.forceAction((short)9);
                boxer.tapPending = false;
                boxer.tapTimer = 0;
            } else
            {
                boxer.startAction((short)10);
                boxer.tapPending = true;
                boxer.tapTimer = 0;
            }
            break;

        case 57: // '9'
            if(boxer.animType != 15 && boxer.animType != 14 && boxer.animType != 5)
                boxer.forceAction((short)9);
            break;
        }
    }

    /**
     * A release finishes what the press started: releasing DOWN, '5' or '8' starts action 0, and
     * releasing UP, '1', '2' or '3' throws the charged punch. The first switch does not filter
     * digits, so if the device maps a digit to UP, the punch fires there and charging is already
     * false when the digit switch runs.
     */
    protected void keyReleased(int keyCode)
    {
        if(matchOver)
            return;
        switch(super.getGameAction(keyCode))
        {
        case DOWN:
            boxer.startAction((short)0);
            break;

        case UP:
            if(boxer.charging)
            {
                // a punch held long enough becomes a power punch, if any are left
                if(boxer.hitCount > 0 && boxer.chargeTime >= 8)
                {
                    if(boxer.chargeLeft)
                        FightScreen2.punchCode = 16;
                    else
                        FightScreen2.punchCode = 13;
                    if(FightScreen.currentAction == 11)
                        FightScreen2.leftPunch = boxer.startActionWithDelay((short)FightScreen2.punchCode, (short)3);
                    else
                        FightScreen2.leftPunch = boxer.startAction((short)FightScreen2.punchCode);
                    if(FightScreen2.leftPunch)
                    {
                        // The power-punch count never goes below zero.
                        if(--boxer.hitCount < 0)
                            boxer.hitCount = 0;
                        boxer.hitCounterSprite.sprite.setFrame(boxer.hitCount);
                    }
                } else
                if(boxer.chargeLeft)
                    boxer.startAction((short)3);
                else
                    boxer.startAction((short)5);
                // The charge clears even if the punch was refused, so the next release does
                // nothing until a new press.
                boxer.charging = false;
                boxer.chargeTime = 0;
            }
            break;

        default:
            break;
        }
        switch(keyCode)
        {
        default:
            break;

        case 49: // '1'
        case 50: // '2'
        case 51: // '3'
            if(boxer.charging)
            {
                // Same release rule as UP, for the digit keys that start a charge.
                if(boxer.hitCount > 0 && boxer.chargeTime >= 8)
                {
                    if(boxer.chargeLeft)
                        FightScreen2.punchCode = 16;
                    else
                        FightScreen2.punchCode = 13;
                    if(FightScreen.currentAction == 11)
                        FightScreen2.leftPunch = boxer.startActionWithDelay((short)FightScreen2.punchCode, (short)3);
                    else
                        FightScreen2.leftPunch = boxer.startAction((short)FightScreen2.punchCode);
                    if(FightScreen2.leftPunch)
                    {
                        if(--boxer.hitCount < 0)
                            boxer.hitCount = 0;
                        boxer.hitCounterSprite.sprite.setFrame(boxer.hitCount);
                    }
                } else
                if(boxer.chargeLeft)
                    boxer.startAction((short)3);
                else
                    boxer.startAction((short)5);
                boxer.charging = false;
                boxer.chargeTime = 0;
            }
            break;

        case 53: // '5'
        case 56: // '8'
            boxer.startAction((short)0);
            break;
        }
    }

    /**
     * Repeats are ignored; only press and release change the player.
     */
    protected void keyRepeated(int keyCode)
    {
    }

    /**
     * Draws every registered object into frameImage and copies it to the screen; nothing is drawn
     * while the screen is hidden.
     */
    public void updateScreen()
    {
        if(super.hidden)
            return;
        GameScreen.objectManager.paint(GameScreen.frameImage, 0, 0);
        GameScreen.frameImage.blitToScreen(0, 0);
    }

    /**
     * Each frame first handles match.roundState, then updates both fighters and the match, then
     * the knockdown count, and last the clock. State 0 plays the round intro, state 1 is normal
     * fighting, state 2 ends a round and state 3 waits and then picks the next game state.
     */
    public void updateFrame()
    {
        switch(match.roundState)
        {
        case 1:
        default:
            break;

        case 0:
            // The intro plays sound 1, shows the referee's idle map, paints it, holds it for 1.5
            // s, hides the round sign and switches to fighting.
            CGame.Play(1);
            try
            {
                java.lang.Thread.sleep(0L);
            }
            catch(java.lang.Exception e) { }
            referee.loadIdleMap();
            updateScreen();
            try
            {
                java.lang.Thread.sleep(0L);
            }
            catch(java.lang.Exception e) { }
            try
            {
                java.lang.Thread.sleep(1500L);
            }
            catch(java.lang.Exception e) { }
            referee.hideRoundSign(this);
            match.roundState = 1;
            break;

        case 2:
            // At the end of a round: sound 2 and a 100 ms vibration, a half-second pause, then the
            // round number goes up and the opponent, the player and the match all recover for the
            // new round.
            CGame.Play(2);
            Vibrator.triggerVibrator(100);
            try
            {
                java.lang.Thread.sleep(500L);
            }
            catch(java.lang.Exception e) { }
            roundNumber++;
            opponent.recoverHealth(roundNumber);
            boxer.recover(roundNumber);
            match.resetState(roundNumber);
            // Round 2 loads the guard map and round 3 the down map; past round 3 the fight is
            // over, because roundNumber is at least 2 after the increment.
            if(roundNumber == 2)
                referee.loadGuardMap();
            else
            if(roundNumber == 3)
                referee.loadDownMap();
            else
            if(roundNumber != 1)
            {
                // all rounds are over: the match is decided on knockdowns
                Vibrator.triggerVibrator(1000);
                // Equal knockdown totals take the else branch; roundNumber returns to 3 so the
                // round digit never shows 4.
                if(match.opponentKnockdowns > match.boxerKnockdowns)
                {
                    boxer.startAction((short)14);
                    match.setPhase((short)7);
                    match.roundState = 3;
                    roundNumber = 3;
                } else
                {
                    opponent.tryStartAnimation((short)9);
                    match.setPhase((short)7);
                    match.roundState = 3;
                    roundNumber = 3;
                }
                // This break leaves only the switch, so the fighters are still updated below on
                // this frame.
                break;
            }
            // For rounds 2 and 3 the round sign shows for 1.5 s, then the clock refills to 3:00
            // and the round digit updates.
            RingBackground.addBackground();
            updateScreen();
            try
            {
                java.lang.Thread.sleep(0L);
            }
            catch(java.lang.Exception e) { }
            try
            {
                java.lang.Thread.sleep(1500L);
            }
            catch(java.lang.Exception e) { }
            referee.hideRoundSign(this);
            secondsLeft = MATCH_SECONDS;
            minutesDigit.sprite.setFrame(secondsLeft / 60);
            tensDigit.sprite.setFrame((secondsLeft % 60) / 10);
            unitsDigit.sprite.setFrame((secondsLeft % 60) % 10);
            roundDigit.sprite.setFrame(roundNumber);
            break;

        case 3:
            // Counts frames after the fight ends; at the 51st frame, at least 3.3 s at 65 ms each,
            // the referee clears and the game moves on.
            FightScreen2.match.endTimer++;
            if(FightScreen2.match.endTimer > 50)
            {
                Boxe.FightScreen2.referee.clearByRows(this);
                // If the player ends in animType 16, the next opponent follows: after Joe comes
                // Hippo, after Hippo comes Mike, and after Mike the game is won. An opponent in
                // action 16 means a loss.
                if(Boxe.FightScreen2.boxer.animType == 16)
                {
                    if(Boxe.FightScreen.name == "Joe")
                        Boxe.CGame._game_state = CGame.GAME_HIPPO;
                    else
                    if(Boxe.FightScreen.name == "Hippo")
                        Boxe.CGame._game_state = CGame.GAME_MIKE;
                    else
                    if(Boxe.FightScreen.name == "Mike")
                        Boxe.CGame._game_state = CGame.GAME_YOU_WIN;
                } else
                if(Boxe.FightScreen.currentAction == 16)
                    Boxe.CGame._game_state = CGame.GAME_YOU_LOOSE;
                else
                    java.lang.System.out.println("No winner...");
                // Returning here skips the fighter and clock updates for this last frame.
                return;
            }
            else
            {
            break;
            }
        }
        if(matchOver)
        {
            // While matchOver is true, each fighter updates without a target, so neither can reach
            // the other.
            opponent.updateFrame(null);
            boxer.update(null);
        } else
        {
            opponent.updateFrame(boxer);
            boxer.update(opponent);
        }
        match.advanceFrame();
        // matchOver is recomputed from the phase that advanceFrame just left.
        if(match.phase == 6 || match.phase == 4)
            matchOver = false;
        else
            matchOver = true;
        // state 5: a fighter is down
        if(FightScreen.currentAction == 5 || boxer.animType == 5)
        {
            // Phase 6 moves to 5 when a fighter goes down; from phase 0 a knockdown is counted,
            // and a third knockdown in the same round moves to phase 3 instead of starting a count
            // in phase 2.
            if(match.phase == 6)
                match.setPhase((short)5);
            else
            if(FightScreen2.match.phase == 0)
            {
                // The opponent is checked first, so if both fighters are down on the same frame,
                // only the opponent's knockdown is counted.
                if(FightScreen.currentAction == 5)
                {
                    FightScreen2.match.opponentKnockdowns++;
                    FightScreen2.match.opponentRoundKnockdowns++;
                    if(FightScreen2.match.opponentRoundKnockdowns == 3)
                        FightScreen2.match.setPhase((short)3);
                    else
                        FightScreen2.match.setPhase((short)2);
                } else
                if(boxer.animType == 5)
                {
                    FightScreen2.match.boxerKnockdowns++;
                    FightScreen2.match.boxerRoundKnockdowns++;
                    if(FightScreen2.match.boxerRoundKnockdowns == 3)
                        FightScreen2.match.setPhase((short)3);
                    else
                        FightScreen2.match.setPhase((short)2);
                }
            } else
            if(FightScreen2.match.phase == 2)
            {
                // The count sound plays when the count's frameTick returns to 0 and the count is above 0.
                if(Boxe.FightScreen2.match.frameIndex > 0 && Boxe.FightScreen2.match.frameTick == 0)
                    Boxe.CGame.Play(12);
                if(Boxe.FightScreen.currentAction == 5)
                {
                    // Hippo never rises here. Others rise from count 2 onward with a chance each
                    // frame of about (2 * (9 - knockdowns) + 1) in 1000, so 17 in 1000 with one
                    // knockdown, and always at count 9 while the fight's knockdowns are under 5.
                    if(Boxe.FightScreen.name != "Hippo" && Boxe.FightScreen2.match.frameIndex >= 2 && (java.lang.Math.abs(Boxe.CGame.rand.nextInt() % 1000) <= 2 * (9 - Boxe.FightScreen2.match.opponentKnockdowns) || Boxe.FightScreen2.match.frameIndex == 9 && Boxe.FightScreen2.match.opponentKnockdowns < 5))
                    {
                        Boxe.FightScreen2.opponent.startAnimation((short)12);
                        Boxe.FightScreen.health = 32;
                        Boxe.FightScreen.health -= java.lang.Math.abs(Boxe.CGame.rand.nextInt() % ((Boxe.FightScreen2.match.opponentKnockdowns + 1) * 2));
                        // Subtracts another 3 to 7. With 1 knockdown his health ends between 22
                        // and 29.
                        Boxe.FightScreen.health -= java.lang.Math.abs(Boxe.CGame.rand.nextInt() % 5) + 3;
                        Boxe.FightScreen2.match.setPhase((short)4);
                    }
                } else
                if(Boxe.FightScreen2.boxer.animType == 5)
                    if(Boxe.FightScreen2.boxer.mashCount >= 10)
                    {
                        Boxe.FightScreen2.boxer.mashCount = 0;
                        Boxe.FightScreen2.boxer.stamina = 32;
                        // Same formula as for the opponent. With 2 knockdowns this subtracts 0 to
                        // 5, so his stamina ends between 20 and 29.
                        Boxe.FightScreen2.boxer.stamina -= java.lang.Math.abs(Boxe.CGame.rand.nextInt() % ((Boxe.FightScreen2.match.boxerKnockdowns + 1) * 2));
                        Boxe.FightScreen2.boxer.stamina -= java.lang.Math.abs(Boxe.CGame.rand.nextInt() % 5) + 3;
                        Boxe.FightScreen2.boxer.forceAction((short)19);
                        Boxe.FightScreen2.match.setPhase((short)4);
                    } else
                    {
                        // Mashing decays on frames where frameTick is a multiple of 5, by 1 +
                        // knockdowns / 3; with 3 knockdowns that is 2 per step, clamped at 0.
                        if(Boxe.FightScreen2.match.frameTick % 5 == 0)
                            Boxe.FightScreen2.boxer.mashCount -= 1 + Boxe.FightScreen2.match.boxerKnockdowns / 3;
                        if(Boxe.FightScreen2.boxer.mashCount < 0)
                            Boxe.FightScreen2.boxer.mashCount = 0;
                    }
            } else
            if(FightScreen2.match.phase == 7)
            {
                // In phase 7 the standing fighter keeps its end pose: the opponent tries animation
                // 9 over a downed player, and the player starts action 14 over a downed opponent.
                if(FightScreen2.boxer.animType == 5)
                    FightScreen2.opponent.tryStartAnimation((short)9);
                if(Boxe.FightScreen.currentAction == 5)
                    Boxe.FightScreen2.boxer.startAction((short)14);
            }
        }
        // The clock runs only while matchOver is false, losing one second every five frames.
        if(!matchOver)
        {
            tickCounter++;
            if(tickCounter >= TICKS_PER_SECOND)
            {
                secondsLeft--;
                tickCounter = 0;
                if(secondsLeft <= 0)
                {
                    // At zero the round cannot end while a fighter is in state 5, 14 or 15 or a
                    // count is on; the clock holds at 0 and this check repeats each second until
                    // it can.
                    if(Boxe.FightScreen.currentAction == 5 || Boxe.FightScreen2.boxer.animType == 5 || Boxe.FightScreen.currentAction == 14 || Boxe.FightScreen2.boxer.animType == 14 || Boxe.FightScreen.currentAction == 15 || Boxe.FightScreen2.boxer.animType == 15 || Boxe.FightScreen2.match.phase == 2)
                    {
                        secondsLeft = 0;
                    } else
                    {
                        // roundState 2 makes the next frame run the end-of-round sequence.
                        Boxe.FightScreen2.match.roundState = 2;
                        secondsLeft = 0;
                    }
                }
                FightScreen2.punchCode = FightScreen2.secondsLeft % 60;
                if(FightScreen2.punchCode != 0)
                    FightScreen2.punchCode = 1;
                // Example: 125 seconds shows 2, then (125 % 60) / 10 = 0, then 5.
                FightScreen2.minutesDigit.sprite.setFrame(FightScreen2.secondsLeft / 60);
                FightScreen2.tensDigit.sprite.setFrame((FightScreen2.secondsLeft % 60) / 10);
                FightScreen2.unitsDigit.sprite.setFrame((FightScreen2.secondsLeft % 60) % 10);
            }
        }
        return;
    }

    /**
     * resetRound and addSprites run first, so opponent must already be loaded. Frames advance only
     * while the screen is not hidden, and any exception, including an interrupted sleep, ends the
     * loop and is printed.
     */
    public void run()
    {
        resetRound();
        addSprites();
        try
        {
            do
            {
                if(CGame.quit || !super.dirty)
                    break;
                if(!super.hidden)
                {
                    updateFrame();
                    updateScreen();
                    java.lang.Thread.sleep(65L);
                }
            } while(true);
        }
        catch(java.lang.Exception e)
        {
            java.lang.System.out.println((new StringBuffer()).append("Exception: ").append(e).toString());
        }
    }

    /**
     * Drawing goes through frameImage in updateScreen, so paint draws nothing.
     */
    public void paint(Graphics g)
    {
    }

    /**
     * Removes this screen's commands and deletes every object that addSprites added. The
     * opponent's sprites are deleted and released only if an opponent exists, and opponent is then
     * set to null, so the next fight needs loadOpponent again.
     */
    public void endFrame()
    {
        super.endFrame();
        ((Displayable) (this)).removeCommand(CGame.resumeCommand);
        ((Displayable) (this)).removeCommand(CGame.rematchCommand);
        ((Displayable) (this)).removeCommand(CGame.resetCommand);
        CGame.RemoveOptionsCommand(CGame._ring_screen);
        ((Displayable) (this)).removeCommand(CGame.exitCommand);
        GameScreen.objectManager.deleteObject(ringBackground);
        RingBackground.removeBackground();
        GameScreen.objectManager.deleteObject(roundDigit.sprite);
        GameScreen.objectManager.deleteObject(minutesDigit.sprite);
        GameScreen.objectManager.deleteObject(tensDigit.sprite);
        GameScreen.objectManager.deleteObject(unitsDigit.sprite);
        if(opponent != null)
        {
            GameScreen.objectManager.deleteObject(FightScreen.downSprite.sprite);
            GameScreen.objectManager.deleteObject(FightScreen.nameSprite.sprite);
            GameScreen.objectManager.deleteObject(opponent.sprite);
            GameScreen.objectManager.deleteObject(FightScreen.lifeMeter.sprite);
            opponent.release();
        }
        GameScreen.objectManager.deleteObject(boxer.onesDigit.sprite);
        GameScreen.objectManager.deleteObject(boxer.staminaBar.sprite);
        GameScreen.objectManager.deleteObject(boxer.tensDigit.sprite);
        GameScreen.objectManager.deleteObject(boxer.hitCounterSprite.sprite);
        GameScreen.objectManager.deleteObject(boxer.sprite);
        GameScreen.objectManager.deleteObject(match.sprite);
        opponent = null;
        java.lang.System.gc();
    }

}
