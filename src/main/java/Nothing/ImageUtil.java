package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws item and product icons and gives the images of placeable objects; both come from the
 * shared image cache by image id.
 */
public final class ImageUtil {
    public static void drawIcon(Graphics g, int icon, int x, int y, int anchor) {
        Image image = ImageCache.getImage(icon);
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    public static Image getObjectImage(int id) {
        return ImageCache.getImage(id);
    }
}
