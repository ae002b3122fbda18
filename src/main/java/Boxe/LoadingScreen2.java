/*
 * Builds the game's large objects one after another while redrawing a progress bar between steps.
 * run does the work in a fixed order and calls onEvent with a percentage after each step. onEvent
 * scales that percentage to a bar width and repaints through updateScreen into an off-screen frame
 * image. At the end run sets the game state to the title and hands over to CGame.Loading, which
 * also runs when a step throws.
 */
package Boxe;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class LoadingScreen2 extends GameScreen {
    static final int PROGRESS_SCALE = 37;
    int progress = 0;
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    void onEvent(int newProgress) {
        // Maps 0..100 percent to 0..37 pixels, which fits inside the 40-pixel frame starting at x
        // 32; 85 gives 85 * 37 / 100 = 31.
        progress = newProgress * PROGRESS_SCALE / 100;
        updateScreen();
        try {
            Thread.sleep(0L);
            System.gc();
        } catch (Exception e) {
            System.out.println("Exception: " + e);
        }
    }

    /**
     * Left empty because drawing goes through updateScreen and blitToScreen instead.
     */
    public void paint(Graphics g) {
    }

    public void updateScreen() {
        frameImage.clear((byte) 0);
        Graphics g = frameImage.getImage().getGraphics();
        g.setFont(font);
        g.drawString("Punch Out!!", 50, 5, Graphics.HCENTER | Graphics.TOP);
        // The credit line alternates with the parity of the bar width.
        if (progress % 2 == 0) {
            g.drawString("Northgate 1987 \u00A9", 50, 30, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawString("Westbrook 2002 \u00A9", 50, 30, Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString("Loading", 50, 55, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.drawRect(30, 71, 40, 7);
        g.fillRect(32, 73, progress, 4);
        frameImage.blitToScreen(0, 0);
    }

    public void onShown() {
    }

    public void run() {
        System.gc();
        try {
            // The first paint shows an empty bar, since progress is still 0.
            updateScreen();
            Thread.sleep(80L);
            onEvent(5);
            CGame._loading = new LoadingScreen();
            onEvent(10);
            System.gc();
            CGame._ring_screen = new FightScreen2(this);
            onEvent(85);
            System.gc();
            onEvent(90);
            Vibrator2.createMelodies();
            onEvent(100);
            CGame._game_state = CGame.GAME_TITLE;
        } catch (Exception e) {
            System.out.println("Exception: " + e);
        }
        // Runs whether or not the steps above succeeded, because exceptions are only printed.
        CGame.Loading();
    }

}
