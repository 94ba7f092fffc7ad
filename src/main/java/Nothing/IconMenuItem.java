package Nothing;

import javax.microedition.lcdui.Graphics;

// menu item painted with the sprite of its PlantInfo
final class IconMenuItem extends Button {

    private final PlantInfo info;

    IconMenuItem(String text, Action action, PlantInfo info) {
        super(text, action);
        this.info = info;
    }
    
    /**
     * The label is not painted; only frame 7 of the item's sprite is drawn at (x, y).
     */
    public final void paintIcon(Graphics g, int x, int y) {
        GameData.findPlant(info.id).draw(g, 7, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
