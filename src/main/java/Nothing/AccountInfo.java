package Nothing;

/** The account status line of the bank summary, as the server last sent it. */
public final class AccountInfo {
    public static String status = "";

    public static String getStatusLine() {
        return status;
    }
}
