/*
 * Menu button for a building entry: draws the ItemDef's icon in a menu cell and, when this row is
 * selected and tooltips are on, fills the tooltip with the building's name and coin/gold price.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class BuildingItem extends Button
{
	private final ItemDef building;
	private final int index;

	BuildingItem(String label, Action action, ItemDef itemType, int row)
	{
		super(label, action);
		building = itemType;
		index = row;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		// Half a cell on each axis centres the icon in the cell whose top-left is x, y.
		building.drawIcon(g, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2);
	}

	public final void updateTooltip()
	{
		if (MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex)
		{
			MenuScreen.clearTooltip();
			MenuScreen.addTooltipLine(building.name);
			MenuScreen.addTooltipLine("Giá: " + Nothing.main.GameCanvas.formatPrice(building.priceCoin, building.priceGold, false));
		}
	}
}
