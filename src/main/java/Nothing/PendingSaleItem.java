package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * An item waiting to be sold, listed in the "Kho hàng" tab after the produce; the row answers to
 * the selected index offset by the number of produce entries.
 */
final class PendingSaleItem extends Button
{
	private final ItemDef item;
	private final int index;
	private final PlantInfo info;

	PendingSaleItem(String label, Action action, ItemDef item, int index, PlantInfo info)
	{
		super(label, action);
		this.item = item;
		this.index = index;
		this.info = info;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		item.drawIcon(g, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2);
	}

	public final void updateTooltip()
	{
		if (MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex - FarmScreen.produce.size())
		{
			MenuScreen.clearTooltip();
			MenuScreen.addTooltipLine(item.name);
			MenuScreen.addTooltipLine("Số lượng: " + info.count);
		}
	}
}
