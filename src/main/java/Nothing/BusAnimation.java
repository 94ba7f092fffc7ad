/*
 * Drives a bus sprite that enters from 300 units right of target, slows to a stop, drops the
 * player on the bottom row and speeds off to the left. With direction 1 the player is hidden for
 * the ride in and shown at the stop. With direction -1 the bus then sends network action 8 once,
 * hides the player again while leaving, and closes the dialog once off screen. phase, direction
 * and running are static, and start refuses while running.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BusAnimation {
	private static Image busImage;
	private int posX;
	private int posY;
	private int speed;
	private int waitTicks;
	private int accumulator;
	private static byte phase;
	private static byte direction;
	public static TilePoint target;
	public static boolean running = false;
	private static boolean leaveSent = false;

	static {
		PackedImageLoader.load("/home.av");
		busImage = PackedImageLoader.getImage("bus");
		PackedImageLoader.dispose();
	}

	public final void start(byte dir) {
		if (running || GameMidlet.player.state == -1)
			return;
		direction = dir;
		if (dir == 1) {
			Camera.getInstance().x = target.x * FarmBaseScreen.scale
					- GameCanvas.halfWidth;
		}
		posY = World.mapHeight * World.tileSize - busImage.getHeight()
				/ FarmBaseScreen.scale
				+ (GameCanvas.offsetMode != 0 ? GameCanvas.verticalOffset
						: 0) / FarmBaseScreen.scale;
		// Starts 300 units right of the target and moves left by speed each tick.
		posX = target.x + 300;
		waitTicks = 15;
		speed = 15;
		accumulator = 0;
		phase = 1;
		running = true;
		GameMidlet.player.setState((byte) -1);
		Camera.locked = true;
		leaveSent = false;
		if (direction == 1) {
			GameMidlet.player.hidden = true;
		}
	}

	public final void tick() {
		if ((phase == 1 && direction == 1)
				|| (phase == -1 && direction == -1)) {
			if (direction == -1 && !leaveSent) {
				NetworkSender.getInstance().sendAction(8);
				leaveSent = true;
				GameMidlet.player.hidden = true;
			}

		}
		posX -= speed;
		// Speed changes by phase each time this reaches 20. Starting at 15 with waitTicks 15 it
		// adds 8 per tick, so speed drops to 14 on the third tick.
		accumulator += Util.abs(waitTicks - speed / 2);
		if (accumulator >= 20) {
			accumulator = 0;
			speed -= phase;

			// the bus has stopped: drop the player off and start leaving
			if (speed == 0) {
				phase = -1;
				waitTicks = 8;
				GameMidlet.player.setPosition(GameMidlet.player.x,
						(World.mapHeight - 1) * World.tileSize - 5);
				GameMidlet.player.setState((byte) 0);
				Camera.locked = false;
				GameMidlet.player.hidden = false;
			}
		}

		// Ends once the bus's right side, 58 units past posX, is left of the camera's left edge.
		if ((posX + 58) * FarmBaseScreen.scale < Camera.getInstance().x) {
			running = false;
			if (direction == -1) {
				GameCanvas.closeDialog();
			}
		}
	}

	public final void paint(Graphics g) {
		boolean jumping = false;
		if (speed > 1) {
			jumping = GameCanvas.tick % 6 < 3;
		}
		g.drawImage(busImage, posX * FarmBaseScreen.scale, (posY + (jumping ? 1 : 0))
				* FarmBaseScreen.scale, Graphics.HCENTER | Graphics.TOP);
	}
}
