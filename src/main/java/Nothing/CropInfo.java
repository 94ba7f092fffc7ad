package Nothing;

/**
 * Definition of an animal or machine sold in the farm shop (GameData.animalDefs). type 1 lives in
 * the animal area, 2 is a machine, 3 has no growth level, 4 lives in the pond. prices holds the
 * coin and the gold price; imageIds holds one image per growth level.
 */
public final class CropInfo
{
	public int id;
	public String name;
	public int type;
	public int productImageId = -1;
	public int feedMinutes;
	public int price;
	public String productName;
	public int[] imageIds = new int[3];
	public int[] prices = new int[2];
}
