package Nothing;

/**
 * The room (map or table kind) the player is in; 24 and 53 hide the farm menu while playing,
 * 61 lets the table owner set the number of players.
 */
public final class Room {
    public static int gameType;
}
