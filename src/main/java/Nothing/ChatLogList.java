/*
 * Holds one chat tab's lines, wrapped to the panel width and capped at the newest 100. The lines
 * scroll smoothly by keys, drag or tap. Keys and taps move selectedLine, which sets targetScroll
 * so that line sits mid-view, and each update eases scroll toward targetScroll. The scroll fields
 * are static and so shared by every tab, and reset zeroes them.
 */
package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatLogList {
	private Vector lines = new Vector();
	public String inputText = "";
	public int id;
	public String title;
	public boolean hasInput;
	public boolean hasNew;
	public Button leftCommand;
	public Button rightCommand;
	public int viewHeight;
	private static int lineHeight = GameCanvas.textFont.getHeight();
	private int overflow = 0;
	private int selectedLine = 0;
	private int halfLines;
	private static int targetScroll;
	private static int scroll = 0;
	private static int scrollDelta = 0;
	private static int maxScroll;
	private static int scrollRemainder;
	private int dragStart = 0;
	private boolean dragging = false;

	public ChatLogList(String title, int id, Button leftCommand,
			Button rightCommand, boolean hasInput) {
		this.title = title;
		this.id = id;
		this.leftCommand = leftCommand;
		this.rightCommand = rightCommand;
		this.hasInput = hasInput;
		updateViewHeight();
		reset();
		hasNew = true;
		selectedLine = halfLines;
	}

	private void updateViewHeight() {
		// Visible text height is the dialog height less the title, padding on both sides, 7, and
		// the input field when the tab has one.
		viewHeight = DialogFrame.getInstance().height - DialogFrame.titleHeight - (FarmBaseScreen.padding << 1) - 7
				- (hasInput ? ChatPanel.inputField.height : 0);

	}

	public final void addMessage(String sender, String message) {
		hasNew = true;
		addText(sender + ": " + message);
	}

	public final void addText(String text) {
		Vector wrapped = GameCanvas.textFont
				.splitLines(text, GameCanvas.width
						- ((ChatPanel.marginX << 1) + 30 + 10 * (FarmBaseScreen.scale - 1)));
		int count = wrapped.size();
		for (int n = 0; n < count; n++) {
			lines.addElement(wrapped.elementAt(n));
			// Adding the 101st line drops the oldest, so at most 100 lines are kept.
			if (lines.size() > 100) {
				lines.removeElementAt(0);
			}
		}
		if (ChatPanel.getInstance().getTab(ChatPanel.getInstance().currentTab) == this)
			layout();
	}

	public final void layout() {
		int lineCount = lines.size();
		ScrollBar.getInstance().setup(viewHeight, lineCount * lineHeight, scroll);
		overflow = lineCount * lineHeight - viewHeight;
		maxScroll = lineCount * lineHeight - viewHeight;
		if (maxScroll < 0)
			maxScroll = 0;
		// Lines in half a view; viewHeight 100 and lineHeight 12 give 4.
		halfLines = viewHeight / 2 / lineHeight;
		if (selectedLine < 0)
			selectedLine = halfLines;
		// If the selection sat on the last selectable line before one new line arrived, it
		// advances and recentres, so a view kept at the bottom follows new messages.
		if (selectedLine == lines.size() - halfLines - 1) {
			selectedLine = lines.size() - halfLines;
			targetScroll = selectedLine * lineHeight - viewHeight / 2;
			if (targetScroll < 0)
				targetScroll = 0;
		}
	}

	public final void paint(Graphics g) {
		if (overflow > 0) {
			ScrollBar.getInstance().paint(g, GameCanvas.width - 48);
		}
		g.setClip(0, 0, GameCanvas.width - (ChatPanel.marginX << 1),
				viewHeight + 4);
		g.translate(0, -scroll);
		int first = scroll / lineHeight;
		if (first < 0)
			first = 0;
		int last = (first + viewHeight / lineHeight + 1);
		if (last > lines.size())
			last = lines.size();
		for (int line = first; line < last; line++) {
			String text = (String) lines.elementAt(line);
			GameCanvas.textFont.drawString(g, text, 10 * FarmBaseScreen.scale, line * lineHeight + 5, 0);
		}
	}

	public final void update() {
		boolean moved = false;
		if (GameCanvas.keysHeld[2]) {
			selectedLine--;
			if (selectedLine < halfLines)
				selectedLine = halfLines;
			moved = true;
		} else if (GameCanvas.keysHeld[8]) {
			moved = true;
			if (scroll < maxScroll)
				selectedLine++;
			if (selectedLine > lines.size() - halfLines)
				selectedLine = lines.size() - halfLines;
		}
		if (GameCanvas.pointerDragging) {

			if (!dragging) {
				dragStart = scroll;
				dragging = true;
			}
			// Dragging may overscroll by up to 30 pixels past either end; the checks at the end of
			// update pull it back.
			targetScroll = dragStart
					+ (GameCanvas.pressY - GameCanvas.pointerY);
			if (targetScroll < -30) {
				targetScroll = -30;
			}
			if (targetScroll > maxScroll + 30) {
				targetScroll = maxScroll + 30;
			}
		}

		if (GameCanvas.pointerReleased) {
			dragging = false;
			int dragDistance = GameCanvas.pressY
					- GameCanvas.pointerY;
			// a short drag counts as a tap on a line
			if (Math.abs(dragDistance) < 10) {
				int top = DialogFrame.getInstance().y
						+ DialogFrame.titleHeight + FarmBaseScreen.padding;
				// Converts the tap height, measured from the top of the text area plus the scroll
				// target, to a line index clamped to existing lines.
				selectedLine = (targetScroll + GameCanvas.pointerY - top)
						/ lineHeight;
				if (selectedLine < 0) {
					selectedLine = 0;
				}
				if (selectedLine >= lines.size())
					selectedLine = lines.size() - 1;
			}

		}

		if (moved) {

			targetScroll = selectedLine * lineHeight - viewHeight / 2;

			if (targetScroll < 0)
				targetScroll = 0;
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;

			// At the first or last line the scroll jumps straight there instead of easing.
			if (selectedLine == lines.size() - 1 || selectedLine == 0) {
				scroll = targetScroll;
			}
		}

		// ease the scroll position toward the target
		if (scroll != targetScroll) {
			// Adds a quarter of the gap per frame in sixteenths, keeping the fraction in
			// scrollRemainder; easing from 0 toward 100, the first step moves 25.
			scrollDelta = targetScroll - scroll << 2;
			scrollRemainder += scrollDelta;
			scroll += scrollRemainder >> 4;
			scrollRemainder &= 0xf;
		}
		ScrollBar.getInstance().update(scroll, targetScroll);

		if (Math.abs(targetScroll - scroll) < 15 && scroll < 0) {
			targetScroll = 0;

		}
		if (Math.abs(targetScroll - scroll) < 10 && scroll > maxScroll) {
			targetScroll = maxScroll;
		}
	}

	public final void reset() {
		updateViewHeight();
		scroll = 0;
		targetScroll = 0;
		layout();
		// layout may have set a new target, and overriding it with scroll leaves the view at the
		// top without movement.
		targetScroll = scroll;
	}
}
