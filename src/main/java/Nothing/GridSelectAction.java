package Nothing;

/** "Chọn" of the card grid: leaves the grid and runs the selected card. */
final class GridSelectAction implements Action {
    private final CardCommitAction commit;

    GridSelectAction(CardGridScreen owner) {
        this.commit = new CardCommitAction(owner);
    }

    public final void execute() {
        this.commit.execute();
    }
}
