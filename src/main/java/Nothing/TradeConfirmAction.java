/*
 * Runs only when CityMapScreen.validatePasswordForm accepts the fields. It then sends a password
 * change with the first and second field texts, closes the dialog, shows the wait screen and
 * clears the popup.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class TradeConfirmAction implements Action {
    private final InputField[] fields;

    TradeConfirmAction(InputField[] fields) {
        this.fields = fields;
    }

    public final void execute() {
        if (CityMapScreen.validatePasswordForm(this.fields)) {
            NetworkSender.getInstance().changePassword(this.fields[0].getText(), this.fields[1].getText());
            GameCanvas.closeDialog();
            WaitScreen.show();
            GameCanvas.popup = null;
        }

    }
}
