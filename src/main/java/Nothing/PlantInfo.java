/*
 * Stock entry with an id, count, label and two prices; each instance starts with an empty label.
 * findById scans a Vector of these and returns the first entry whose id matches, or null if none
 * does.
 */
package Nothing;

import java.util.Vector;

public final class PlantInfo
{
	public short id;
	public byte type;
	public short level;
	public int prices[];
	public int count;
	public String label;

	public PlantInfo()
	{
		prices = new int[2];
		label = "";
	}

	public static PlantInfo findById(Vector vector, int id)
	{
		int size = vector.size();
		for (int i = 0; i < size; i++)
		{
			PlantInfo info;
			if ((info = (PlantInfo)vector.elementAt(i)).id == id)
				return info;
		}

		return null;
	}
}
