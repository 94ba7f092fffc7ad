package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * The "Làm đất" row of the plot popup; its icon is the hoe (first frame of the "tc" strip).
 */
final class TillMenuItem extends Button
{
	TillMenuItem(String label, Action action)
	{
		super(label, action);
	}

	public final void paintIcon(Graphics g, int x, int y)
	{
		if (FarmScreen.toolSprite != null)
			FarmScreen.toolSprite.drawFrame(0, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
	}
}
