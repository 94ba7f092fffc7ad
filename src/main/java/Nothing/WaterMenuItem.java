package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * The "Tưới nước" row of the plot popup; its icon is the watering can (first frame of the "wg"
 * strip).
 */
final class WaterMenuItem extends Button
{
	WaterMenuItem(String label, Action action)
	{
		super(label, action);
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		if (FarmScreen.wateringSprite != null)
			FarmScreen.wateringSprite.drawFrame(0, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
	}
}
