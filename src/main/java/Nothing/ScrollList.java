/*
 * A popup menu of Buttons: updateInput reads keys and touches, and drawList paints the layout that
 * the last show or showList call chose. Both of those calls fill the shared geometry fields and
 * set active, and a touch pick clears active and horizontal before the item's action runs. The
 * strip scrolls by pixels through scrollPos and targetScroll. The vertical list scrolls through
 * rowScroll, and shownRowScroll eases toward it. Touch timing counts 10 ms units from touchTime,
 * and a drag past a threshold sets dragged, which hides the selection highlight.
 */
package Nothing;

import Nothing.main.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Popup menu of Buttons with two layouts chosen by horizontal: a horizontal strip (horizontal true, set up
 * by show) or a vertical list (horizontal false, set up by showList). Both updateInput and drawList
 * branch on it.
 */
public final class ScrollList extends FarmBaseScreen {

    /**
     * Set by show and showList; cleared just before a picked item's action runs.
     */
    public boolean active;
    private Vector items;
    /**
     * Kept across show calls while it still indexes the items; showList resets it to 0.
     */
    private int selectedIndex;
    /**
     * In the strip, the left edge is x - halfWidth; in the vertical list, x is the left edge.
     */
    public int x;
    public int y;
    public int itemWidth;
    /**
     * The strip's cell height, or the list's row area plus 4 px.
     */
    public int viewHeight;
    public int listTop;
    private int halfWidth;
    public static TileStrip sharedCanvas;
    public boolean horizontal = false;
    /**
     * Horizontal scroll in pixels. drawList uses targetScroll, and every assignment in this class
     * keeps targetScroll equal to scrollPos.
     */
    public int scrollPos;
    public int targetScroll;
    public int contentPad;
    public int frameSpan;
    public int maxScroll;
    /**
     * Vertical scroll used by hit tests; shownRowScroll is the offset actually drawn.
     */
    public int rowScroll;
    public int shownRowScroll;
    public int dragStart;
    public int dragOffset;
    public int maxRowScroll;
    /**
     * Shift applied at the start of drawList; show and showList set it to the canvas height.
     */
    public int originY;
    private int count = 0;
    public static Action pendingAction;
    /**
     * Static icon ids for the vertical list's rows, -1 for none. showWithIcons sets it; show and
     * showList clear it.
     */
    private static short[] itemIcons;
    /**
     * Scroll value captured when the touch starts; a drag adds the pointer's travel to it.
     */
    private int scrollBase = 0;
    private boolean touchHeld = false;
    /**
     * Time of touch-down in 10 ms units, so a difference of 10 means 100 ms.
     */
    private long touchTime;
    /** Heading over the vertical list (GameCanvas.showMenu), or null. */
    public String title;

    /**
     * The soft-key commands are built once here and reused by every show and showList.
     */
    public ScrollList() {
        leftCommand = new Button("Chọn", new ListSelectAction(this));
        rightCommand = new Button("Đóng", new ListCloseAction(this));
    }

    // opens the items as a horizontal strip
    public final void show(Vector items, int x, int top, int itemWidth, int viewHeight) {
        // An empty vector leaves the previous state, including active, untouched.
        if (items.size() == 0) {
            return;
        }

        originY = GameCanvas.height;
        horizontal = true;
        active = true;
        this.x = x;
        y = top - BaseScreen.headerHeight - FarmBaseScreen.border - GameCanvas.softKeyHeight / 2;
        this.itemWidth = itemWidth;
        this.viewHeight = viewHeight;
        this.items = items;
        count = items.size();

        // The previous selection survives if it still indexes the new items; otherwise it becomes
        // 0.
        clampIndex();

        // The content width past the canvas less a 20 px margin; for example, 10 cells of 30 px on
        // a 240 px canvas give 300 - 220 = 80.
        maxScroll = count * this.itemWidth - (GameCanvas.width - 20);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        // Puts the selected cell half a canvas in, then clamps to 0..maxScroll; with
        // GameCanvas.halfWidth 120, cell 5 gives 150 - 120 = 30.
        scrollPos = targetScroll = selectedIndex * this.itemWidth - GameCanvas.halfWidth;
        if (scrollPos > maxScroll) {
            scrollPos = targetScroll = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = targetScroll = 0;
        }

        pendingAction = null;
        // A strip wider than the canvas gets a fixed half-width 10 px inside the canvas half;
        // otherwise it is half the cells' total, so 4 x 30 gives 60.
        if (this.itemWidth * count + 20 > GameCanvas.width) {
            halfWidth = GameCanvas.halfWidth - 10;
        } else {
            halfWidth = this.itemWidth * count / 2;
        }

        // Icons belong only to the vertical list, so they are dropped here.
        itemIcons = null;
    }

