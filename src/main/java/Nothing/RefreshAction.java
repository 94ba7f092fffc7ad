package Nothing;

final class RefreshAction implements Action {

    RefreshAction(FarmField field) {
        this.target = field;
    }

    /**
     * Only forwards to refresh() on the object given at construction.
     */
    public final void execute() {
        target.refresh();
    }
    private FarmField target;
}
