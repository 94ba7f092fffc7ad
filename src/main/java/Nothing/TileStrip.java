/*
 * Image that holds frames stacked vertically in one column at x 0. drawFrame ignores out-of-range
 * indexes, while drawFrameSimple does no check and always uses anchor 0.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileStrip {

    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public Image image;

    public TileStrip(Image image, int frameW, int frameH) {
        this.image = image;
        this.frameWidth = frameW;
        this.frameHeight = frameH;
        // Integer division drops a partial last frame: a 96-pixel-tall image with frameH 32 gives
        // 3 frames, and 100 pixels also gives 3.
        this.frameCount = image.getHeight() / frameH;
    }

    public static TileStrip load(String path, int frameW, int frameH) {
        return new TileStrip(PackedImageLoader.getImage(path), frameW, frameH);
    }

    public final void drawFrame(int frameIndex, int x, int y, int transform, int anchor, Graphics graphics) {
        if (frameIndex >= 0 && frameIndex < this.frameCount) {
            // Frame i is cut starting at y = i * frameHeight.
            graphics.drawRegion(this.image, 0, frameIndex * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }

    public final void drawFrameSimple(int frameIndex, int x, int y, int transform, Graphics graphics) {
        // The caller must keep frameIndex within 0 to frameCount - 1, because nothing checks it
        // here.
        graphics.drawRegion(this.image, 0, frameIndex * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, 0);
    }
}
