package Nothing;

import java.util.Vector;

/** The menu of one row of a store: "Xóa" removes the item (RemoveEntryAction). */
public final class EntryMenu {
    public final StoreScreen screen;

    public EntryMenu(StoreScreen screen) {
        this.screen = screen;
    }

    /** list: the rows on screen; items: the items behind them; target: the item of this row. */
    public final void open(ItemEntry entry, int position, Vector list, Vector items, InventoryItem target, int mode) {
        Vector rows = new Vector();
        rows.addElement(new Button("Xóa", new RemoveEntryAction(this, entry, position, list, items, target, mode)));
        Nothing.main.GameCanvas.popupMenu.showList(rows, 0);
    }
}
