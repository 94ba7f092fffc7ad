package Nothing;

final class SpinAction implements Action {

    /**
     * names must hold an entry at index when that branch runs.
     */
    SpinAction(int code, int option, ItemModel item, String[] names, int index) {
        this.code = code;
        this.option = option;
        this.item = item;
        this.names = names;
        this.index = index;
        
    }

    public final void execute() {
        // Code 99 is checked first, so it wins over option -1. Option -1 goes straight to NetworkSender.itemAction;
        // anything else shows names[index] with a SpinOptionAction.
        if(code == 99) {
            Nothing.main.GameCanvas.showConfirm("Bạn có muốn quay số món đồ này không ?", new SpinConfirmAction(item));
            return;
        }
        if (option == -1) {
            NetworkSender.getInstance().itemAction(item.id, (byte) code);
            return;
        }
        Nothing.main.GameCanvas.showConfirm(this.names[index], new SpinOptionAction(option, code, index));
    }
    private final int code;
    private final int option;
    private final ItemModel item;
    private final String[] names;
    private final int index;

	
}
