package Nothing;

/** The wait box shown while the server handles an account request. */
public final class WaitScreen {
    public static void show() {
        Nothing.main.GameCanvas.showLoading("Đang xử lý...");
    }
}
