package Nothing;

import Nothing.main.GameCanvas;

final class SellPromptAction implements Action {
    private final InventoryItem owner;

    SellPromptAction(InventoryItem owner) {
        this.owner = owner;
    }

    /**
     * The sale itself is left to SellConfirmAction, handed to the dialog.
     */
    public final void execute() {
        GameCanvas.showConfirm("Bạn có muốn bán?", new SellConfirmAction(this.owner));
    }
}
