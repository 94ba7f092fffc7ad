package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * The "Bán" row of the animal popup; its icon is the coin.
 */
final class SellAnimalMenuItem extends Button
{
	SellAnimalMenuItem(String label, Action action)
	{
		super(label, action);
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		if (FarmScreen.coinImage != null)
			g.drawImage(FarmScreen.coinImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
}
