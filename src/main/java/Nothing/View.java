package Nothing;

/** The spot (unscaled map pixels) the placement view is centred on. */
public final class View {
    public int viewX;
    public int viewY;
}
