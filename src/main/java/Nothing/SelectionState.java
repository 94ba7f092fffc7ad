package Nothing;

/**
 * The object picked on a map (by its index), -1 when none. Cleared when the city map opens.
 */
public final class SelectionState {
    public static int index = -1;

    public static void reset() {
        index = -1;
    }
}
