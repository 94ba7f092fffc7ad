package Nothing;

import javax.microedition.lcdui.Graphics;

final class CustomDrawItem extends Button {
    CustomDrawItem(String label, Action action, IconDrawer drawer) {
        super(label, action);
        this.drawer = drawer;
    }
    
    /**
     * Drawing goes entirely to the IconDrawer; the label is not drawn here.
     */
    public final void paintIcon(Graphics g, int x, int y) {
        this.drawer.draw(g, x, y);
    }
   
    private final IconDrawer drawer;
}
