package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Item icons by icon id.
 */
public final class ItemCatalog {

    /** Draws the item icon with a MIDP anchor (3 = centred). */
    public static void drawIcon(Graphics g, short iconId, int x, int y, int anchor) {
        ImageUtil.drawIcon(g, iconId, x, y, anchor);
    }

    /** Item templates (id in templateId, level), filled from the server. */
    public static java.util.Vector templates = new java.util.Vector();

    /** The template with the given id; an empty one (level 0) if unknown. */
    public static CustomItemModel getTemplate(int id) {
        for (int i = 0; i < templates.size(); i++) {
            CustomItemModel t = (CustomItemModel) templates.elementAt(i);
            if (t.templateId == id) {
                return t;
            }
        }
        return new CustomItemModel();
    }

    /** Level of an item: its template's, or its own for a custom item. */
    public static byte getLevel(ItemModel item) {
        if (item.templateId >= 0) {
            return getTemplate(item.templateId).level;
        }
        return item instanceof CustomItemModel ? ((CustomItemModel) item).level : 0;
    }
}
