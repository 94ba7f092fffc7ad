package Nothing;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared helpers: random numbers, integer geometry with 1024 fixed-point trigonometry, record
 * store saving and image cutting.
 */
public final class Util {
    private static final Random random = new Random();
    // sin of 0..90 degrees times 1024
    private static final short[] SINES = new short[91];

    static {
        // Filled once; lookups need no floating point.
        for (int d = 0; d <= 90; d++) {
            SINES[d] = (short) (Math.sin(Math.toRadians(d)) * 1024 + 0.5);
        }
    }

    /** A number in 0..n-1, or 0 when n is not positive. */
    public static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        return (random.nextInt() >>> 1) % n;
    }

    /** One of the two values, each with even chance. */
    public static int randomBetween(int a, int b) {
        return random(2) == 0 ? a : b;
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /** Integer distance between two points. */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int sq = dx * dx + dy * dy;
        int root = 0;
        int bit = 1 << 30;
        while (bit > sq) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (sq >= root + bit) {
                sq -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }

    /** The angle in degrees brought into 0..359. */
    public static int normalizeAngle(int angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    /** sin of an angle in 0..359 degrees, times 1024. */
    public static int sin(int angle) {
        angle = normalizeAngle(angle);
        if (angle <= 90) {
            return SINES[angle];
        } else if (angle <= 180) {
            return SINES[180 - angle];
        } else if (angle <= 270) {
            return -SINES[angle - 180];
        }
        return -SINES[360 - angle];
    }

    public static int cos(int angle) {
        return sin(angle + 90);
    }

    /** Writes the bytes as the only record of the store, replacing what was there. */
    public static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Image cropImage(int x, int y, int w, int h, Image image) {
        return Image.createImage(image, x, y, w, h, 0);
    }
}
