package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A row of the animal popup for a care item (medicine, tonic) used on the animal. The row's icon is the item's own icon, centred on the cell.
 */
final class CareItemMenuItem extends Button
{
	private final ItemDef item;

	CareItemMenuItem(String label, Action action, ItemDef item)
	{
		super(label, action);
		this.item = item;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		item.drawIcon(g, x, y);
	}
}
