/*
 * Menu button for a crop or product in stock. It paints the item's icon and, when selected with
 * tooltips on, lists name, count, income and a hint.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class CropItem extends Button
{
	private final PlantInfo plantInfo;
	private final int index;

	CropItem(String label, Action action, PlantInfo plantinfo, int row)
	{
		super(label, action);
		plantInfo = plantinfo;
		index = row;
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		// Ids under 50 are drawn as GameData plants; other ids use the product image of the animal
		// with that id.
		if (plantInfo.id < 50)
			GameData.findPlant(plantInfo.id).draw(g, 7, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
		else
			ImageUtil.drawIcon(g, GameData.findAnimal(plantInfo.id).productImageId, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void updateTooltip()
	{
		if (MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex)
		{
			MenuScreen.clearTooltip();
			MenuScreen.addTooltipLine(plantInfo.label);
			MenuScreen.addTooltipLine("Số lượng: " + plantInfo.count);
			// Income is count times prices[0]; for example, 3 units at 200 show 600, formatted.
			MenuScreen.addTooltipLine("Thu nhập: " + Nothing.main.GameCanvas.formatMoney(plantInfo.count * plantInfo.prices[0]) + "$");
			MenuScreen.addTooltipLine(TooltipText.getHint());
		}
	}
}
