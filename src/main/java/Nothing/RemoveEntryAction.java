/*
 * Removes an inventory entry: it tells the server through NetworkSender, deletes the selected row
 * from the shown list and the target from the item list, then redraws either the owning menu's
 * screen or the store.
 */
package Nothing;

import java.util.Vector;

final class RemoveEntryAction implements Action {

    private EntryMenu owner;
    private final ItemEntry entry;
    private final int position;
    private final Vector list;
    private final Vector items;
    private final InventoryItem target;
    private final int mode;

    RemoveEntryAction(EntryMenu owner, ItemEntry entry, int position, Vector list, Vector items, InventoryItem target, int mode) {
        this.owner = owner;
        this.entry = entry;
        this.position = position;
        this.list = list;
        this.items = items;
        this.target = target;
        this.mode = mode;
    }

    public final void execute() {
        NetworkSender.getInstance().removeItem((int) this.entry.itemId, this.position);
        // Relies on ListScreen.selectedIndex still pointing at this entry's row when execute runs.
        this.list.removeElementAt(ListScreen.selectedIndex);
        this.items.removeElement(this.target);

        // Mode 0 refreshes the owner menu's screen; any other mode reloads the store screen.
        if (this.mode == 0) {
            this.owner.screen.refresh();
        } else {
            StoreScreen.getInstance().reload();
        }
    }
}
