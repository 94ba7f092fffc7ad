/*
 * Sends the input dialog's current text to the server for the stored slot, with a fixed third
 * argument of 1, then closes the dialog.
 */
package Nothing;

final class SaveSlotAction implements Action {

    private final int slot;

    SaveSlotAction(int slot) {
        this.slot = slot;
    }

    public final void execute() {
        NetworkSender.getInstance().saveSlot(Nothing.main.GameCanvas.inputDialog.field.getText(), this.slot, 1);
        Nothing.main.GameCanvas.closeDialog();
    }
}
