package Nothing;

import Nothing.main.GlobalResource;

final class SellPromptAction implements Action {
    private final InventoryItem owner;

    SellPromptAction(InventoryItem owner) {
        this.owner = owner;
    }

    /**
     * The sale itself is left to SellConfirmAction, handed to the dialog.
     */
    public final void execute() {
        GlobalResource.showConfirm("Bạn có muốn bán?", new SellConfirmAction(this.owner));
    }
}
