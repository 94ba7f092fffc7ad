package Nothing;

/** "Đóng" of a form: removes the form from the screen. */
final class CloseFormAction implements Action {
    public final void execute() {
        Nothing.main.GameCanvas.restoreScreen();
    }
}
