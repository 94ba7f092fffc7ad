package Nothing;

/**
 * Slot of the world screen: while the screen it holds is current, no overlay-depth marker is drawn.
 */
public final class WorldScreen {
    public static BaseScreen instance;
}
