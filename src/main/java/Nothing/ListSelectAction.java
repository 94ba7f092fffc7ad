package Nothing;

/**
 * "Chọn" of a popup list: closes it and runs the selected row.
 */
final class ListSelectAction implements Action {
    private final ScrollList list;

    ListSelectAction(ScrollList list) {
        this.list = list;
    }

    public final void execute() {
        list.selectCurrent();
    }
}
