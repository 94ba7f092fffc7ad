package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A grain of feed thrown by the player (a farm effect in World.effects). It flies with its
 * velocity, falls with gravity, bounces off groundY as many times as bounces says, and then runs
 * onLand once.
 */
public final class FeedParticle extends DrawableEntity
{
	public int itemId;
	public int gravity;
	public int bounces;
	public int velocityX;
	public int velocityY;
	public int groundY;
	public Action onLand;
	private boolean landed;

	public FeedParticle(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public final void update()
	{
		if (landed)
			return;
		velocityY += gravity;
		x += velocityX;
		y += velocityY;
		if (velocityY > 0 && y >= groundY)
		{
			y = groundY;
			if (bounces > 0)
			{
				bounces--;
				velocityY = -velocityY / 2;
				velocityX /= 2;
				return;
			}
			landed = true;
			if (onLand != null)
				onLand.execute();
		}
	}

	public final void paint(Graphics g)
	{
		int s = FarmBaseScreen.scale;
		g.setColor(0xE8C050);
		g.fillArc(x * s - 2 * s, y * s - 2 * s, 4 * s, 4 * s, 0, 360);
		g.setColor(0x805010);
		g.drawArc(x * s - 2 * s, y * s - 2 * s, 4 * s, 4 * s, 0, 360);
	}
}
