package Nothing;

/** Yes of "Bạn có muốn quay số món đồ này không ?": sends the spin (item action 99) for the item. */
final class SpinConfirmAction implements Action {
    private final ItemModel item;

    SpinConfirmAction(ItemModel item) {
        this.item = item;
    }

    public final void execute() {
        NetworkSender.getInstance().itemAction(this.item.id, (byte) 99);
        Nothing.main.GameCanvas.closeDialog();
    }
}
