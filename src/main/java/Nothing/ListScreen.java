/*
 * Shows a titled, scrollable full-screen list of Buttons. The selected row is run by the centre
 * soft key or by a second tap on it. open stores the rows, resets the selection and scroll, and
 * remembers the screen to go back to. handleInput moves the selection with wrap-around and then
 * scrolls just enough to keep that row inside the visible area. selectedIndex is static and shared
 * by open, confirm, refresh and painting.
 */
package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A titled full-screen list of Buttons: 2/8 move, the centre key runs the selected row
 * (confirm), "Đóng" (closeButton) goes back to the screen it was opened from.
 */
public final class ListScreen extends BaseScreen {
    /**
     * Created lazily by getInstance, so the soft-key buttons are built once.
     */
    private static ListScreen instance;
    public static int selectedIndex;
    public Button closeButton;
    private Vector items = new Vector();
    private String title = "";
    private BaseScreen previousScreen;
    private int scroll;

    public static ListScreen getInstance() {
        if (instance == null) {
            instance = new ListScreen();
        }
        return instance;
    }

    private ListScreen() {
        closeButton = new Button("Đóng", new BackAction(this));
        centerCommand = new Button("Chọn", new RunnableAction(this));
        rightCommand = closeButton;
    }

    public final void open(String title, Vector items) {
        this.title = title;
        this.items = items;
        selectedIndex = 0;
        scroll = 0;
        // Opening the list again while it is showing keeps the old previousScreen, so back never
        // returns to the list itself.
        if (GameCanvas.currentScreen != this) {
            previousScreen = GameCanvas.currentScreen;
        }
        activate();
    }

    /** Goes back to the screen the list was opened from. */
    public final void back() {
        if (previousScreen != null) {
            previousScreen.activate();
        }
        // Cleared after use, so a second back does nothing.
        previousScreen = null;
    }

    /** Keeps the selection on a row after rows were removed, and repaints. */
    public final void refresh() {
        if (selectedIndex >= items.size()) {
            // When the list becomes empty this gives -1, which confirm and painting then treat as
            // no selection.
            selectedIndex = items.size() - 1;
        }
        GameCanvas.instance.refresh();
    }

    /** Runs the selected row of the list, if one is selected. */
    public static void confirm(ListScreen list) {
        if (selectedIndex >= 0 && selectedIndex < list.items.size()) {
            ((Button) list.items.elementAt(selectedIndex)).action.execute();
        }
    }

    public final void update() {
    }

    private int top() {
        return GameCanvas.titleFont.getHeight() + 10;
    }

    public final void handleInput() {
        int count = items.size();
        if (count > 0) {
            if (GameCanvas.isKeyPressed(2)) {
                // Wrap-around: with 5 rows, pressing 2 on row 0 gives (0+4)%5 = 4.
                selectedIndex = (selectedIndex + count - 1) % count;
            } else if (GameCanvas.isKeyPressed(8)) {
                selectedIndex = (selectedIndex + 1) % count;
            }
            // Only taps between the title and the soft keys count as taps on rows.
            if (GameCanvas.pointerPressed && GameCanvas.pressY >= top()
                    && GameCanvas.pressY < GameCanvas.height - GameCanvas.softKeyHeight) {
                // Example: with top 30, rowHeight 20, scroll 40 and pressY 75, the row is
                // (45+40)/20 = 4.
                int row = (GameCanvas.pressY - top() + scroll) / rowHeight;
                if (row >= 0 && row < count) {
                    GameCanvas.pointerPressed = false;
                    // A tap on the row that is already selected runs it. A tap on any other row
                    // only selects it.
                    if (row == selectedIndex) {
                        confirm(this);
                    }
                    selectedIndex = row;
                }
            }
        }
        int viewH = GameCanvas.height - GameCanvas.softKeyHeight - top();
        // Scrolls the smallest amount needed. Example: with viewH 100, rowHeight 20 and row 6
        // selected at scroll 0, the bottom edge 140 exceeds 100, so scroll becomes 40.
        if (selectedIndex * rowHeight < scroll) {
            scroll = selectedIndex * rowHeight;
        } else if ((selectedIndex + 1) * rowHeight > scroll + viewH) {
            scroll = (selectedIndex + 1) * rowHeight - viewH;
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        g.setColor(0x3A2410);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.titleFont.drawString(g, title, GameCanvas.halfWidth, 4, 2);
        // Clipping to the list area keeps scrolled rows off the title and the soft keys. The
        // graphics are reset again before super.paint.
        g.setClip(0, top(), GameCanvas.width, GameCanvas.height - GameCanvas.softKeyHeight - top());
        // Centres the label text vertically within each row.
        int yOff = (rowHeight - textHeight) / 2;
        for (int i = 0; i < items.size(); i++) {
            int rowY = top() + i * rowHeight - scroll;
            if (i == selectedIndex) {
                Painter.fillSelection(g, 4, rowY, GameCanvas.width - 8, rowHeight);
            }
            Painter.drawText(g, ((Button) items.elementAt(i)).label, 10, rowY + yOff, 0);
        }
        GameCanvas.resetGraphics(g);
        super.paint(g);
    }
}
