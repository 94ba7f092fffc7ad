package Nothing;

/**
 * An object of the home/farm decoration layer: an item (GameObject.id) placed on a tile (x, y are
 * tile coordinates here), turned by orientation (0 or 2), with a count for stacked kinds and a
 * detail line for its info box.
 */
public class FarmObject extends MapObject {
    public int orientation;
    public int count;
    public String detail = "";

    public FarmObject(int id, int x, int y) {
        super(0, x, y, World.tileSize);
        this.id = id;
    }
}
