package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A row of the plot popup for an item used on the plot (fertilizer, pesticide, ...). The row's icon is the item's own icon, centred on the cell.
 */
final class PlotItemMenuItem extends Button
{
	private final ItemDef item;

	PlotItemMenuItem(String label, Action action, ItemDef item)
	{
		super(label, action);
		this.item = item;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		item.drawIcon(g, x, y);
	}
}
