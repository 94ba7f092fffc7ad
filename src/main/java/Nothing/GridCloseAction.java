package Nothing;

/** "Đóng" of the card grid: back to the screen under it. */
final class GridCloseAction implements Action {
    private final CardGridScreen owner;

    GridCloseAction(CardGridScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.onExit();
    }
}
