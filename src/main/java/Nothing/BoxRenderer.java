package Nothing;

import javax.microedition.lcdui.Graphics;

/** Boxes of the card grid: style 0 a plain card, 4 the selected one. */
public final class BoxRenderer {
    public static void drawBox(Graphics g, int x, int y, int w, int h, int style) {
        g.setColor(style == 4 ? 0xFFD35C : 0xFFF1CC);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(style == 4 ? 0xFF0000 : 0xE43A00);
        g.drawRect(x, y, w - 1, h - 1);
        if (style == 4) {
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
    }
}
