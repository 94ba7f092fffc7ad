package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * An item of a player (avatar item, gift): its id on the server, the catalogue template it comes
 * from (-2 none, >= 0 a template of ItemCatalog, other negatives a custom item), name, icon and
 * description.
 */
public class ItemModel {
    public int id;
    public int templateId = -2;
    public String name = "";
    public short icon;
    public String description = "";

    public void paint(Graphics g, int x, int y, int anchor) {
        ItemCatalog.drawIcon(g, this.icon, x, y, anchor);
    }
}
