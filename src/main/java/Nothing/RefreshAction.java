package Nothing;

final class RefreshAction implements Action {

    RefreshAction(FarmField o) {
        this.target = o;
    }

    /**
     * Only forwards to q() on the object given at construction.
     */
    public final void execute() {
        target.refresh();
    }
    private FarmField target;
}
