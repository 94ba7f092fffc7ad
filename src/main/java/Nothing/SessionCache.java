package Nothing;

import java.util.Hashtable;

/**
 * Data kept for the current log-in only, by name; dropped on log-out.
 */
public final class SessionCache {
    public static Hashtable entries;
}
