/*
 * Holds one sprite's frame ids plus name, position, size, flags and raw data. draw looks up frame
 * frameIdx's region in GameData.regions and copies it from its source image at the anchor,
 * untransformed, with source coordinates and size multiplied by scale, so that image must already
 * be at that scale.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
    public String name;
    public short[] frameIds;
    public short flags;
    public byte[] data;
    public short posX;
    public short posY;
    public short[] offsets;
    public short width;
    public short height;
    public String label;

    public SpriteFrame() {
        offsets = new short[2];
    }

    public final void draw(Graphics g, int frameIdx, int x, int y, int anchor) {
        RegionFrame region = GameData.regions[frameIds[frameIdx]];
        g.drawRegion(GameData.images[region.imageIndex],
                region.srcX * FarmBaseScreen.scale, region.srcY * FarmBaseScreen.scale,
                region.width * FarmBaseScreen.scale, region.height * FarmBaseScreen.scale,
                0, x, y, anchor);
    }
}
