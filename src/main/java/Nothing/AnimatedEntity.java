package Nothing;

import javax.microedition.lcdui.game.Sprite;

/**
 * An entity drawn from animation frames. frame is its own int (the walkers use it as their
 * speed); mirrorTransform is the drawRegion transform for facing left.
 */
public abstract class AnimatedEntity extends GameObject {
    public static final byte mirrorTransform = (byte) Sprite.TRANS_MIRROR;
    public int frame;
}
