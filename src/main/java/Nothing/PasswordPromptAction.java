package Nothing;

final class PasswordPromptAction implements Action {
    /**
     * Opens the prompt on GameCanvas.inputDialog first, then stores that same object in GameCanvas.dialog.
     */
    public final void execute() {
        Nothing.main.GameCanvas.inputDialog.show("Mật khẩu:", new ShowMapCommand(), 2);
        Nothing.main.GameCanvas.dialog = Nothing.main.GameCanvas.inputDialog;
    }
}
