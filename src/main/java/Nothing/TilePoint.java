package Nothing;

/**
 * A point on a map: tile or pixel coordinates by use, with an optional id (the animal type of a
 * farm slot, for example).
 */
public final class TilePoint {
    public int x;
    public int y;
    public int id;

    public TilePoint() {
    }

    public TilePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public TilePoint(int x, int y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }
}
