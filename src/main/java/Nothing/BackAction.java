package Nothing;

/**
 * "Đóng" of a ListScreen: back to the screen it was opened from.
 */
final class BackAction implements Action {
    private final ListScreen list;

    BackAction(ListScreen list) {
        this.list = list;
    }

    public final void execute() {
        list.back();
    }
}
