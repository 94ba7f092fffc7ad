package Nothing;

/** "Rời bàn": leaves the table room. */
final class TableExitAction implements Action {
    private final TableScreen owner;

    TableExitAction(TableScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.onExit();
    }
}
