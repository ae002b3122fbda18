package Boxe;

class JoeRound extends FightScreen {
    // Animation details
    final byte frameCounts[] = new byte[]
    {
        2,2,4,3,3,2,10,10,1,5,2,2,10
    };
    /**
     * frameCounts, loopTo and canInterrupt run in parallel, with one entry per animation
     * (13). The counts sum to 56, the length of every per-frame table. frameImages holds 112
     * entries, two per frame.
     */
    final byte loopTo[] = new byte[]
    {
        0,1,1,0,1,1,8,8,8,9,0,1,0
    };

    /**
     * Only animations 0 and 1 can be interrupted.
     */
    final boolean canInterrupt[] = new boolean[]
    {
        true,true,false,false,false,false,false,false,false,false,false,false,false
    };
    
    short[]  frameStarts;

    
    // Details for each image in the animation
    final byte frameImages[] = new byte[]
    {
        0,0,0,1,1,0,1,1,10,2,11,3,12,4,11,3,2,5,2,5,2,5,3,6,3,6,4,7,4,7,5,
        7,2,5,2,5,2,5,9,8,9,8,9,8,9,8,9,8,8,9,8,9,3,6,3,6,3,6,9,8,9,8,9,8,9,8,9,
        8,8,9,8,9,8,9,0,0,1,0,1,1,10,2,0,1,6,0,6,1,7,0,7,1,8,9,9,8,9,8,0,0,0,1,0,
        0,0,1,1,1,1,0,0,0
    };

    // The x offset for each animation frame - must have one for each image in the animation
    final byte frameOffsetX[] = new byte[]
    {
        0,0,0,0,0,-4,-4,-1,2,3,1,2,3,1,0,0,5,7,8,9,10,11,10,11,15,15,5,7,8,
        9,10,11,10,11,15,15,15,0,0,0,0,0,1,0,1,0,15,15,13,11,9,7,5,3,1,0
    };

    // The y offset for each animation frame - must have one for each image in the animation
    final byte frameOffsetY[] = new byte[]
    {
        0,0,0,0,0,10,15,7,-3,-4,-1,-3,-4,-1,0,0,-3,-5,-6,-7,-7,-7,-7,-7,-3,-7,
        -3,-5,-6,-7,-7,-7,-7,-7,-3,-7,-4,0,0,0,0,0,-1,0,-1,0,-4,-3,-1,0,0,0,0,0,0,0
    };

    // The number of ticks each frame is shown
    final byte frameDurations[] = new byte[]
    {
        3,3,3,3,13,1,2,13,2,2,1,2,2,1,3,3,2,2,2,4,4,4,4,4,2,2,2,2,2,4,4,4,
        4,4,2,2,1,4,4,4,4,3,3,5,3,5,1,5,3,2,2,2,2,3,3,2
    };

    // The action each frame stands for
    final byte frameActions[] = new byte[]
    {
        1,1,2,2,1,13,6,12,4,4,4,4,4,11,11,11,14,14,14,14,14,14,14,14,14,14,14,
        14,14,14,14,14,14,14,14,14,5,16,16,16,16,16,1,1,2,2,15,15,15,15,15,15,15,15,15,
        15
    };

    
    
    
    
    JoeRound(short x, short y)    {
        super(x,y,"joe_up.bin","joe_down.bin");
        
        System.gc();
        
        name = "Joe";
        
        nameSprite = new SpriteFrame("name_joe.bin");
        
        System.gc();
        
        nameSprite.sprite.setVisible(true);
        nameSprite.sprite.setPosition(69,8);
        
        // Calculate the start frame for each animation group
        frameStarts=null;
        System.gc();
        frameStarts = new short[frameCounts.length];
        System.gc();

        frameStarts[0] = 0;
        tempIndex = 0;
        // Each animation starts where the earlier ones end. Durations 2,2,4,3 give starts
        // 0,2,4,8,11, and the last animation starts at 46.
        for(loopIndex=1;loopIndex<frameCounts.length;loopIndex++) {
            tempIndex += frameCounts[loopIndex-1];
            frameStarts[loopIndex] = (short)tempIndex;
        }
        
        frameSpeed = 1;
        frameTick = 0;
        
        currentAnim = 0;
        // This reads frameStarts, so it must come after the loop above.
        frameIndex = frameStarts[currentAnim];
        
        FightScreen.frameStarts=null;
        System.gc();
        // These assignments share the tables rather than copy them.
        FightScreen.frameStarts = frameStarts;
        System.gc();
                
        FightScreen.frameCounts=null;
        System.gc();
        FightScreen.frameCounts = frameCounts;
        System.gc();
                        
        FightScreen.canInterrupt=null;
        System.gc();
        FightScreen.canInterrupt = canInterrupt;
        System.gc();
                
        FightScreen.loopTo=null;
        System.gc();
        FightScreen.loopTo = loopTo;
        System.gc();
        
        FightScreen.frameImages=null;
        System.gc();
        FightScreen.frameImages = frameImages;
        System.gc();
                
        frameX=null;
        System.gc();
        frameX = frameOffsetX;
        System.gc();
                
        frameY=null;
        System.gc();
        frameY = frameOffsetY;
        System.gc();
                
        FightScreen.frameDurations=null;
        System.gc();
        FightScreen.frameDurations = frameDurations;
        System.gc();
                
        FightScreen.frameActions=null;
        System.gc();
        FightScreen.frameActions = frameActions;
        System.gc();
                
        // With a null opponent only the base reaction runs.
        updateFrame(null);
        
        System.gc();
    }

