/*
 * Menu button for an inventory item. It draws the item's ItemDef icon and, when selected, shows
 * the name and the count minus entries waiting in the matching feed queue.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class StorageItem extends Button
{
	private PlantInfo item;
	private final int index;

	StorageItem(String label, Action action, int row)
	{
		super(label, action);
		index = row;
		item = (PlantInfo)FarmScreen.inventory.elementAt(row);
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		FarmScreen.findItemDef(item.id).drawIcon(g, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2);
	}

	public final void updateTooltip()
	{
		// Storage items come first in the menu, so this row's index is the selection minus the
		// storage size.
		if (MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex - FarmScreen.getStorage().size())
		{
			MenuScreen.clearTooltip();
			ItemDef def = FarmScreen.findItemDef(item.id);
			MenuScreen.addTooltipLine(def.name);
			int count = item.count;
			// Target type 4 subtracts queue 1 and type 1 subtracts queue 0; for example, 10 held
			// with 3 queued shows 7.
			if (def.targetType == 4)
				count -= FarmScreen.feedQueues[1].size();
			else if (def.targetType == 1)
				count -= FarmScreen.feedQueues[0].size();
			MenuScreen.addTooltipLine("Số lượng: " + count);
		}
	}
}
