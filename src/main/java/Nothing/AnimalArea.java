package Nothing;

/**
 * The animal area of the farm map. savedBounds is the pixel position of its first product slot;
 * further slots follow 24 pixels apart to the right.
 */
public final class AnimalArea
{
	public static TilePoint savedBounds = new TilePoint(12 + 2 * 24, 12 + 9 * 24);
}
