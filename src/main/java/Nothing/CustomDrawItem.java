package Nothing;

import javax.microedition.lcdui.Graphics;

final class CustomDrawItem extends Button {
    CustomDrawItem(String label, Action action, ly drawer) {
        super(label, action);
        this.drawer = drawer;
    }
    
    /**
     * Drawing goes entirely to the ly drawer; the label is not drawn here.
     */
    public final void a(Graphics g, int x, int y) {
        this.drawer.a(g, x, y);
    }
   
    private final ly drawer;
}
