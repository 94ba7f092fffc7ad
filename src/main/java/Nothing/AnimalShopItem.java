package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animal or machine in the "Giống" tab of the farm shop. The seeds come first in that tab, so
 * the row answers to the selected index offset by the number of seeds.
 */
final class AnimalShopItem extends Button
{
	private final CropInfo animal;
	private final int index;

	AnimalShopItem(String label, Action action, CropInfo animal, int index)
	{
		super(label, action);
		this.animal = animal;
		this.index = index;
	}

	/** Draws the first frame of the grown animal's image (frames are square, stacked). */
	public final void paintIcon(Graphics g, int x, int y)
	{
		Image image = ImageCache.getImage(animal.imageIds[animal.imageIds.length - 1]);
		if (image == null)
			return;
		int w = image.getWidth();
		int h = w < image.getHeight() ? w : image.getHeight();
		g.drawRegion(image, 0, 0, w, h, 0, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void updateTooltip()
	{
		if (MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex - GameData.seedList.length)
		{
			MenuScreen.clearTooltip();
			MenuScreen.addTooltipLine(animal.name);
			MenuScreen.addTooltipLine("Giá: " + Nothing.main.GameCanvas.formatPrice(animal.prices[0], animal.prices[1], false));
		}
	}
}
