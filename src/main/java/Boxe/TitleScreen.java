/*
 * Shows the title picture with its menu commands and redraws it in a loop until the game quits or
 * the screen stops being dirty. The constructor loads the background into static fields, registers
 * it with objectManager and adds the commands. endFrame removes the same commands and deletes and
 * clears those statics. Each redraw clears frameImage, paints the managed objects and copies the
 * result to the screen, while keyReleased watches for a hidden key sequence.
 */
package Boxe;

import com.siemens.mp.game.TiledBackground;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class TitleScreen extends GameScreen {

	TitleScreen() {
        System.gc(); // Look after memory
        
        background = loadTiledBackground("title.bin", titleTiles, titlePalette, map);
        System.gc(); // Look after memory
        
        background.setPositionInMap(0,0);
        objectManager.addObject(background);
        this.addCommand(CGame.newGameCommand);
        CGame.AddLevelCommand(this);
        CGame.AddOptionsCommand(this);
        this.addCommand(CGame.helpCommand);
        this.addCommand(CGame.exitCommand);
    }
	
    public void endFrame() {
        super.endFrame();
        this.removeCommand(CGame.newGameCommand);
        CGame.RemoveLevelCommand(this);
        CGame.RemoveOptionsCommand(this);
        this.removeCommand(CGame.helpCommand);
        this.removeCommand(CGame.exitCommand);

        objectManager.deleteObject(background);
        background = null;
        
        titleTiles = null;
        titlePalette = null;
        map = null;
        System.gc(); // Look after memory
    }
    // Draw the background and sprites
    public void updateScreen() {
        frameImage.clear((byte)0);

        objectManager.paint(frameImage, 0, 0);

        frameImage.blitToScreen(0,0);
    }

    public void update() {
    }

    protected void keyPressed(int keyCode) {
    }

    // Entering 0, 0, 8, 0 sets the level option to 3
    protected void keyReleased(int keyCode) {
        // comboStep counts progress through the sequence: two 0 presses take it from 0 to 2, an 8
        // moves it from 2 to 3, and a 0 at step 3 changes the option. Any other key, or an 8 at
        // any step but 2, returns it to 0. Step 3 is kept after the change, so each further 0
        // applies it again.
        switch (keyCode)   {
            case Canvas.KEY_NUM8: {
                if(comboStep == 2) comboStep = 3;
                else comboStep = 0;
                break;
            }
            case Canvas.KEY_NUM0: {
        		if(comboStep == 0 || comboStep == 1) comboStep++;
        		else if(comboStep == 3) {
        			Vibrator2.playMelody(4);
        			// The level command is taken off before the option changes and added back
        			// after, the same pairing the constructor and endFrame use.
        			CGame.RemoveLevelCommand(this);
        			CGame._options[CGame.LEVEL] = 3;
        			CGame.AddLevelCommand(this);
        		} else comboStep = 0;
                break;
            }
        	default : comboStep = 0; 
        }
    	
    }

    // Game loop
    public void run() {
        super.activate();
        updateScreen();
        CGame.Play(3);
        
        try {
            // The loop ends once CGame.quit is set or dirty is cleared. While the screen is
            // hidden, updating, drawing and the 80 ms pause are all skipped.
            while (!CGame.quit && super.dirty) {
                if (!super.hidden) {
                    update();
                    updateScreen();

                    // Throttle the game loop
                    Thread.sleep(80);
                }
            }
        } catch (Exception e)
        {
            System.out.println("Exception: "+e); 
        }
    }
    
    public void paint(Graphics g) {
    }

    static TiledBackground background;
    static byte[] titleTiles;
    static byte[] titlePalette;
    static byte[] map;
    static int validCode = 0;
    static int comboStep = 0;
}
