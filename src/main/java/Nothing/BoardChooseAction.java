package Nothing;

/** "Chọn" in the table lobby: joins the selected table (asks the password of a locked one). */
final class BoardChooseAction implements Action {
    private final BoardScreen screen;

    BoardChooseAction(BoardScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.onItemChosen();
    }
}