    /**
     * Any out-of-range index, including a pointer past the last cell, falls back to 0 rather than
     * to the nearest end.
     */
    private void clampIndex() {
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
    }

    /**
     * itemIcons must be set after showList, which clears it. The list then widens by one
     * rowHeight, and x keeps the left alignment computed before the widening.
     */
    public final void showWithIcons(Vector vector, short[] icons) {
        showList(vector, 0);

        itemIcons = icons;
        if (icons != null) {
            itemWidth += BaseScreen.rowHeight;
        }

    }

    // opens the items as a vertical popup list; align 0 = left, 1 = right, else centered
    public final void showList(Vector items, int align) {
    	int needed;
        if (items.size() == 0) {
            return;
        }

        // The title is cleared here, so a heading for this list must be assigned after the call.
        itemIcons = null;
        title = null;
        originY = GameCanvas.height;
        this.items = items;
        count = this.items.size();
        viewHeight = itemWidth = 0;

        int idx;
        for (idx = 0; idx < count; idx++) {
            Button button = (Button) this.items.elementAt(idx);
            // The width is the widest label plus 20 px, then held between a third of the canvas
            // and the canvas width less 4 px.
            if ((needed = GameCanvas.itemFont.stringWidth(button.label) + 20) > itemWidth) {
                itemWidth = needed;
            }
            viewHeight += BaseScreen.rowHeight;
        }

        if (itemWidth < GameCanvas.width / 3) {
            itemWidth = GameCanvas.width / 3;
        }
        if (itemWidth > GameCanvas.width - 4) {
            itemWidth = GameCanvas.width - 4;
        }

        // Adds 4 px of padding under the rows; three 20 px rows give 64, and more than five rows
        // cap the height at 104.
        viewHeight += 4;
        if (align == 0) {
            // Left alignment uses a 2 px margin, doubled to 4 when scaleMode is nonzero.
            x = 2 * (GameCanvas.scaleMode != 0 ? 2 : 1);
        } else if (align == 1) {
            x = GameCanvas.width - itemWidth - 2;
        } else {
            x = (GameCanvas.width >> 1) - (itemWidth >> 1);
        }

        // At most five rows are visible. The rest are reached through rowScroll, up to maxRowScroll.
        if (count > 5) {
            viewHeight = BaseScreen.rowHeight * 5 + 4;
        }

        // Anchors the list's bottom above the border and soft keys; on canvases under 200 px tall
        // the list sits 10 px lower.
        y = GameCanvas.height - viewHeight - FarmBaseScreen.border - GameCanvas.softKeyHeight;
        if (GameCanvas.height < 200) {
            y += 10;
        }

        // The vertical list's drawing and hit tests use listTop as their top edge.
        listTop = y;
        active = true;
        horizontal = false;
        selectedIndex = 0;

        // For example, 8 items of 20 px allow (8 - 5) * 20 = 60, and five or fewer items give 0.
        maxRowScroll = (count - 5) * BaseScreen.rowHeight;
        if (maxRowScroll < 0) {
            maxRowScroll = 0;
        }

        rowScroll = shownRowScroll = 0;
        // Opening a list cancels any active text input.
        if (GameCanvas.inputActive) {
            GameCanvas.cancelInput();
        }
        pendingAction = null;
    }

