package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Root of the screens and overlays: three soft keys, the shared layout metrics, the soft-key bar
 * paint and the soft-key input. Subclasses call both hooks last.
 */
public class FarmBaseScreen {
    public static int scale = 1;
    public static int border = 2;
    public static int touchScale = 1;
    public static int titleHeight = 18;
    public static int textHeight = 12;
    public static int padding = 4;
    public static int fontHeight = 12;
    public static int rowHeight = 20;
    public static int headerHeight = 8;
    public static int itemHeight = 24;
    public static int barHeight = 20;
    public static byte lineHeight = 14;

    public boolean active;
    public boolean dragged;
    /** Screen-specific state (a table room keeps its playing mode here). */
    public int mode;
    /** Lists leave out the selection highlight while set. */
    public boolean hideSelection;
    public Button leftCommand;
    public Button centerCommand;
    public Button rightCommand;

    public static boolean isBadgeShown() {
        return BaseScreen.overlayDepth > 0;
    }

    public void update() {
    }

    public void onKey(int keyCode) {
    }

    public void hide() {
        active = false;
    }

    /** Runs the soft keys: left and right soft keys, fire/5 for the centre, or a tap on the bar. */
    public void handleInput() {
        Button pressed = null;
        if (GameCanvas.isKeyPressed(12)) {
            pressed = leftCommand;
        } else if (GameCanvas.isKeyPressed(13)) {
            pressed = rightCommand;
        } else if (GameCanvas.isKeyPressed(5)) {
            pressed = centerCommand;
        } else if (GameCanvas.pointerPressed && GameCanvas.pressY >= GameCanvas.height - GameCanvas.softKeyHeight) {
            int third = GameCanvas.width / 3;
            if (GameCanvas.pressX < third) {
                pressed = leftCommand;
            } else if (GameCanvas.pressX >= GameCanvas.width - third) {
                pressed = rightCommand;
            } else {
                pressed = centerCommand;
            }
            if (pressed != null) {
                GameCanvas.pointerPressed = false;
            }
        }
        if (pressed != null && pressed.action != null) {
            pressed.action.execute();
        }
    }

    /** Draws the soft-key bar with the labels of the three soft keys. */
    public void paint(Graphics g) {
        if (leftCommand == null && centerCommand == null && rightCommand == null) {
            return;
        }
        GameCanvas.resetGraphics(g);
        int top = GameCanvas.height - GameCanvas.softKeyHeight;
        g.setColor(0x652A04);
        g.fillRect(0, top, GameCanvas.width, GameCanvas.softKeyHeight);
        int y = top + 3;
        if (leftCommand != null && leftCommand.label != null) {
            GameCanvas.smallFont.drawString(g, leftCommand.label, 3, y, 0);
        }
        if (centerCommand != null && centerCommand.label != null) {
            GameCanvas.smallFont.drawString(g, centerCommand.label, GameCanvas.halfWidth, y, 2);
        }
        if (rightCommand != null && rightCommand.label != null) {
            GameCanvas.smallFont.drawString(g, rightCommand.label, GameCanvas.width - 3, y, 1);
        }
    }
}
