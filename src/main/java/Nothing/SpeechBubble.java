/*
 * Timed, rounded speech bubble anchored at a tip point. setText wraps the text and sizes the box.
 * updateTimer counts down once per call and, in the map's overview or edit mode, pulls the tip
 * back on screen. drawBubble paints four corner tiles, the fill, a one-pixel border, a tail image
 * and centred lines. The corner tiles and tail images for both styles load once in the static
 * block from one packed file, which is then disposed.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpeechBubble
{
	private static TileStrip[] corners = new TileStrip[2];
	private static Image[] cornerImages = new Image[2];
	private int x;
	private int y;
	private byte style;
	/**
	 * Corner tile size; the fill and border spans leave this much at each end for the corners.
	 */
	private static short margin = 8;

	private int width;
	public int height;
	private int timer;
	String[] lines;

	static
	{
		PackedImageLoader.load("/main.av");
		corners[0] = TileStrip.load("c", margin, margin);
		corners[1] = TileStrip.load("cB", margin, margin);
		cornerImages[0] = PackedImageLoader.getImage("ar");
		cornerImages[1] = PackedImageLoader.getImage("ara");
		PackedImageLoader.dispose();
	}

	public SpeechBubble()
	{
		style = 0;
	}

	public SpeechBubble(int time, String text, byte bubbleStyle)
	{
		style = 0;
		// style indexes the two-entry corner arrays, so only 0 or 1 can be drawn.
		style = bubbleStyle;
		setText(time, text);
	}

	public final void setPosition(int px, int py)
	{
		x = px;
		y = py;
	}

	/**
	 * Returns true once the timer reaches 0, including when it starts at 0; otherwise it returns
	 * false.
	 */
	public final boolean updateTimer()
	{
		if (timer > 0)
			timer--;
		if (timer == 0)
			return true;
		if (Nothing.main.GameCanvas.currentScreen instanceof MapScreen && (MapScreen.overviewMode || MapScreen.editMode))
		{
			if (y - height < 0)
				y = height + 10;
			if (x - 30 < 0)
				x = 32;
			if (x + 30 > Nothing.main.GameCanvas.width)
				x = Nothing.main.GameCanvas.width - 40;
		}
		return false;
	}

	public final void setText(int timer, String text)
	{
		width = 80 * FarmBaseScreen.scale;
		lines = Nothing.main.GameCanvas.font.wrap(text, width - 25);
		// 4 px of padding sits above and below the lines; for example, three lines of height 12
		// give 44. The height is never less than two margins (16).
		height = 4 + FarmBaseScreen.lineHeight * lines.length + 4;
		if (height < margin << 1)
			height = margin << 1;
		// A single line shrinks the box to its text width plus 20, but never below 30 times scale.
		if (lines.length == 1)
			width = Nothing.main.GameCanvas.font.stringWidth(lines[0]) + 20;
		if (width < 30 * FarmBaseScreen.scale)
			width = 30 * FarmBaseScreen.scale;
		this.timer = timer;
	}

	public final void drawBubble(Graphics g)
	{
		int scale = FarmBaseScreen.scale;
		// In map overview or edit mode, the tip is taken in unscaled screen pixels.
		if (Nothing.main.GameCanvas.currentScreen == MapScreen.instance && (MapScreen.overviewMode || MapScreen.editMode))
			scale = 1;

		int x = this.x * scale;
		int y = this.y * scale;
		// x, y become the box's top-left corner, centred on the tip horizontally and sitting
		// directly above it.
		x -= width / 2;
		y -= height;

		int fill = (style == 1) ? 0xFFF1CC : 0xFFFFFF;
		int border = (style == 1) ? 0xE43A00 : 1;

		// Corner frames 0, 1, 3 and 2 go top-left, top-right, bottom-left and bottom-right.
		corners[style].drawFrameSimple(0, x, y, 0, g);
		corners[style].drawFrameSimple(1, x + width - margin, y, 0, g);
		corners[style].drawFrameSimple(3, x, y + height - margin, 0, g);
		corners[style].drawFrameSimple(2, x + width - margin, y + height - margin, 0, g);

		g.setColor(fill);
		g.fillRect(x + margin, y, width - (margin << 1), margin);
		// The bottom strip is one pixel shorter, leaving the bottom border row to the border
		// colour.
		g.fillRect(x + margin, y + height - margin, width - (margin << 1), margin - 1);
		g.fillRect(x, y + margin, width, height - (margin << 1));
		
		g.setColor(border);
		g.fillRect(x + margin, y, width - (margin << 1), 1);
		g.fillRect(x + margin, y + height - 1, width - (margin << 1), 1);
		g.fillRect(x, y + margin, 1, height - (margin << 1));
		g.fillRect(x + width - 1, y + margin, 1, height - (margin << 1));

		// The tail hangs from the tip, raised 1 px to overlap the border.
		g.drawImage(cornerImages[style], this.x * scale, this.y * scale - 1, Graphics.HCENTER | Graphics.TOP);
		
		byte lineHeight = FarmBaseScreen.lineHeight;
		for (int i = 0; i < lines.length; i++)
		{
			// The x term reduces to the tip's x, since width/2 is subtracted and then added back.
			// Each line's y starts half the text block above the box's vertical centre.
			Nothing.main.GameCanvas.font.drawString(g, lines[i], this.x * scale - width / 2 + width / 2, this.y * scale - height / 2 + i * lineHeight - (lines.length * lineHeight) / 2, 2);
		}

	}
}