    /**
     * active and horizontal are cleared before the action runs, so an action that opens a new list
     * is not closed afterwards.
     */
    final void selectCurrent() {
        horizontal = false;
        active = false;
        ((Button) items.elementAt(selectedIndex)).action.execute();
    }

    public final void updateInput() {
        if (horizontal) {
            ScrollList list = this;
            int moved = 0;
            // Key codes 4 and 6 step the selection with wraparound and clear dragged, so the
            // highlight shows again.
            if (GameCanvas.isKeyPressed(4)) {
                list.selectedIndex--;
                if (list.selectedIndex < 0) {
                    list.selectedIndex = list.count - 1;
                }
                moved = 1;
                list.dragged = false;
            } else if (GameCanvas.isKeyPressed(6)) {
                list.selectedIndex++;
                if (list.selectedIndex >= list.count) {
                    list.selectedIndex = 0;
                }
                moved = 1;
                list.dragged = false;
            }

            // The touch must start inside the strip area, itemWidth tall, and pointerPressed is
            // consumed by clearing it.
            if (GameCanvas.pointerPressed && GameCanvas.isPressedIn(list.x - list.halfWidth, list.y, GameCanvas.width, list.itemWidth)) {
                list.scrollBase = list.targetScroll;
                list.touchHeld = true;
                list.touchTime = System.currentTimeMillis() / 10L;
                GameCanvas.pointerPressed = false;
            }

            // a short tap selects the item under the pointer, a second tap on it runs it
            if (list.touchHeld) {
                // delta grows as the pointer moves left of the press point, and adding it to
                // scrollPos moves toward later cells.
                int delta = GameCanvas.pressX - GameCanvas.pointerX;
                if (GameCanvas.pointerDragging) {
                    // For example, scrollPos 30, pointerX 100 and a left edge of 10 with 30 px
                    // cells give (30 + 100 - 10) / 30 = 4.
                    int index = (list.scrollPos + GameCanvas.pointerX - (list.x - list.halfWidth)) / list.itemWidth;
                    // The selection follows the pointer only during the first 200 ms.
                    if (System.currentTimeMillis() / 10L - list.touchTime < 20L) {
                        list.selectedIndex = index;
                        list.clampIndex();
                    }
                    // More than 10 px of travel, scaled by touchScale, marks a drag; small travel
                    // between 100 and 200 ms after touch-down clears it.
                    if (Util.abs(delta) > 10 * FarmBaseScreen.touchScale) {
                        list.dragged = true;
                    } else if (System.currentTimeMillis() / 10L - list.touchTime > 10L
                            && System.currentTimeMillis() / 10L - list.touchTime < 20L) {
                        list.dragged = false;
                    }

                    // A drag may overscroll by up to 30 px past either end.
                    list.scrollPos = list.scrollBase + delta;
                    if (list.scrollPos < -30) {
                        list.scrollPos = -30;
                    }
                    if (list.scrollPos > list.maxScroll + 30) {
                        list.scrollPos = list.maxScroll + 30;
                    }
                    list.targetScroll = list.scrollPos;
                }

                if (GameCanvas.pointerReleased) {
                    list.touchHeld = false;
                    // A release counts as a tap only with under 10 scaled px of travel, and a
                    // release within 100 ms always counts as not dragged.
                    if (Math.abs(delta) < 10 * FarmBaseScreen.touchScale) {
                        if (System.currentTimeMillis() / 10L - list.touchTime <= 10L) {
                            list.dragged = false;
                        }
                        if (!list.dragged) {
                            int index = (list.scrollPos + GameCanvas.pointerX - (list.x - list.halfWidth)) / list.itemWidth;
                            if (index == list.selectedIndex) {
                                // Same order as selectCurrent: deactivate first, then run the
                                // action.
                                list.horizontal = false;
                                list.active = false;
                                ((Button) list.items.elementAt(list.selectedIndex)).action.execute();
                            }
                        }
                    }
                }
            }

            // Releasing anywhere, even outside the strip, ends the touch.
            if (GameCanvas.pointerReleased) {
                list.touchHeld = false;
            }
            // After a key move, the selected cell is recentred and clamped as in show, but only
            // when the cells are wider than the canvas.
            if (moved != 0 && list.count * list.itemWidth > GameCanvas.width) {
                list.scrollPos = list.selectedIndex * list.itemWidth - GameCanvas.halfWidth;
                if (list.scrollPos > list.maxScroll) {
                    list.scrollPos = list.maxScroll;
                }
                if (list.scrollPos < 0) {
                    list.scrollPos = 0;
                }
                list.targetScroll = list.scrollPos;
            }
        }
        else {
            ScrollList list = this;
            int moved = 0;
            // Key codes 2 or 4 step up and 8 or 6 step down, both with wraparound.
            if (GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(4)) {
                moved = 1;
                list.selectedIndex--;
                if (list.selectedIndex < 0) {
                    list.selectedIndex = list.count - 1;
                }
                list.dragged = false;
            } else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(6)) {
                moved = 1;
                list.selectedIndex++;
                if (list.selectedIndex > list.count - 1) {
                    list.selectedIndex = 0;
                }
                list.dragged = false;
            }

            // This hit rectangle is the frame drawn in drawList, from 7 px above listTop to 8 px
            // below the row area.
            if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(list.x - 2, list.listTop - 7, list.itemWidth + 4, list.viewHeight + 15)) {
                GameCanvas.pointerPressed = false;
                // A drag starts from shownRowScroll, the offset actually being drawn.
                list.scrollBase = list.shownRowScroll;
                list.touchHeld = true;
                list.touchTime = System.currentTimeMillis() / 10L;
            }

