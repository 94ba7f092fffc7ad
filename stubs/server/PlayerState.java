/**
 * One account of the stand-in server and the player's state, kept in memory.
 */
final class PlayerState {
    final int userId;
    final String name;
    String password;
    /** City server the player entered, null before. */
    String city;
    /** Zone the player is in (8 = the city map). */
    int zone;
    /** True while a connection is logged in with this account. */
    boolean online;

    // ---- state issue 4 ----
    // ---- state issue 5 ----
    // ---- state issue 6 ----
    // ---- state issue 7 ----
    // ---- state issue 8 ----
    // ---- state issue 9 ----

    PlayerState(int userId, String name, String password) {
        this.userId = userId;
        this.name = name;
        this.password = password;
    }
}
