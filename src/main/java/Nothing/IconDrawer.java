package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one icon of the ImageStore, centred on the point it is given.
 */
public final class IconDrawer {
    private final int iconId;

    public IconDrawer(int iconId) {
        this.iconId = iconId;
    }

    public final void draw(Graphics g, int x, int y) {
        ImageStore.draw(g, iconId, x, y, 3);
    }
}
