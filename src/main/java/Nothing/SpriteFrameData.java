/*
 * Plain holder for region ids and x and y offsets.
 */
package Nothing;

public final class SpriteFrameData {
	public byte[] regionIds;
	public short[] offsetsX;
	public short[] offsetsY;
}
