package Nothing;

/**
 * Whether a game round is being played in the current room.
 */
public final class PlayState {
    public static boolean playing;
}
