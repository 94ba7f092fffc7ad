package Nothing;

/** "Đóng" of the bank panel: closes the detail view, else goes back to the screen under the panel. */
final class BankCloseAction implements Action {
    private final BankScreen screen;

    BankCloseAction(BankScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (this.screen.detailOpen) {
            this.screen.detailOpen = false;
            this.screen.rightCommand = this.screen.closeButton; // the form had the field's "Xóa" there
            return;
        }
        Nothing.main.GameCanvas.scroller.enabled = false;
        if (this.screen.parentScreen != null) {
            this.screen.parentScreen.activate();
        }
        // back on the city map (the bank zone's way out): the server puts the player there too
        new CheckStateAction().execute();
    }
}
