package Nothing;

/**
 * The player whose details were last received from the server; dropped when the link is lost.
 */
public final class PlayerCache {
    public static Player current;
}
