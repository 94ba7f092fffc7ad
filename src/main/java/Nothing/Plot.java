package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * One plot of farm land. cropId -1 is empty; stage 0..5 grows (5 ripe), 6 is over (harvested or
 * withered). tileStatus is the tile id written to the map (34 tilled, 35 empty, 36 dry, 37
 * planted). stolenCount is 20 once this visitor has stolen from it and 100 once harvested.
 * growTime is the crop's age in seconds; health is its care level (fertilizer, full at 100).
 */
public final class Plot extends MapObject
{
	public int cropId = -1;
	public byte tileStatus = 35;
	public int stage;
	public int stolenCount;
	public int tileX;
	public int tileY;
	public boolean needsWater;
	public boolean hasPests;
	public boolean hasWeeds;
	public int growTime;
	public long lastUpdate;
	public int health;

	public Plot()
	{
		super(0, 0, 0, World.tileSize);
	}

	/** The crop at its stage, and a sign for water, pests and weeds above it. */
	public final void paint(Graphics g)
	{
		if (cropId == -1)
			return;
		int s = FarmBaseScreen.scale;
		int px = x * s;
		int py = y * s;
		SpriteFrame crop = GameData.findPlant(cropId);
		if (crop != null && stage < crop.frameIds.length)
			crop.draw(g, stage, px, py, Graphics.HCENTER | Graphics.BOTTOM);
		int signY = py - 20 * s;
		if (needsWater && FarmScreen.wateringSprite != null)
			FarmScreen.wateringSprite.drawFrame(0, px - 6 * s, signY, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
		if (hasPests && FarmScreen.vpSprite != null)
			FarmScreen.vpSprite.drawFrame(0, px, signY, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
		if (hasWeeds && FarmScreen.vpSprite != null)
			FarmScreen.vpSprite.drawFrame(1, px + 6 * s, signY, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
	}
}
