package Nothing;

/** Kind of the server the player is on (25: the bank shows the two-choice tab), set at log-in. */
public final class GameState {
    public static int serverType;
}
