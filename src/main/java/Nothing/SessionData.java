package Nothing;

import Nothing.main.GameMidlet;

/**
 * What the client knows of the current log-in: the city server chosen, the account name and id,
 * and the zone the player is in. A new one is made on log-out and when the link is lost.
 */
public final class SessionData {
    public boolean loggedIn;
    public String serverName = "";
    public String userName = "";
    public int userId;
    public int zoneId;

    /** Forgets the log-in and what was cached with it. */
    public static void clear() {
        GameMidlet.session = new SessionData();
        GameMidlet.account.status = 0;
        SessionCache.entries = null;
        PlayerCache.current = null;
    }
}
