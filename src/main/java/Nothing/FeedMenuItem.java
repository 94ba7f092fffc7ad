package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A row of the feed choice popup for an animal group. The row's icon is the item's own icon, centred on the cell.
 */
final class FeedMenuItem extends Button
{
	private final ItemDef item;

	FeedMenuItem(String label, Action action, ItemDef item)
	{
		super(label, action);
		this.item = item;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		item.drawIcon(g, x, y);
	}
}
