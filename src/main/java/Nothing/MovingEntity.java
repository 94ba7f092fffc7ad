package Nothing;

/**
 * An entity that walks in straight legs: aimAtTarget fixes the angle and length of a leg from the
 * current spot to target, and moveAlongPath advances step by step along it (fixed point, x1024
 * sine tables) until maxDistance is passed. state 0 is idle, 1 walking, 2 a resting pose.
 */
public abstract class MovingEntity extends AnimatedEntity {
    public TilePoint target;
    public int startX;
    public int startY;
    public int frameIndex;
    public int idleTicks;
    public int step;
    public int angle;
    public int maxDistance;
    public byte state;
    public byte transform;

    public void update() {
        think();
    }

    /** One tick of behaviour; by default walks while state is 1. */
    public void think() {
        if (state == 1) {
            moveAlongPath();
        }
    }

    /** Chooses the next target; the walkers override it. */
    public void pickTarget() {
    }

    public void refreshTarget() {
        pickTarget();
    }

    /** Ends the current leg where the entity stands. */
    public void planNextMove() {
        state = 0;
        step = 0;
        startX = x;
        startY = y;
    }

    /** Starts a leg from the current spot towards target. */
    public void aimAtTarget() {
        startX = x;
        startY = y;
        step = 0;
        if (target == null) {
            maxDistance = 0;
            return;
        }
        maxDistance = Util.distance(x, y, target.x, target.y);
        angle = angleTo(target.x - x, y - target.y);
    }

    /** Advances one step along the leg, frame being the speed. */
    public void moveAlongPath() {
        int speed = frame < 1 ? 1 : frame;
        step++;
        x = startX + (speed * step * Util.cos(angle) >> 10);
        y = startY - (speed * step * Util.sin(angle) >> 10);
        if (Util.distance(startX, startY, x, y) >= maxDistance) {
            if (target != null) {
                x = target.x;
                y = target.y;
            }
            planNextMove();
        }
    }

    /** Angle in degrees (0 = right, 90 = up) of the vector (dx, dy up), best match in whole degrees. */
    public static int angleTo(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int len = Util.distance(0, 0, dx, dy);
        int best = 0;
        int bestErr = Integer.MAX_VALUE;
        for (int a = 0; a < 360; a++) {
            int ex = (len * Util.cos(a) >> 10) - dx;
            int ey = (len * Util.sin(a) >> 10) - dy;
            int err = ex * ex + ey * ey;
            if (err < bestErr) {
                bestErr = err;
                best = a;
            }
        }
        return best;
    }
}
