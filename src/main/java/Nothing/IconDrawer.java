package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a menu row's icon centred on the point it is given (DrawerMenuItem, CustomDrawItem).
 */
public interface IconDrawer {
    void draw(Graphics g, int x, int y);
}
