package Nothing;

/** The action of a card, run after the grid has been left; a card without one does nothing. */
final class WrappedAction implements Action {
    private final Action action;

    WrappedAction(Action action) {
        this.action = action;
    }

    public final void execute() {
        if (this.action != null) {
            this.action.execute();
        }
    }
}
