package Nothing;

import java.util.Vector;

/**
 * Keys ("id-kind-value") of the requests already sent, so that one is not sent twice. Cleared
 * when a friendship is made.
 */
public final class RequestLog {
    private static RequestLog instance;
    /** Sent keys; null until the first request. */
    public static Vector sent;

    public static RequestLog getInstance() {
        if (instance == null) {
            instance = new RequestLog();
        }
        return instance;
    }

    public static void clear() {
        sent = null;
    }

    /** True if the key was sent before; otherwise records it and returns false. */
    public final boolean contains(String key) {
        if (sent == null) {
            sent = new Vector();
        }
        if (sent.contains(key)) {
            return true;
        }
        sent.addElement(key);
        return false;
    }
}
