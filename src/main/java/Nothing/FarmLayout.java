package Nothing;

/**
 * Layout of the farm map: the number of plot columns before the farm is widened.
 */
public final class FarmLayout
{
	public static int baseColumns = 6;
}
