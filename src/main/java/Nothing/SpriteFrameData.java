package Nothing;

/**
 * Plain data holder with no behavior of its own.
 */
public final class SpriteFrameData {
	public byte[] frameBytes;
	public short[] frameShortsA;
	public short[] frameShortsB;
}
