package Nothing;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Icon images by id, as the server sends them (put) for list rows and item icons.
 */
public final class ImageStore {
    private static Hashtable images = new Hashtable();

    public static void put(int id, Image image) {
        images.put(new Integer(id), image);
    }

    public static Image get(int id) {
        return (Image) images.get(new Integer(id));
    }

    /** Draws the icon with a MIDP anchor; an unknown id draws nothing. */
    public static void draw(Graphics g, int id, int x, int y, int anchor) {
        Image image = get(id);
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }
}
