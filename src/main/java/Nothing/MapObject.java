package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A thing placed on the map at a map pixel (x, y = its foot). type -2 is the tool effect beside
 * the player, -3 the buy-land marker, -7/-8 a machine/animal slot marker, 1 a decoration picture;
 * 100 and up are removed when the farm is refreshed. width is the drawn width in map units.
 */
public class MapObject extends GameObject {
    public int type;
    public int width;
    public Image image;
    /** Shown in the info box of an item button. */
    public String name = "";

    public MapObject(int type, int x, int y, int width) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void paint(Graphics g) {
        int scale = FarmBaseScreen.scale;
        int px = x * scale;
        int py = y * scale;
        if (type == -2) {
            TileStrip tool = FarmScreen.cutSprite;
            if (tool != null) {
                tool.drawFrame(FarmScreen.tileFrame, px, py, 0,
                        Graphics.HCENTER | Graphics.BOTTOM, g);
            }
            return;
        }
        if (type == -3) {
            if (FarmScreen.buyLandImage != null) {
                g.drawImage(FarmScreen.buyLandImage, px, py, Graphics.HCENTER | Graphics.BOTTOM);
            }
            return;
        }
        if (image != null) {
            g.drawImage(image, px, py, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        if (type == -7 || type == -8) {
            // a small pen or stand of planks
            int w = width * scale;
            g.setColor(type == -8 ? 0x9A6A30 : 0x707070);
            g.drawRect(px - w / 2, py - w / 2, w - 1, w / 2);
            g.drawLine(px - w / 2, py - w / 4, px + w / 2 - 1, py - w / 4);
        }
    }

    /** The object's picture at a screen position (item buttons, anchor 3 = centred). */
    public void paint(Graphics g, int px, int py, int anchor) {
        if (image != null) {
            g.drawImage(image, px, py, anchor);
        }
    }
}
