package Nothing;

/**
 * The object picked on the decoration layer (shown with a frame until cleared).
 */
public final class Selection {
    public static FarmObject selected;

    public static void clear() {
        selected = null;
    }
}