            if (list.touchHeld) {
                // Vertical drags measure pressY - pointerY against a 20 px threshold, twice the
                // strip's.
                int delta = GameCanvas.pressY - GameCanvas.pointerY;
                if (GameCanvas.pointerDragging) {
                    if (Math.abs(delta) < 20 * FarmBaseScreen.touchScale) {
                        // Row = (rowScroll + pointerY - listTop) / rowHeight. For example, 20 + 250
                        // - 220 over 20 gives row 2.
                        list.selectedIndex = (list.rowScroll + GameCanvas.pointerY - list.listTop) / BaseScreen.rowHeight;
                        list.clampIndex();
                    }

                    if (Util.abs(delta) >= 20 * FarmBaseScreen.touchScale) {
                        list.dragged = true;
                    } else if (System.currentTimeMillis() / 10L - list.touchTime > 10L
                            && System.currentTimeMillis() / 10L - list.touchTime < 20L) {
                        list.dragged = false;
                    }

                    // Overscroll is limited to 15 pixels. shownRowScroll takes the new value unless
                    // the upper limit was hit.
                    list.rowScroll = list.scrollBase + delta;
                    if (list.rowScroll < -15) {
                        list.rowScroll = -15;
                    }
                    if (list.rowScroll > list.maxRowScroll + 15) {
                        list.rowScroll = list.maxRowScroll + 15;
                    } else {
                        list.shownRowScroll = list.rowScroll;
                    }
                }

                // A release picks a row only inside the frame and with under 20 scaled px of
                // travel; the row comes from rowScroll.
                if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(list.x - 2, list.listTop - 7, list.itemWidth + 4, list.viewHeight + 15)
                        && Math.abs(delta) < 20 * FarmBaseScreen.touchScale) {
                    if (System.currentTimeMillis() / 10L - list.touchTime <= 10L) {
                        list.dragged = false;
                    }
                    if (!list.dragged) {
                        list.selectedIndex = (list.rowScroll + GameCanvas.pointerY - list.listTop) / BaseScreen.rowHeight;
                        list.clampIndex();
                        list.selectCurrent();
                    }
                }
            }

            if (GameCanvas.pointerReleased) {
                list.touchHeld = false;
            }
            if (moved != 0) {
                // Keeps the selected row two rows below the top; with 20 px rows, row 4 gives 40,
                // and row 7 gives 100, clamped to a maxRowScroll of 60.
                list.rowScroll = list.selectedIndex * BaseScreen.rowHeight - 2 * BaseScreen.rowHeight;
                if (list.rowScroll > list.maxRowScroll) {
                    list.rowScroll = list.maxRowScroll;
                }
                if (list.rowScroll < 0) {
                    list.rowScroll = 0;
                }
                // The drawn offset, shownRowScroll, changes on key moves only at the first or last
                // row.
                if (list.selectedIndex == list.count - 1 || list.selectedIndex == 0) {
                    list.shownRowScroll = list.rowScroll;
                }
            }
            if (list.shownRowScroll != list.rowScroll) {
                // Each call closes half the gap plus one pixel, and the extra pixel makes it land
                // exactly; a gap of 40 goes 0, 21, 31, 36, 39, 40.
                list.shownRowScroll += (list.rowScroll - list.shownRowScroll) / 2 + (list.rowScroll > list.shownRowScroll ? 1 : -1);
            }
        }

        super.handleInput();
    }

    public final void drawList(Graphics graphics) {
        // Shifts the drawing down by originY; the vertical branch removes all translation before
        // it draws.
        graphics.translate(0, originY);
        if (horizontal) {
            // horizontal strip
            Graphics g = graphics;
            ScrollList list = this;
            GameCanvas.resetGraphics(g);
            g.translate(list.x - list.halfWidth, list.y);
            boolean wide;

            // The same wide test as in show: a strip wider than the canvas gets a frame and clip
            // as wide as the canvas; otherwise the frame hugs the cells plus the border.
            if (list.itemWidth * list.count + 20 > GameCanvas.width) {
            	GameCanvas.popupFrame.draw(g, -9, 0, GameCanvas.width - 2, list.viewHeight + 9);
            	g.setClip(-4, -30, GameCanvas.width - 11, list.viewHeight + 40);
                wide = true;
            } 
            else {
            	GameCanvas.popupFrame.draw(g, -FarmBaseScreen.border - 2, 0, list.itemWidth * list.count + (FarmBaseScreen.border << 1) + 4, list.viewHeight + 9);
        		g.setClip(-FarmBaseScreen.border + 2, -50, list.itemWidth * list.count + (FarmBaseScreen.border << 1) - 4, list.viewHeight + 9 + 100);
                wide = false;
            }

            // From here, x is a content position: cell i spans i * itemWidth up to (i + 1) *
            // itemWidth.
            g.translate(-list.targetScroll, 0);
            int firstIdx;
            int lastIdx;
            // Draws only cells near the view; targetScroll 80, 30 px cells and a 240 px canvas
            // give cells 2 up to 12, capped at the count.
            if ((lastIdx = (firstIdx = list.targetScroll / list.itemWidth) + GameCanvas.width / list.itemWidth + 2) > list.count) {
                lastIdx = list.count;
            }

            if (!list.dragged) {
              SelectionBox.draw(g, list.selectedIndex * list.itemWidth, 4, list.itemWidth, list.viewHeight);
            }

            for(int idx = firstIdx; idx < lastIdx; ++idx) {
                Button button = (Button)list.items.elementAt(idx);
              button.paintIcon(g, idx * list.itemWidth + list.itemWidth / 2, 4 + list.viewHeight / 2);
            }

            // label of the selected item above the strip
            if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
                Button button = (Button)list.items.elementAt(list.selectedIndex);
                int centerX = list.selectedIndex * list.itemWidth + list.itemWidth / 2;
                int labelWidthHalf = GameCanvas.labelFont.stringWidth(button.label) / 2;

                // In these coordinates the canvas's left edge is targetScroll - x + halfWidth, so
                // the tests keep the label's half-width inside the canvas.
                if (wide) {
                	// keep the label on screen
                	if(centerX - labelWidthHalf < list.targetScroll - list.x + list.halfWidth)
                		centerX = list.targetScroll - list.x + list.halfWidth + labelWidthHalf;
                	else if(labelWidthHalf + centerX > list.targetScroll - list.x + list.halfWidth + GameCanvas.width)
                		centerX = list.targetScroll - list.x + list.halfWidth + GameCanvas.width - labelWidthHalf;
                }

                // The clip is widened by 50 px on each side and above, so the label drawn
                // titleHeight + 10 px above the strip is not cut off.
                g.setClip(-FarmBaseScreen.border + 2 + list.targetScroll - 50, -50, list.itemWidth * list.count + (FarmBaseScreen.border << 1) - 4 + 100, list.viewHeight + 9 + 100);
                GameCanvas.labelFont.drawString(g, button.label, centerX, -FarmBaseScreen.titleHeight - 10, 2);
            }

            GameCanvas.resetGraphics(g);
        }
        else {
            // vertical popup list
            Graphics g = graphics;
            ScrollList list = this;

            // Nothing is drawn for an empty list, though super.paint still runs.
            if (count != 0) {
                // Removes all translation, including originY, so the list works in screen
                // coordinates.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                GameCanvas.resetGraphics(g);
                if (title != null) {
                    // Wraps the title to the canvas width less 16 px and stacks it 12 px above
                    // listTop; listTop 200 with two 15 px lines puts the first line at 158.
                    String[] lines = GameCanvas.labelFont.wrap(title, GameCanvas.width - 16);
                    int top = list.listTop - 12 - lines.length * FarmBaseScreen.lineHeight;
                    GameCanvas.popupFrame.draw(g, 4, top - 3, GameCanvas.width - 8, lines.length * FarmBaseScreen.lineHeight + 6);
                    for (int i = 0; i < lines.length; i++) {
                        GameCanvas.labelFont.drawString(g, lines[i], GameCanvas.halfWidth, top + i * FarmBaseScreen.lineHeight, 2);
                    }
                }
                GameCanvas.popupFrame.draw(g, list.x - 2, list.listTop - 7, list.itemWidth + 4, list.viewHeight + 15);
                // The clip hides rows outside the view, so all rows are drawn and scrolling is
                // only the shownRowScroll translation.
                g.setClip(list.x, list.listTop, list.itemWidth, list.viewHeight);
                g.translate(list.x + 3, list.listTop + 1);
                g.translate(0, -list.shownRowScroll);
                int yOff = (BaseScreen.rowHeight - FarmBaseScreen.textHeight) / 2;
                
                for (int row = 0; row < list.count; row++) {
                    g.setColor(0);
                    if (!list.dragged && row == list.selectedIndex) {
                        Painter.fillSelection(g, 0, row * BaseScreen.rowHeight, list.itemWidth - 6, BaseScreen.rowHeight);
                    }

                    int iconWidth = 0;
                    // An icon is drawn only when the row's id is not -1 and its image is cached;
                    // the icon's width then pushes the label right.
                    if (itemIcons != null && row < itemIcons.length && itemIcons[row] != -1 && ImageCache.getImage(itemIcons[row]) != null) {
                        iconWidth = ImageCache.getImage(itemIcons[row]).getWidth();
                        ImageUtil.drawIcon(g, itemIcons[row], 3, row * BaseScreen.rowHeight + yOff + 1, 0);
                    }

                    Painter.drawText(g, ((Button) list.items.elementAt(row)).label, iconWidth + 5, row * BaseScreen.rowHeight + yOff, 0);
                }
            }
        }

        super.paint(graphics);
    }
}
