package Nothing;

/**
 * The machine area of the farm map: the pixel position of its first product slot, the number of
 * rows before the farm is widened, and the selected machine feed (-1 for none).
 */
public final class MachineArea
{
	public static int selectedFeedId = -1;
	public static int baseRows = 2;
	public static TilePoint position = new TilePoint(12 + 2 * World.tileSize, 12 + 11 * World.tileSize);
}
