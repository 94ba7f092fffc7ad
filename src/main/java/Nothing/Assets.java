package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Shared art: the menu icon sheet (frames 16 px square, image "icon" of /main.av) and the
 * overlays drawn over the card grid.
 */
public final class Assets {
    public static TileStrip iconSheet;
    public static Vector overlays = new Vector();

    static {
        PackedImageLoader.load("/main.av");
        Image icons = PackedImageLoader.getImage("icon");
        PackedImageLoader.dispose();
        if (icons != null) {
            iconSheet = new TileStrip(icons, 16, 16);
        }
    }
}
