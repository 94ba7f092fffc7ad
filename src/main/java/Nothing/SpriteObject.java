/*
 * Short-lived animated effect stored in one of four World effect lists chosen by its mode. Each
 * updateFrame advances one step and removes the object once the counter reaches the end of its
 * sequence or the animation is missing. render draws the current frame's parts; in mode 0 it first
 * follows an entity and removes itself if that entity is gone.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class SpriteObject extends GameObject {

    public short animationId;
    public short offsetX;
    public short offsetY;
    public int entityId;
    public byte mode;
    /**
     * Index into animation.sequence, advanced once per updateFrame.
     */
    private byte frameCounter;

    public SpriteObject() {
        this.offsetX = 0;
        this.offsetY = 0;
        this.visible = 6;
        this.frameCounter = 0;
    }

    public final void updateFrame() {
        Animation animation;

        if ((animation = Resources.getAnimation(this.animationId)) != null) {
            // Example: with a 4-step sequence the counter goes 1, 2, 3 and the object stays; on
            // the fourth update it reaches 4 and is removed, so steps 0 to 3 each get drawn.
            ++this.frameCounter;

            if (this.frameCounter < animation.sequence.length) {
                return;
            }
        }

        // Also reached when the animation id has no loaded animation.
        this.removeFromList();
    }

    public final void render(Graphics graphics) {
        Animation animation;

        if ((animation = Resources.getAnimation(this.animationId)) != null) {
            DrawableEntity drawable;

            // Mode 0 follows the entity it is attached to
            if (this.mode == 0) {
                if ((drawable = World.findEntity(this.entityId)) == null) {
                    this.removeFromList();
                    return;
                }

                // The position is recomputed on every render from the entity's position plus a
                // fixed offset; modes 1 to 3 use the stored x and y.
                this.x = drawable.x + this.offsetX;
                this.y = drawable.y + this.offsetY;
            }

            int baseX = this.x;
            int baseY = this.y;
            // sequence maps the counter to a frame index, so frames can repeat or come out of
            // order.
            SpriteFrameData frameData = animation.frames[animation.sequence[this.frameCounter]];

            // A frame is a set of parts: part j uses regionIds[j] and its own x and y offsets.
            for (int j = 0; j < frameData.offsetsX.length; j++) {
                byte regionId = frameData.regionIds[j];
                RegionFrame regionFrame = null;
                int k = 0;

                // Linear search for the region whose unitId matches the part's region id; the
                // first match wins.
                while (true) {
                    if (k >= animation.regions.length) {
                        break;
                    }

                    if (animation.regions[k].unitId == regionId) {
                        regionFrame = animation.regions[k];
                        break;
                    }

                    k++;
                }

                // The base position and the part offset are both in unscaled units and are scaled
                // together; base 10, offset 3 and scale 2 give 26.
                int drawX = baseX * FarmBaseScreen.scale + frameData.offsetsX[j] * FarmBaseScreen.scale;
                int drawY = baseY * FarmBaseScreen.scale + frameData.offsetsY[j] * FarmBaseScreen.scale;
                graphics.drawRegion(animation.image, regionFrame.srcX * FarmBaseScreen.scale, regionFrame.srcY * FarmBaseScreen.scale, regionFrame.width * FarmBaseScreen.scale, regionFrame.height * FarmBaseScreen.scale, 0, drawX, drawY, 0);
            }

            return;
        }
    }

    private void removeFromList() {
        // The mode selects the list to remove from; a mode outside 0 to 3 removes nothing.
        switch (this.mode) {
            case 0:
                World.attachedEffects.removeElement(this);
                return;

            case 1:
                World.lowerEffects.removeElement(this);
                return;

            case 2:
                World.upperEffects.removeElement(this);
                return;

            case 3:
                World.overlayEffects.removeElement(this);
                return;
        }
    }
}
