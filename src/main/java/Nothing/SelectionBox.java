package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * The frame around the selected cell of an icon strip.
 */
public final class SelectionBox {

    public static void draw(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xFFFF00);
        g.drawRoundRect(x + 1, y, w - 3, h - 1, 6, 6);
        g.setColor(0xCC760F);
        g.drawRoundRect(x + 2, y + 1, w - 5, h - 3, 6, 6);
    }
}
