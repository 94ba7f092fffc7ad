/*
 * Farm unit placed at a random spot in a band to the right of the farm rows, either directly on
 * layout or when its stepped position is not free. placeNear sets a random target around a given
 * point instead. Each constructed instance increments a shared static counter.
 */
package Nothing;

public final class FieldSlot extends FarmUnit {

    public static int instanceCount = 0;

    /** The animal area: the pixel position of its first product slot (the farm map's mark 7). */
    public static TilePoint animalArea;

    public FieldSlot(int unitId, byte unitType) {
        super(unitId, unitType);
        this.ownerId = 0;
        super.state = 0;
        ++FieldSlot.instanceCount;
    }

    public final void layout() {
        this.target = new TilePoint();

        // A unit whose ownerId equals its own id skips step() and goes straight to a fresh random
        // spot, with origin and current position set to the target.
        if (this.ownerId == this.id) {
            this.target.x = (FarmScreen.farmRows + 3) * World.tileSize + randomOffsetX();
            this.originX = this.target.x;
            this.x = this.originX;
            // Shifting the random value left by 2 keeps the vertical offset from 72 a multiple of
            // 4.
            this.target.y = 72 + (Util.random(24) << 2);
            this.originY = this.target.y;
            this.y = this.originY;
            return;
        }

        this.step();

        // If step() left the unit where World reports the tile is not free, a new random target
        // replaces it; either way, position and origin then snap to the target.
        if (!World.isFree(this.x, this.y)) {
            this.target = new TilePoint((FarmScreen.farmRows + 3) * World.tileSize + randomOffsetX(), 72 + (Util.random(24) << 2));
        }

        this.x = this.target.x;
        this.originX = this.x;
        this.y = this.target.y;
        this.originY = this.y;
    }

    private static int randomOffsetX() {
        return Util.random((World.mapWidth - FarmScreen.farmColumns - FarmScreen.farmRows - 5) * 6) << 2;
    }

    public final void placeNear(TilePoint point) {
        // The offsets start 48 pixels left of and above the given point.
        this.target = new TilePoint(point.x - 48 + FieldSlot.randomOffsetX(), point.y - 48 + (Util.random(24) << 2));
    }

    public final void refresh() {
        super.refresh();
    }
}
