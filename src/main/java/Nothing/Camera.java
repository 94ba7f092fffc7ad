package Nothing;

import Nothing.main.GameCanvas;

/**
 * The view offset in screen pixels (map units times FarmBaseScreen.scale). update() eases x/y
 * towards targetX/targetY; follow() aims the target at the player, within 0..maxX/maxY. While
 * locked (a bus pass) the map camera does not follow; following tells the map to follow the
 * player at all.
 */
public final class Camera {
    private static Camera instance;
    public static boolean following = true;
    public static boolean locked;

    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int maxX;
    public int maxY;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public final void reset() {
        x = y = targetX = targetY = 0;
    }

    /** Jumps to a spot at once. */
    public final void moveTo(int px, int py) {
        targetX = px - GameCanvas.halfWidth;
        targetY = py - GameCanvas.halfHeight;
        clamp();
        x = targetX;
        y = targetY;
    }

    /** Eases a third of the way to the target each tick (at least one pixel). */
    public final void update() {
        x += ease(targetX - x);
        y += ease(targetY - y);
    }

    private static int ease(int d) {
        if (d == 0) {
            return 0;
        }
        int step = d / 3;
        if (step == 0) {
            step = d > 0 ? 1 : -1;
        }
        return step;
    }

    /** Aims at a map point (unscaled) with the view's limits for a map of w x h screen pixels. */
    public final void follow(int px, int py, int mapPixelW, int mapPixelH) {
        maxX = mapPixelW - GameCanvas.width;
        maxY = mapPixelH - GameCanvas.height;
        if (maxX < 0) {
            maxX = 0;
        }
        if (maxY < 0) {
            maxY = 0;
        }
        if (locked || !following) {
            return;
        }
        targetX = px * FarmBaseScreen.scale - GameCanvas.halfWidth;
        targetY = py * FarmBaseScreen.scale - GameCanvas.halfHeight;
        clamp();
    }

    private void clamp() {
        if (targetX > maxX) {
            targetX = maxX;
        }
        if (targetX < 0) {
            targetX = 0;
        }
        if (targetY > maxY) {
            targetY = maxY;
        }
        if (targetY < 0) {
            targetY = 0;
        }
    }
}
