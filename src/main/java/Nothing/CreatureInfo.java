package Nothing;

/**
 * How a pet creature is drawn: for each of its 4 animation frames the region id (an index into
 * Resources.imageParts) and the draw offsets; level 0..2 sets its pace.
 */
public final class CreatureInfo {
    public int level;
    public short[] frameIds = new short[4];
    public short[] offsetsX = new short[4];
    public short[] offsetsY = new short[4];
}
