package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Small drawing helpers shared by lists and panels.
 */
public final class Painter {

    public static void fillRect(int x, int y, int w, int h, int rgb, Graphics g) {
        g.setColor(rgb);
        g.fillRect(x, y, w, h);
    }

    /** The highlight behind the selected row of a list. */
    public static void fillSelection(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xCC760F);
        g.fillRect(x, y, w, h);
        g.setColor(0xFFE08A);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** A list row label in the menu item font; align 0 left, 1 right, 2 centre. */
    public static void drawText(Graphics g, String text, int x, int y, int align) {
        GameCanvas.itemFont.drawString(g, text, x, y, align);
    }
}
