/*
 * Parses the input dialog's text. A negative or non-numeric entry is ignored and leaves the dialog
 * open; otherwise the dialog is hidden and the amount is sent.
 */
package Nothing;

final class ParseAndSendAction implements Action {

    public final void execute() {
        try {
            int value = Integer.parseInt(Nothing.main.GameCanvas.inputDialog.field.getText());
            if (value < 0) {
                return;
            }

            Nothing.main.GameCanvas.hideInput();
            NetworkSender.getInstance().sendAmount(value);
        } catch (Exception exception) {
        }

    }
}
