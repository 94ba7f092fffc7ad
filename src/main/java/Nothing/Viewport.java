package Nothing;

import Nothing.main.GameCanvas;

/**
 * Scroll and selection of a grid of equal cells (one column for a list), kept for the screen that
 * became current after setBounds. Keys 2/4/6/8 move the selection, a tap selects a cell (a tap on
 * the selected cell re-selects it with force, which runs the screen's command), a drag scrolls.
 * The scroll position is static, because the screens read it while painting.
 */
public final class Viewport {
    public static int scrollX;
    public static int scrollY;
    public boolean enabled;
    private BaseScreen owner;
    private boolean ownerPending;
    private int x;
    private int y;
    private int cellWidth;
    private int cellHeight;
    private int contentHeight;
    private int viewWidth;
    private int viewHeight;
    private int count;
    private int columns;
    private int dragStartScroll;

    /**
     * x, y: top left of the content on screen; cellWidth x cellHeight: one cell; contentWidth x
     * contentHeight: all cells; viewWidth x viewHeight: the visible part; count: number of cells.
     */
    public final void setBounds(int x, int y, int cellWidth, int cellHeight, int contentWidth, int contentHeight,
            int viewWidth, int viewHeight, int count) {
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth > 0 ? cellWidth : 1;
        this.cellHeight = cellHeight > 0 ? cellHeight : 1;
        this.columns = contentWidth / this.cellWidth;
        if (this.columns < 1) {
            this.columns = 1;
        }
        this.contentHeight = contentHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.count = count;
        this.enabled = true;
        this.ownerPending = true;
        scrollX = 0;
        scrollTo(scrollY);
    }

    public final void scrollTo(int pos) {
        int max = this.contentHeight - this.viewHeight;
        if (pos > max) {
            pos = max;
        }
        if (pos < 0) {
            pos = 0;
        }
        scrollY = pos;
    }

    /** Runs once a frame before the current screen's input. */
    public final void update() {
        if (!this.enabled) {
            return;
        }
        if (this.ownerPending) {
            this.owner = GameCanvas.currentScreen;
            this.ownerPending = false;
        }
        BaseScreen screen = GameCanvas.currentScreen;
        if (screen == null || screen != this.owner || this.count <= 0) {
            return;
        }
        int sel = screen.selectedIndex;
        int next = sel;
        if (GameCanvas.isKeyPressed(2)) {
            next = sel - this.columns;
        } else if (GameCanvas.isKeyPressed(8)) {
            next = sel + this.columns;
        } else if (GameCanvas.isKeyPressed(4) && this.columns > 1) {
            next = sel - 1;
        } else if (GameCanvas.isKeyPressed(6) && this.columns > 1) {
            next = sel + 1;
        }
        if (next != sel && next >= 0 && next < this.count) {
            screen.setSelectedIndex(next, false);
            follow(next);
        }
        if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
            this.dragStartScroll = scrollY;
        }
        if (GameCanvas.pointerDragging && GameCanvas.isPressedIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
            scrollTo(this.dragStartScroll - (GameCanvas.pointerY - GameCanvas.pressY));
        } else if (GameCanvas.pointerReleased && !GameCanvas.pointerDragging
                && GameCanvas.isPointerIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
            GameCanvas.pointerReleased = false;
            int col = (GameCanvas.pointerX - this.x) / this.cellWidth;
            int row = (GameCanvas.pointerY - this.y + scrollY) / this.cellHeight;
            int index = row * this.columns + col;
            if (col >= 0 && col < this.columns && row >= 0 && index < this.count) {
                screen.setSelectedIndex(index, true);
            }
        }
    }

    /** Scrolls so that the row of the given cell is visible. */
    private void follow(int index) {
        int top = index / this.columns * this.cellHeight;
        if (top < scrollY) {
            scrollTo(top);
        } else if (top + this.cellHeight > scrollY + this.viewHeight) {
            scrollTo(top + this.cellHeight - this.viewHeight);
        }
    }
}
