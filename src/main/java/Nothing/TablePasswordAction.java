package Nothing;

/** OK of the "Password:" input of a locked table: joins the selected table with the typed password. */
final class TablePasswordAction implements Action {
    private final BoardScreen screen;

    TablePasswordAction(BoardScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        BoardPasswordAction.join(this.screen);
    }
}
