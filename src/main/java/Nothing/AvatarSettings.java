/*
 * Runs a settings dialog drawn over whichever screen was current when it opened. Of its rowCount
 * rows, rows 0 to 2 are always shown and row 3 only when GameCanvas.extendedSettings is set. Row 2
 * edits a volume from 0 to 100 in steps of 10, and the other rows flip an entry of options between
 * 0 and 1. activate lays out the dialog, remembers the previous screen and loads the stored
 * record. onLeave saves that record and reactivates the previous screen, which update and paint
 * keep running and drawing behind the dialog.
 */
package Nothing;

import Nothing.main.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class AvatarSettings extends BaseScreen {

	public static AvatarSettings instance;
	private int animFrame = 0;

	private int cursor = 0;
	private int rowCount = 5;
	public int[] options;
	private int volume = 0;
	private int rowH;
	private BaseScreen previousScreen;
	public static boolean avatarChanged = false;
	public static boolean showName = false;
	private boolean[] unlocked;

	public static AvatarSettings getInstance() {
		if (instance == null)
			instance = new AvatarSettings();
		return instance;
	}

	public final void activate() {
		layoutItems();
		previousScreen = GameCanvas.currentScreen;
		super.activate();
		// readOptions runs layoutItems again, so this second layout sees the row flags set by the
		// first one.
		readOptions();
	}

	public AvatarSettings() {
		super.centerCommand = new Button("Xong", new SettingsDoneCommand(this));
		unlocked = new boolean[rowCount];

	}

	public final void layoutItems() {
		rowH = BaseScreen.rowHeight;
		scrollY = GameCanvas.height;
		int w = 176;
		// Height is the title plus padding above and below, plus one rowH for each shown row; with
		// four shown rows and rowH 20 that adds 80.
		int boxHeight = DialogFrame.titleHeight + FarmBaseScreen.padding * 2;
		if (unlocked == null)
			return;
		for (int i = 0; i < unlocked.length; i++)
			if (unlocked[i])
				boxHeight += rowH;
		// The width is 176 or the screen width if that is narrower, then multiplied by
		// FarmBaseScreen.scale.
		if (GameCanvas.width < 176)
			w = GameCanvas.width;
		DialogFrame.getInstance().setup("Cài đặt", w * FarmBaseScreen.scale, boxHeight, 1);
		for (int i = 0; i < 3; i++)
			unlocked[i] = true;
		if (GameCanvas.extendedSettings)
			unlocked[3] = true;

		// Replaces options with zeros on every layout; readOptions refills it only when a stored
		// record exists.
		options = new int[rowCount];

	}

	protected final void onLeave() {
		saveOptions(volume);
		previousScreen.activate();
		GameCanvas.instance.sizeChanged(0, 0);
	}

	public final void saveOptions(int val) {
		volume = val;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bytes);
		try {
			// Record layout is one volume byte followed by rowCount option bytes, which
			// readOptions reads back in the same order.
			ds.writeByte(val);
			for (int i = 0; i < rowCount; i++)
				ds.writeByte(options[i]);

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		try {
			Util.saveRecord("avatarShowName", bytes.toByteArray());
			ds.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		refreshShowName();

		// Volume 0 to 100 becomes 0 to 10, so 70 becomes 7.
		MidiPlayer.instance.setVolume(val / 10);
	}

	public final void readOptions() {
		layoutItems();
		DataInputStream ds = Resources.loadRecord("avatarShowName");
		AvatarSettings.avatarChanged = false;
		// With no stored record the toggles keep the zeros from layoutItems, volume keeps its
		// current value, and the player volume is left untouched.
		if (ds == null) {
			return;
		}
		try {
			int val = ds.readByte();
			volume = val;

			options = new int[rowCount];
			for (int i = 0; i < rowCount; i++) {
				options[i] = ds.readByte();
				// A stored value above 1 is treated as off, because index 2 of a row's labels is
				// its caption, not a value.
				if (options[i] > 1)
					options[i] = 0;
			}
			ds.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		refreshShowName();

		MidiPlayer.instance.setVolume(volume / 10);
	}

	private void refreshShowName() {
		if (GameCanvas.extendedSettings)
			showName = options[3] == 1;
	}

	public final void handleInput() {
		if (GameCanvas.isKeyPressed(2)) {
			moveCursor(-1);
		} else if (GameCanvas.isKeyPressed(8)) {
			moveCursor(1);
		} else if (GameCanvas.isKeyPressed(4)) {
			changeValue(-1);
		} else if (GameCanvas.isKeyPressed(6)) {
			changeValue(1);
		}
		if (GameCanvas.pointerPressed
				&& GameCanvas.isPointerIn(DialogFrame.getInstance().x, DialogFrame.getInstance().y,
						DialogFrame.getInstance().width, DialogFrame.getInstance().height)) {
			GameCanvas.pointerPressed = false;

			if (GameCanvas.isPointerIn(DialogFrame.getInstance().x, DialogFrame.getInstance().y,
					DialogFrame.getInstance().width, DialogFrame.getInstance().height)) {
				// Row index comes from the tap height below the title and padding; with rowH 20, a
				// tap 45 pixels down gives row 2.
				int offsetY = GameCanvas.pointerY - (DialogFrame.getInstance().y + DialogFrame.titleHeight + FarmBaseScreen.padding);
				int i = offsetY < 0 ? 0 : offsetY / rowH;
				// skip hidden rows above the tapped one
				for (int count = i; count >= 0; count--) {
					if (!unlocked[count])
						i++;
				}
				// Tapping the row that is already selected changes it. For the volume row that
				// means down 10 when options[2] is 1 and up 10 otherwise. Tapping any other row
				// only selects it.
				if (i == cursor) {

					if (options[cursor] == 1)
						changeValue(-1);
					else
						changeValue(1);
				}
				if (i >= rowCount || !unlocked[i])
					i = cursor;
				cursor = i;
			}
		}
		super.handleInput();
	}

	private void moveCursor(int step) {
		cursor += step;
		if (cursor < 0) {
			cursor = rowCount - 1;
		}
		if (cursor >= rowCount) {
			cursor = 0;
		}
		// A hidden row is skipped by recursing one more step in the same direction; from row 3
		// moving +1 with row 4 hidden, the cursor wraps to row 0.
		if (unlocked[cursor] == false) {
			moveCursor(step / Util.abs(step));
		}
	}

	private void changeValue(int delta) {
		// row 2 holds the volume in steps of 10, the other rows are on/off
		if (cursor == 2) {
			volume += (delta * 10);
			// Volume wraps at both ends: 100 plus 10 becomes 0, and 0 minus 10 becomes 100.
			if (volume < 0)
				volume = 100;
			if (volume > 100)
				volume = 0;
		} else if (options[cursor] == 0) {
			options[cursor] = 1;
		} else {
			options[cursor] = 0;
		}
	}

	private int scrollY;

	public final void update() {
		previousScreen.update();
		// slide the dialog into place
		if (scrollY != 0) {
			// Halves the offset each frame, e.g. 160, 80, 40; at 1 the shift of -1 gives -1, so it
			// reaches exactly 0.
			scrollY += -scrollY >> 1;
			if (scrollY < 0)
				scrollY = 0;
		}

	}

	public final void paint(Graphics g) {
		previousScreen.paintBackground(g);
		paintBackground(g);
		super.paint(g);
	}

	public final void paintBackground(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(0, scrollY);
		DialogFrame.getInstance().paint(g);
		g.translate(GameCanvas.halfWidth - 65, DialogFrame.getInstance().y
				+ DialogFrame.titleHeight + FarmBaseScreen.padding);
		if (animFrame >= 4)
			animFrame = 0;
		int dx = 0, dy = -FarmBaseScreen.fontHeight / 2 + rowH / 2;
		int rowY = 0;
		for (int i = 0; i < rowCount; i++) {
			if (!unlocked[i])
				continue;
			int margin = 20;
			int arrowFrame = 0;
			GameCanvas.menuFont
					.drawString(g, Texts.settingLabels[i][2], -50 * (FarmBaseScreen.scale - 1), dy
							+ rowY, 0);
			// options[i], 0 or 1, picks the row's value label, while index 2 of the same array,
			// drawn just above, is the caption.
			GameCanvas.menuFont.drawString(g, Texts.settingLabels[i][options[i]], 52
					+ 50 * FarmBaseScreen.scale, dy + rowY, 2);
			int w = margin + GameCanvas.menuFont
					.stringWidth(Texts.settingLabels[i][options[i]]);

			if (w < 25)
				w = 25;
			if (i == cursor)
				arrowFrame = 1;
			int arrowY = dy + rowY + FarmBaseScreen.fontHeight / 2 - (DialogFrame.arrowSprite.frameHeight / 2);
			DialogFrame.arrowSprite.drawFrameSimple(arrowFrame, dx + 48 + 50 * FarmBaseScreen.scale - (w * FarmBaseScreen.scale)
					/ 2, arrowY, 0, g);
			DialogFrame.arrowSprite.drawFrameSimple(arrowFrame, dx + 48 + 50 * FarmBaseScreen.scale + (w * FarmBaseScreen.scale)
					/ 2, arrowY, 3, g);
			rowY += rowH;
		}
		// Drawn two row heights down, which is row 2's place because rows 0 to 2 are always shown.
		GameCanvas.menuFont.drawString(g, volume + "", dx + 50 + 2 + 50
				* FarmBaseScreen.scale, dy + rowH * 2, 2);
		animFrame++;
	}

}
