package Nothing;

/**
 * Slot of the traffic-statistics screen: while the screen it holds is current, the chrome shows
 * the connection's data count instead of the version.
 */
public final class StatsScreen {
    public static BaseScreen instance;
}
