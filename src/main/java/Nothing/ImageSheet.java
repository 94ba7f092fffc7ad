package Nothing;

import javax.microedition.lcdui.Image;

/** One sheet image of the shared sprite images (GameData.images), as RegionFrame cuts from it. */
public final class ImageSheet {
    public Image image;

    public ImageSheet(Image image) {
        this.image = image;
    }
}
