package Nothing;

/**
 * "Đóng" of a popup list: closes it without running anything.
 */
final class ListCloseAction implements Action {
    private final ScrollList list;

    ListCloseAction(ScrollList list) {
        this.list = list;
    }

    public final void execute() {
        list.active = false;
        list.horizontal = false;
    }
}
