package Nothing;

/** "Đóng" in the table lobby: leaves the lobby and goes back to the city map. */
final class BoardCloseAction implements Action {
    private final BoardScreen screen;

    BoardCloseAction(BoardScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        BoardScreen.leaveLobby();
        CityMapScreen.getInstance().activate();
    }
}
