package Nothing;

import javax.microedition.lcdui.Graphics;

final class BuildingItem extends Button
{
	private final ItemDef building;
	private final int index;

	BuildingItem(String s, Action action, ItemDef itemType, int i)
	{
		super(s, action);
		building = itemType;
		index = i;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		building.drawIcon(g, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2);
	}

	/**
	 * Only the selected entry writes the tooltip: the name, then the price formatted by its price
	 * type.
	 */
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
