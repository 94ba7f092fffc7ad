package Nothing;

import Nothing.main.GameCanvas;

/** OK of the "Password:" input opened from the lobby menu: joins the selected table with it. */
final class BoardPasswordAction implements Action {
    private final BoardScreen screen;

    BoardPasswordAction(BoardScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        join(this.screen);
    }

    static void join(BoardScreen screen) {
        String password = GameCanvas.inputDialog.field.getText();
        GameCanvas.hideInput();
        SettingsRecord table = (SettingsRecord) screen.items.elementAt(screen.selectedIndex);
        NetworkSender.getInstance().joinTable(screen.serverId, table.number, password);
        GameCanvas.closeDialog();
    }
}
