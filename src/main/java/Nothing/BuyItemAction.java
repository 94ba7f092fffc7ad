/*
 * Defers an item action behind a confirmation dialog: when run for the local player, it opens a
 * confirm prompt labelled by the action type, and accepting that prompt sends the stored type,
 * count and target.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class BuyItemAction implements Action {

    private final int index;
    private final ItemEntry entry;
    private final int type;
    private final int count;
    private final InventoryItem target;

    BuyItemAction(int index, ItemEntry entry, int type, int count, InventoryItem target) {
        this.index = index;
        this.entry = entry;
        this.type = type;
        this.count = count;
        this.target = target;
    }

    public final void execute() {
        // Only the local player may act on the entry
        if (this.index == GameMidlet.player.id) {
            boolean restricted = Resources.isRestricted(this.entry.kind);
            // A restricted kind blocks only type 0; any other type still gets the prompt, so
            // restricted with type 0 is the one case that does nothing.
            if (!restricted || this.type != 0) {
                Nothing.main.GameCanvas.showConfirm(Texts.actionLabels[this.type], new SendItemAction(this.type, this.count, this.target));
            }
        }
    }
}