    void recoverHealth(int round) {
        super.recoverHealth(round);
        startAnimation((short)0);
        updateFrame(null);
    }

    void takeDamage(int damage) {
        super.takeDamage(damage);
        // Once health runs out any queued repeat is dropped, and animation 3 or 4 hands over to its
        // follow-up, 6 or 7.
        if(health==0) {
            repeatLimit=0;
            if(currentAnim==3) {
                startAnimation((short)6);
            } else if(currentAnim==4) {
                startAnimation((short)7);
            }
        }
    }
    
    void checkPunchHit(Opponent opp) {
    	super.checkPunchHit(opp);
    }
    
    void updateFrame(Opponent opp) {
        // We don't do anything unless we're currently idle
        if(opp!=null && repeatLimit==0 && currentAction!=14 && currentAction!=5 && currentAction!=15) {
            // randomRoll is 0 to 59, since nextInt() % 60 lies between -59 and 59.
            randomRoll = Math.abs(CGame.rand.nextInt()%60);
            
            switch(opp.animType) {
                case 0:
                case 13: {
                    // Below 15 health the chance of animation 2 is 25 in 60. Otherwise it is 2 in 60.
                    tempIndex = (health<15) ? 25 : 2;
                    if(randomRoll < tempIndex) tryStartAnimation((short)2);
                    break;
                }
                case 11:
                case 12: {
                    tempIndex = (health<10) ? 4 : 3;
                    if(randomRoll<tempIndex) tryStartAnimation((short)2);
                    break;
                }
                
                default: {
                    // This fresh draw gives a 1 in 10 chance of changing stance. randomRoll then
                    // picks stance 0 or 1 evenly.
                    if(Math.abs(CGame.rand.nextInt()%10)==0) {
                        if(randomRoll < 30) {
                            tryStartAnimation((short)0);
                        } else {
                            tryStartAnimation((short)1);
                        }
                    }
                }
            }
            // Always give the basic reaction first
            super.updateFrame(opp);
            // Do a special reaction (if applicable)
            checkPunchHit(opp);
        } else {
            super.updateFrame(opp);
        }
    }

    void onBodyHit(Opponent opp) {
        if(currentAction==12) {
            // The sequence count is 3 to 5. This branch goes on to the sound, recoil check and
            // animation below.
            queueAnimation((short)5, Math.abs(CGame.rand.nextInt()%3)+3, 0);
            startAnimation((short)4);
        } else if(health<16 && currentAction!=11 && Math.abs(CGame.rand.nextInt()%60)<50) {
            onLeftBlock(opp);
            return;
        }
        CGame.Play(6);
        // Action 11 never makes the opponent recoil. Otherwise the chance is 1 in 20.
        if(currentAction!=11 && Math.abs(CGame.rand.nextInt()%20)==0) {
            opp.increaseHitCount();
            CGame.Play(4);
        }
        startAnimation((short)4);
        takeDamage(3);
    }
    
    void onFaceHit(Opponent opp) {
        // This is the inverse of onBodyHit's test. The blow lands at 16 health or more, in action
        // 11, or 10 times in 60. Otherwise it is blocked.
        if(health>=16 || currentAction==11 || Math.abs(CGame.rand.nextInt()%60)>=50) {
            CGame.Play(7);
            if(currentAction!=11 && Math.abs(CGame.rand.nextInt()%20)==0) {
                opp.increaseHitCount();
                CGame.Play(4);
            }
            startAnimation((short)3);
            takeDamage(2);
        } else {
            onRightBlock(opp);
        }
    }
    
    void onLeftBlock(Opponent opp) {
        CGame.Play(8);
        opp.loseHealth(1);
        startAnimation((short)11);
    }

    void onRightBlock(Opponent opp) {
        CGame.Play(9);
        opp.loseHealth(1);
        startAnimation((short)10);
    }

    void onBodyHitRecoil(Opponent opp) {
        CGame.Play(6);
        startAnimation((short)4);
        takeDamage(3);
    }

    void onFaceHitRecoil(Opponent opp) {
        CGame.Play(7);
        startAnimation((short)3);
        takeDamage(3);
    }

    void release() {
        super.release();
        frameStarts=null;
        System.gc();
    }

}
