package Nothing;

final class ListChooseAction implements Action {

    private ListScreen target;

    ListChooseAction(ListScreen target) {
        this.target = target;
    }

    /**
     * Defers to the static confirm with the screen captured at construction.
     */
    public final void execute() {
        ListScreen.confirm(this.target);
    }
}
