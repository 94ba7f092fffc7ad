package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Definition of a farm item (GameData.itemDefs). kind 5 is feed; other kinds are the tool action
 * played when the item is used. targetType 0 is a plot, 1, 2 and 4 an animal type, 100 any animal
 * outside the pond and 101 any animal. Only listed items with a price are sold in the shop.
 */
public final class ItemDef implements IconDrawer
{
	public int id;
	public String name;
	public boolean listed;
	public int priceCoin;
	public int priceGold;
	public byte kind;
	public int targetType;
	public int imageId = -1;

	/** Draws the item's icon centred on (x, y). */
	public final void drawIcon(Graphics g, int x, int y)
	{
		Image icon = ImageCache.getImage(imageId);
		if (icon != null)
			g.drawImage(icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void draw(Graphics g, int x, int y)
	{
		drawIcon(g, x, y);
	}
}
