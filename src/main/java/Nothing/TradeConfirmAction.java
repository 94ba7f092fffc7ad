package Nothing;

import Nothing.main.GlobalResource;

final class TradeConfirmAction implements Action {
    private final TextInput[] parties;

    TradeConfirmAction(TextInput[] parties) {
        this.parties = parties;
    }

    public final void execute() {
        // Fails silently when validation fails. Inputs 0 and 1 are passed to changePassword in
        // that order before the dialog closes.
        if (CityMapScreen.validatePasswordForm(this.parties)) {
            AccountService.getInstance().changePassword(this.parties[0].getText(), this.parties[1].getText());
            GlobalResource.closeDialog();
            WaitScreen.show();
            GlobalResource.activeForm = null;
        }

    }
}
