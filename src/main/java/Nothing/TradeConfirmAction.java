package Nothing;

import Nothing.main.GameCanvas;

final class TradeConfirmAction implements Action {
    private final InputField[] parties;

    TradeConfirmAction(InputField[] parties) {
        this.parties = parties;
    }

    public final void execute() {
        // Fails silently when validation fails. Inputs 0 and 1 are passed to changePassword in
        // that order before the dialog closes.
        if (CityMapScreen.validatePasswordForm(this.parties)) {
            NetworkSender.getInstance().changePassword(this.parties[0].getText(), this.parties[1].getText());
            GameCanvas.closeDialog();
            WaitScreen.show();
            GameCanvas.popup = null;
        }

    }
}
