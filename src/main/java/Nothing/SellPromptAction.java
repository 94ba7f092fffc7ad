/*
 * Opens a confirmation via GameCanvas.showConfirm, passing the item on to a new SellConfirmAction.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class SellPromptAction implements Action {
    private final InventoryItem item;

    SellPromptAction(InventoryItem item) {
        this.item = item;
    }

    public final void execute() {
        GameCanvas.showConfirm("Bạn có muốn bán?", new SellConfirmAction(this.item));
    }
}
