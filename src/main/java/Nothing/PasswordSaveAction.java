/*
 * Validates the three fields through CityMapScreen. If they pass, it sends fields 0 and 1 as the
 * change request, restores the screen and clears the popup; otherwise the dialog stays open.
 */
package Nothing;

final class PasswordSaveAction implements Action {
    private final InputField[] passwords;

    PasswordSaveAction(InputField[] fields) {
        passwords = fields;
    }

    public final void execute() {
        CityMapScreen.getInstance();
        if (CityMapScreen.validatePasswordForm(passwords)) {
            NetworkSender.getInstance().changePassword(passwords[0].getText(), passwords[1].getText());
            Nothing.main.GameCanvas.restoreScreen();
            InputDialog.getInstance();
            Nothing.main.GameCanvas.popup = null;
        }
    }
}
