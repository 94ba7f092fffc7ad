package Nothing;

/**
 * "Có" of the "Bạn có muốn bán?" confirm: sells the inventory item to the shop.
 */
final class SellConfirmAction implements Action {
    private final InventoryItem item;

    SellConfirmAction(InventoryItem item) {
        this.item = item;
    }

    public final void execute() {
        Nothing.main.GameCanvas.closeDialog();
        NetworkSender.getInstance().sellItem(item.id);
    }
}
