package Nothing;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Farm pictures by number (animal growth stages, products, item icons): entry "i" + id of the
 * pack "/farm.av", decoded once and kept. A missing picture gives null.
 */
public final class ImageCache {
    private static Hashtable cache = new Hashtable();
    private static PackedImageLoader pack;

    public static Image getImage(int id) {
        if (id < 0) {
            return null;
        }
        Integer key = new Integer(id);
        Object cached = cache.get(key);
        if (cached != null) {
            return cached instanceof Image ? (Image) cached : null;
        }
        Image image = null;
        try {
            if (pack == null) {
                pack = new PackedImageLoader(Texts.resourcePath() + "/farm.av");
            }
            byte[] png = pack.getBytes("i" + id + ".png");
            image = png == null ? null : Image.createImage(png, 0, png.length);
        } catch (Exception e) {
            image = null;
        }
        cache.put(key, image == null ? key : image);
        return image;
    }
}
