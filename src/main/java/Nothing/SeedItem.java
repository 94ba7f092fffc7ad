/*
 * Menu button for a seed in storage. It draws the plant icon and, when its row is selected with
 * tooltips on, shows the seed's label and count.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class SeedItem extends Button
{
	private PlantInfo plantInfo;
	private final int index;

	SeedItem(String label, Action action, int row)
	{
		super(label, action);
		index = row;
		// The row doubles as the storage index, and the entry at that index is fixed once here at
		// construction.
		plantInfo = (PlantInfo) FarmScreen.getStorage().elementAt(row);
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		GameData.findPlant(plantInfo.id).draw(g, 7, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void updateTooltip()
	{
		if (MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex)
		{
			MenuScreen.clearTooltip();
			MenuScreen.addTooltipLine(plantInfo.label);
			MenuScreen.addTooltipLine("Số lượng: " + plantInfo.count);
		}
	}
}
