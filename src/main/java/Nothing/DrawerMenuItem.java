package Nothing;

import javax.microedition.lcdui.Graphics;

// menu item whose painting is delegated to an IconDrawer
final class DrawerMenuItem extends Button {
	
	private final IconDrawer drawer;

	DrawerMenuItem(String text, Action action, IconDrawer drawer) {
		super(text, action);
		this.drawer = drawer;
	}
	
	/**
	 * The label is not painted; all drawing goes to the drawer at (x, y).
	 */
	public final void paintIcon(Graphics g, int x, int y) {
		drawer.draw(g, x, y);
	}

}
