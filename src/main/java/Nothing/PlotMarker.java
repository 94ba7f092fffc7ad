package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame drawn on the tile where an object will go (x, y in tiles), with the object's image
 * when an item code is given.
 */
public final class PlotMarker {
    public int x;
    public int y;
    public int code;

    public PlotMarker(int x, int y) {
        this(x, y, -1);
    }

    public PlotMarker(int x, int y, int code) {
        this.x = x;
        this.y = y;
        this.code = code;
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        int size = World.tileSize * FarmBaseScreen.scale;
        int px = x * size - offsetX;
        int py = y * size - offsetY;
        Image image = code < 0 ? null : ImageUtil.getObjectImage(code);
        if (image != null) {
            g.drawImage(image, px + size / 2, py + size, Graphics.HCENTER | Graphics.BOTTOM);
        }
        g.setColor(0xFFFF00);
        g.drawRect(px, py, size - 1, size - 1);
    }
}
