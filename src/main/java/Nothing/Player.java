package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import Nothing.main.GameCanvas;

/**
 * The local player on the map. Walks with the keys (2/4/6/8) or towards a tapped point, or, while
 * moveState is -1, towards targetX/targetY set by a farm action. Map units are unscaled pixels
 * (24 per tile). money[1] is xu, money[2] is lượng.
 */
public final class Player extends GameCharacter {
    public static final int SPEED = 3;

    public String name;
    public int[] money = new int[3];
    public Vector items = new Vector();
    public int creatureId = -1;
    public int energy = 100;
    public boolean hidden;
    /** 0 free walking, -1 walking to targetX/targetY for an action. */
    public int moveState;
    public int targetX;
    public int targetY;
    public int pathX = -1;
    public int pathY = -1;
    public int direction;
    public int lastDirection;
    /** 0 standing or walking, 6 swinging a tool. */
    public int action;
    private int walkTick;

    public Player() {
        x = 48;
        y = 60;
        targetX = x;
        targetY = y;
        frameHeight = 32;
    }

    public final void setState(byte newState) {
        state = newState;
        if (newState != 1) {
            targetX = x;
            targetY = y;
        }
    }

    public final void setPosition(int px, int py) {
        x = targetX = px;
        y = targetY = py;
    }

    public final void setAction(byte newAction) {
        action = newAction;
    }

    /**
     * One tick of walking. Keys move the player directly; a tap (touch mode) sets the target; in
     * moveState -1 the farm action's target is approached. Blocked tiles stop the step.
     */
    public final void updateMovement() {
        if (state == -1 || hidden) {
            return;
        }
        int dx = 0;
        int dy = 0;
        if (moveState == 0) {
            if (GameCanvas.keysHeld[4]) {
                dx = -SPEED;
            } else if (GameCanvas.keysHeld[6]) {
                dx = SPEED;
            } else if (GameCanvas.keysHeld[2]) {
                dy = -SPEED;
            } else if (GameCanvas.keysHeld[8]) {
                dy = SPEED;
            }
            if (dx != 0 || dy != 0) {
                targetX = x + dx;
                targetY = y + dy;
            } else if (GameCanvas.pointerPressed) {
                GameCanvas.pointerPressed = false;
                Camera cam = Camera.getInstance();
                targetX = (GameCanvas.pointerX + cam.x) / FarmBaseScreen.scale;
                targetY = (GameCanvas.pointerY + cam.y) / FarmBaseScreen.scale;
            }
        }
        if (dx == 0 && dy == 0) {
            dx = approach(x, targetX);
            dy = dx == 0 ? approach(y, targetY) : 0;
        }
        if (dx == 0 && dy == 0) {
            state = 0;
            return;
        }
        if (dx < 0) {
            direction = DIR_LEFT;
        } else if (dx > 0) {
            direction = 0;
        }
        transform = (byte) direction;
        lastDirection = direction;
        if (World.isFree(x + dx, y + dy)) {
            x += dx;
            y += dy;
            state = 1;
            walkTick++;
        } else {
            // blocked: give up the target
            targetX = x;
            targetY = y;
            state = 0;
        }
    }

    private static int approach(int from, int to) {
        int d = to - from;
        if (d > SPEED) {
            return SPEED;
        }
        if (d < -SPEED) {
            return -SPEED;
        }
        return d;
    }

    /** Draws the player as a small figure standing at (x, y), facing its direction. */
    public final void paint(Graphics g) {
        if (hidden) {
            return;
        }
        int scale = FarmBaseScreen.scale;
        int px = x * scale;
        int py = y * scale;
        int bob = state == 1 && (walkTick & 4) != 0 ? scale : 0;
        g.setColor(0x000000);
        g.fillArc(px - 7 * scale, py - 3 * scale, 14 * scale, 6 * scale, 0, 360);
        g.setColor(0x2060C0);
        g.fillRect(px - 5 * scale, py - 18 * scale - bob, 10 * scale, 14 * scale);
        g.setColor(0xF0C090);
        g.fillArc(px - 5 * scale, py - 28 * scale - bob, 10 * scale, 10 * scale, 0, 360);
        g.setColor(0x000000);
        int eye = direction == DIR_LEFT ? px - 3 * scale : px + 2 * scale;
        g.fillRect(eye, py - 25 * scale - bob, scale, 2 * scale);
        if (action == 6) {
            g.setColor(0x806020);
            int toolX = direction == DIR_LEFT ? px - 12 * scale : px + 5 * scale;
            g.fillRect(toolX, py - 14 * scale, 7 * scale, 2 * scale);
        }
        if (name != null) {
            GameCanvas.smallFont.drawString(g, name, px, py - 42 * scale, 2);
        }
    }
}
