/*
 * Describes a rectangle inside one image sheet and draws it, scaling the source rectangle by
 * FarmBaseScreen.scale while using the destination x and y as given.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RegionFrame {

    public short unitId;
    public short imageIndex;
    public short srcX;
    public short srcY;
    public short width;
    public short height;

    /**
     * Source values are stored unscaled; with scale 2, a 16x16 region at (8,0) is cut as 32x32
     * from (16,0).
     */
    public final void draw(Graphics graphics, int x, int y, int anchor) {
        Image image = Resources.getImageSheet(this.imageIndex).image;
        graphics.drawRegion(image, this.srcX * FarmBaseScreen.scale, this.srcY * FarmBaseScreen.scale, this.width * FarmBaseScreen.scale, this.height * FarmBaseScreen.scale, 0, x, y, anchor);
    }
}
