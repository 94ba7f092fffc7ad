/*
 * Animates a creature that follows its owner Player around the map. think advances the animation
 * and queues a point near the owner once the owner is more than 40 from the last queued point. It
 * then runs a small state machine: idle states count down idleTicks, pickTarget and aimAtTarget
 * start a walk in state 1, and moveAlongPath steps until planNextMove ends it. frame doubles as
 * walking speed, and level raises both animation and walking speed.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WanderingMonster extends MovingEntity {
	public Player owner;
	private Vector path = new Vector();
	private int lastTargetX;
	private int lastTargetY;
	private int level;
	private int swing;
	private int swingDir;
	private boolean flying;
	public static Image[] shadows = new Image[2];

	// animation frame order for each state
	private static final byte[][] animSeq = new byte[][] {
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 },
			{ 0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1 },
			{ 2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3 } };

	public WanderingMonster(Player player) {
		visible = 4;
		owner = player;
		target = new TilePoint();
		// Spawn point is the owner position shifted by Util.random(80) minus 40 horizontally and
		// Util.random(40) minus 20 vertically; it is also the first walk start.
		target.x = owner.x
				- 40 + Util.random(80);
		target.y = owner.y
				- 20 + Util.random(40);
		startX = super.x = target.x;
		startY = super.y = target.y;
		CreatureInfo info = Resources
				.getCreatureInfo(owner.creatureId);
		level = info.level;
		// Flying creatures bob up and down in place and always pick state 2 when idle.
		if (info.offsetsY[0] < -20) {
			flying = true;
			swingDir = 1;
		}
	}

	public final void pickTarget() {
		// Queued owner positions are followed first, oldest first. Otherwise the target jitters
		// sideways by Util.random(20) minus 10 at the current height, unless that would land 35 or
		// more from the local player.
		if (path.size() > 0) {
			TilePoint point = (TilePoint) path.elementAt(0);
			target.x = point.x;
			target.y = point.y;
			path.removeElementAt(0);
		} else {
			int offset = Util.random(20) - 10;
			if (Util.abs(target.x + offset - GameMidlet.player.x) >= 35)
				offset = 0;
			target.x += offset;
			target.y = super.y;
		}
		// Only the first out-of-range bound is corrected per call, so an x of -3 becomes 5 while y
		// is left as is.
		if (target.x < 0) {
			target.x = 5;
		} else if (target.x > World.mapWidth * World.tileSize) {
			target.x = World.mapWidth * World.tileSize - 5;
		} else if (target.y < 0) {
			target.y = 5;
		} else if (target.y > World.mapHeight * World.tileSize - World.tileSize) {
			target.y = World.mapHeight * World.tileSize - 30;
		}
	}

	public final void refreshTarget() {
		pickTarget();
	}

	public final void think() {
		if (GameCanvas.tick % (3 - level) == 0) {
			super.frameIndex++;
		}
		// A flying creature walking at its start height bobs swing between -4 and 4, turning after
		// passing 3 or -3.
		if (state == 1 && super.y == startY
				&& flying) {
			if (swingDir == 1) {
				swing++;
				if (swing > 3) {
					swingDir = -1;
				}
			} else {
				swing--;
				if (swing < -3) {
					swingDir = 1;
				}
			}
		}
		if (super.frameIndex >= 12)
			super.frameIndex = 0;
		// remember the owner's new spot once it has moved far enough
		if (lastTargetX != owner.x
				|| lastTargetY != owner.y) {
			if (Util.distance(lastTargetX,
					lastTargetY, owner.x,
					owner.y) > 40) {
				// Offset is 10 plus Util.random(20), negated when owner.transform is 0, and reset
				// to 0 unless World.tileAt there is 39.
				int offset = 0;
				offset = 10 + Util.random(20);
				if (owner.transform == 0) {
					offset = -(10 + Util.random(20));
				}
				if (World.tileAt(owner.x
						+ offset, owner.y) != 39) {
					offset = 0;
				}

				TilePoint loc = new TilePoint(
						owner.x + offset,
						owner.y);
				path.addElement(loc);
				lastTargetX = owner.x + offset;
				lastTargetY = owner.y;
			}
		}

		if (state != 1) {
			if (idleTicks > 0) {
				if (super.frameIndex == 0) {
					// Only a roll of 2 keeps state 2 with a random facing, and every other roll
					// gives state 0; flying creatures always end in state 2. A higher level widens
					// the roll.
					state = (byte) Util.random(3 + (level << 1));

					if (state != 2) {
						state = 0;
					} else {
						transform = (byte) Util.randomBetween(0,
								AnimatedEntity.mirrorTransform);
					}
					if (flying) {
						state = 2;
					}
				}
				idleTicks--;
				// Falling more than 35 from the owner ends the idle at once, with walking speed
				// frame set to 4.
				if (Util.distance(super.x, super.y,
						owner.x, owner.y) > 35) {
					super.planNextMove();
					idleTicks = 0;
					frame = 4;
				}
			} else {
				pickTarget();
				if (target.x > super.x)
					transform = 0;
				else
					transform = AnimatedEntity.mirrorTransform;
				aimAtTarget();
				state = 1;
			}
		} else {
			moveAlongPath();
		}
	}

	public final void planNextMove() {
		super.planNextMove();
		// Idles 50 plus Util.random(100) ticks with speed 1 plus Util.random(level). If queued
		// path points remain, the next walk starts at once with speed 2 plus level.
		idleTicks = 50 + Util.random(100);
		if (path.size() > 0) {
			pickTarget();
			if (target.x > super.x)
				transform = 0;
			else
				transform = AnimatedEntity.mirrorTransform;
			aimAtTarget();
			state = 1;
			idleTicks = 0;

			step = 1;
			frame = 2 + level;
		} else
			frame = 1 + Util.random(level);
	}

	public final void paint(Graphics g) {
		// Skips drawing when the creature is more than 15 units outside the camera's horizontal
		// view, or while the owner is hidden.
		if ((super.x + 15) * DrawableEntity.unitSize < Camera
				.getInstance().x
				|| (super.x - 15)
						* DrawableEntity.unitSize > Camera.getInstance().x
								+ GameCanvas.width)
			return;
		if (owner.hidden)
			return;
		CreatureInfo info = Resources
				.getCreatureInfo(owner.creatureId);
		RegionFrame part = Resources.imageParts[info.frameIds[animSeq[state][super.frameIndex]]];
		g
				.drawImage(shadows[flying ? 0 : 1], super.x
						* DrawableEntity.unitSize, (super.y - 1) * DrawableEntity.unitSize,
						Graphics.HCENTER | Graphics.VCENTER);
		g
				.drawRegion(
						Resources.getImageSheet(part.imageIndex)
								.image,
						part.srcX * DrawableEntity.unitSize,
						part.srcY * DrawableEntity.unitSize,
						part.width * DrawableEntity.unitSize,
						part.height * DrawableEntity.unitSize, transform,
						super.x * DrawableEntity.unitSize
								+ info.offsetsX[animSeq[state][super.frameIndex]]
								* DrawableEntity.unitSize,
						(super.y + swing)
								* DrawableEntity.unitSize
								+ info.offsetsY[animSeq[state][super.frameIndex]]
										* DrawableEntity.unitSize, 0);
	}

	public final void paintWithHealthBar(Graphics g,
			int drawX, int drawY, int percent) {
		CreatureInfo info = Resources
				.getCreatureInfo(owner.creatureId);
		RegionFrame part = Resources.imageParts[info.frameIds[animSeq[state][super.frameIndex]]];
		int partY = drawY
				+ info.offsetsY[animSeq[state][super.frameIndex]] * DrawableEntity.unitSize;

		// The bar is 20 wide and sits 10 above the sprite's top offset; percent 50 fills 10
		// pixels.
		DialogFrame.fillRect(drawX - 10, partY - 10, 20, 3, 0xADAC40, g);
		g.setColor(0xA8F218);
		g.drawRect(drawX - 10, partY - 10, 20, 3);
		DialogFrame.fillRect(drawX - 9, partY - 9, percent * 20 / 100, 2,
				0xFDFA00, g);
		g
				.drawImage(shadows[flying ? 0 : 1], drawX, drawY - 1,
						Graphics.HCENTER | Graphics.VCENTER);
		g
				.drawRegion(
						Resources.getImageSheet(part.imageIndex)
								.image,
						part.srcX * DrawableEntity.unitSize,
						part.srcY * DrawableEntity.unitSize,
						part.width * DrawableEntity.unitSize,
						part.height * DrawableEntity.unitSize, transform, drawX
								+ info.offsetsX[animSeq[state][super.frameIndex]]
								* DrawableEntity.unitSize, partY + swing * DrawableEntity.unitSize,
						0);
	}

	public final void moveAlongPath() {
		// Speed is frame scaled by owner energy, full at 70 or more and never below 1; frame 3
		// with energy 50 gives 1.
		int speed = frame * this.owner.energy / 100;
		if (this.owner.energy >= 70) {
			speed = frame;
		}
		if (speed < 1) {
			speed = 1;
		}

		// fixed-point step along the current angle
		super.x = startX + speed
				* (step * Util.cos(Util.normalizeAngle(angle)) >> 10);

		super.y = startY
				+ (-speed * (step * Util.sin(Util.normalizeAngle(angle))) >> 10);

		int distance = Util.distance(startX, startY, super.x, super.y);
		step++;

		// Going beyond maxDistance from the walk start ends the walk through planNextMove.
		if (distance > maxDistance) {
			planNextMove();
		}
	}
}
