package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animal (or machine) of the farm, one of FarmScreen.animals and World.actors. typeId is its
 * CropInfo id. foodTime is the seconds since it was fed (-1 never), growthLevel 0..2 picks its
 * image, produceCount is the produce waiting to be collected. ailments[0] diarrhoea, [1] flu.
 * Its image holds square frames stacked downwards; animals wander near their area, fish
 * (type 4) in the pond, machines (type 2) stand still.
 */
public class Livestock extends GameCharacter
{
	public int typeId;
	public int produceCount;
	public int foodTime = -1;
	public int growthLevel;
	public int energy = 100;
	public boolean[] ailments = new boolean[2];
	public boolean hungry;
	public boolean selected;
	public SpeechBubble bubble;
	private int homeX;
	private int homeY;
	private int animTick;

	public Livestock(int charId, int typeId)
	{
		this.charId = charId;
		this.typeId = typeId;
		frame = 1;
	}

	private int type()
	{
		CropInfo info = GameData.findAnimal(typeId);
		return info == null ? 1 : info.type;
	}

	private Image image()
	{
		CropInfo info = GameData.findAnimal(typeId);
		if (info == null || growthLevel < 0 || growthLevel >= info.imageIds.length)
			return null;
		return ImageCache.getImage(info.imageIds[growthLevel]);
	}

	/** Places the animal in its area when the farm is entered. */
	public void init()
	{
		int type = type();
		TilePoint home = type == 2 ? MachineArea.position : FieldSlot.animalArea;
		if (type == 4)
			home = pondSpot();
		if (home != null)
		{
			homeX = home.x;
			homeY = home.y;
		} else
		{
			homeX = Nothing.main.GameMidlet.player.x;
			homeY = Nothing.main.GameMidlet.player.y;
		}
		x = homeX;
		y = homeY;
		if (type != 2)
		{
			pickTarget();
			x = target.x;
			y = target.y;
		}
		Image img = image();
		frameHeight = img == null ? World.tileSize * FarmBaseScreen.scale : img.getWidth();
		state = 0;
		idleTicks = Util.random(40);
	}

	/** The centre of a random pond tile, or null when the map has no water. */
	private static TilePoint pondSpot()
	{
		int count = 0;
		for (int i = 0; i < World.tiles.length; i++)
			if (World.tiles[i] == 14)
				count++;
		if (count == 0 || World.mapWidth == 0)
			return null;
		int pick = Util.random(count);
		for (int i = 0; i < World.tiles.length; i++)
			if (World.tiles[i] == 14 && pick-- == 0)
				return new TilePoint(i % World.mapWidth * World.tileSize + World.tileSize / 2,
						i / World.mapWidth * World.tileSize + World.tileSize / 2);
		return null;
	}

	public void pickTarget()
	{
		if (type() == 4)
		{
			TilePoint spot = pondSpot();
			target = spot != null ? spot : new TilePoint(homeX, homeY);
			return;
		}
		target = new TilePoint(homeX - 36 + Util.random(73), homeY - 48 + Util.random(37));
		if (!World.isFree(target.x, target.y))
			target = new TilePoint(homeX, homeY);
	}

	public void planNextMove()
	{
		super.planNextMove();
		idleTicks = 30 + Util.random(60);
	}

	public void update()
	{
		if (bubble != null && bubble.updateTimer())
			bubble = null;
		animTick++;
		// machines stand still; an animal waits while its popup (sell, feed, care) is open
		if (type() == 2 || World.selectedActor == this && Nothing.main.GameCanvas.popupMenu.active)
			return;
		if (state == 0 && --idleTicks <= 0)
		{
			pickTarget();
			aimAtTarget();
			state = 1;
			transform = target.x < x ? DIR_LEFT : 0;
		}
		think();
		Image img = image();
		int frames = img == null || frameHeight <= 0 ? 1 : img.getHeight() / frameHeight;
		frameIndex = frames <= 1 ? 0 : (animTick / 8) % frames;
		if (bubble != null)
			bubble.setPosition(x, y - 45);
	}

	public void paint(Graphics g)
	{
		int s = FarmBaseScreen.scale;
		int px = x * s;
		int py = y * s;
		Image img = image();
		if (img != null)
		{
			int h = frameHeight <= img.getHeight() ? frameHeight : img.getHeight();
			g.drawRegion(img, 0, frameIndex * h, img.getWidth(), h, transform, px, py,
					Graphics.HCENTER | Graphics.BOTTOM);
		} else
		{
			g.setColor(0xF0F0E0);
			g.fillArc(px - 8 * s, py - 12 * s, 16 * s, 12 * s, 0, 360);
		}
		if (selected || World.selectedActor == this)
		{
			g.setColor(0xFFFF00);
			g.drawArc(px - 10 * s, py - 4 * s, 20 * s, 8 * s, 0, 360);
		}
		if (bubble != null)
			bubble.drawBubble(g);
	}
}
