/*
 * The base for drawn objects holds a position, a visible flag and a frame. update and paint do
 * nothing unless overridden.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public abstract class DrawableEntity {
    public int x;
    public int y;
    public static int unitSize = FarmBaseScreen.scale;
    public byte visible = 0;
    public short frame = 0;

    public void update() {
    }

    public void paint(Graphics graphics) {
    }
}
