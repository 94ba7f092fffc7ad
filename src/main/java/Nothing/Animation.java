package Nothing;

import javax.microedition.lcdui.Image;

/**
 * A one-shot effect animation: sequence gives, per tick, the index into frames; each frame lists
 * the parts (region unit ids and offsets) cut from image through regions.
 */
public final class Animation {
    public byte[] sequence;
    public SpriteFrameData[] frames;
    public RegionFrame[] regions;
    public Image image;
}
