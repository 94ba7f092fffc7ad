package Nothing;

/**
 * A unit that stands about the farm (an animal group's spot, for example): it keeps an origin, a
 * target it heads for, and the owner it belongs to. step() takes the next target, a random spot
 * within two tiles of the origin; refresh() walks a few pixels towards the target.
 */
public class FarmUnit extends GameObject {
    public int ownerId;
    public byte unitType;
    public int state;
    public TilePoint target;
    public int originX;
    public int originY;

    public FarmUnit(int unitId, byte unitType) {
        this.id = unitId;
        this.unitType = unitType;
    }

    /** Picks the next target near the origin. */
    public void step() {
        if (target == null) {
            target = new TilePoint();
        }
        target.x = originX - 48 + (Util.random(25) << 2);
        target.y = originY - 48 + (Util.random(25) << 2);
        state = 1;
    }

    /** Moves up to 2 pixels per axis towards the target; state 0 once there. */
    public void refresh() {
        if (target == null) {
            return;
        }
        int dx = target.x - x;
        int dy = target.y - y;
        x += dx > 2 ? 2 : dx < -2 ? -2 : dx;
        y += dy > 2 ? 2 : dy < -2 ? -2 : dy;
        if (x == target.x && y == target.y) {
            state = 0;
        }
    }

    public void update() {
        refresh();
    }
}
