/*
 * Opens a three-field password dialog with the first field focused, a "Xong" button that saves
 * through PasswordSaveAction, and a "Đóng" close command.
 */
package Nothing;

final class PasswordChangeAction implements Action {

    public final void execute() {
        InputField[] fields = new InputField[3];

        for (int i = 0; i < 3; i++) {
            fields[i] = new InputField();
            fields[i].setMode(2);
        }

        fields[0].setFocused(true);
        Button done = new Button("Xong", new PasswordSaveAction(fields));
        InputDialog.getInstance().show(fields, "Đổi mật khẩu", Texts.passwordPrompt, done);
        // Makes the dialog the canvas popup, which is the slot PasswordSaveAction clears on
        // success.
        Nothing.main.GameCanvas.popup = InputDialog.getInstance();
        InputDialog.getInstance().leftCommand = new Button("Đóng", new CloseFormAction());
    }
}
