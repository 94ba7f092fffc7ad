package Nothing;

final class PasswordPromptAction implements Action {
    /**
     * Opens the prompt on f.a_8 first, then stores that same object in f.a_9.
     */
    public final void execute() {
        Nothing.main.GameCanvas.inputDialog.show("Mật khẩu:", new ShowMapCommand(), 2);
        Nothing.main.GameCanvas.dialog = Nothing.main.GameCanvas.inputDialog;
    }
}
