package Nothing;

import java.util.Vector;

/** A held gift's row on the friend list: its menu "Xóa" removes the gift (RemoveEntryAction). */
public final class EntryMenu implements Action {
    public final ListScreen screen;
    private final ItemEntry entry;
    private final int position;
    private final Vector list;
    private final Vector items;
    private final InventoryItem target;

    /** list: the rows on screen; items: the items behind them; target: the item of this row. */
    public EntryMenu(ListScreen screen, ItemEntry entry, int position, Vector list, Vector items, InventoryItem target) {
        this.screen = screen;
        this.entry = entry;
        this.position = position;
        this.list = list;
        this.items = items;
        this.target = target;
    }

    public final void execute() {
        Vector rows = new Vector();
        rows.addElement(new Button("Xóa", new RemoveEntryAction(this, entry, position, list, items, target, 0)));
        Nothing.main.GameCanvas.popupMenu.showList(rows, 0);
    }
}
