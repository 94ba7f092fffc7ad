package Nothing;

/** Opens a store: asks the server for its goods and waits; the reply shows StoreScreen. */
public final class StoreDialog {
    private static StoreDialog instance;
    /** The screen to go back to from the store. */
    public BaseScreen returnScreen;

    public static StoreDialog getInstance() {
        if (instance == null) {
            instance = new StoreDialog();
        }
        return instance;
    }

    public final void open(BaseScreen from, int storeId) {
        this.returnScreen = from;
        NetworkSender.getInstance().openStore(storeId);
        Nothing.main.GameCanvas.showLoading("Đang tải cửa hàng...");
    }
}
