package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A row of the pond feed popup (feed thrown into the water). The row's icon is the item's own icon, centred on the cell.
 */
final class ItemDrawMenuItem extends Button
{
	private final ItemDef item;

	ItemDrawMenuItem(String label, Action action, ItemDef item)
	{
		super(label, action);
		this.item = item;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		item.drawIcon(g, x, y);
	}
}
