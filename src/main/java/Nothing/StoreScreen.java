/*
 * Shows a store's goods after StoreDialog.open has sent the request. The reply calls show, which
 * takes the rows, keeps the screen to go back to from StoreDialog, lays the list out through the
 * shared scroller and activates. "Chọn" and "Đóng" share StoreRowAction: with this screen it runs
 * the selected row's action, and with null it returns to the kept screen.
 */
package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The goods of a store, one Button per row (its label; choosing runs its action). Rows are
 * selected through the shared scroller; "Chọn" runs the row, "Đóng" goes back.
 */
public final class StoreScreen extends BaseScreen {
    public static StoreScreen instance;
    public int storeId;
    public Vector rows = new Vector();
    private String title = "";
    private BaseScreen previous;

    public static StoreScreen getInstance() {
        if (instance == null) {
            instance = new StoreScreen();
        }
        return instance;
    }

    private StoreScreen() {
        this.centerCommand = new Button("Chọn", new StoreRowAction(this));
        this.rightCommand = new Button("Đóng", new StoreRowAction(null));
    }

    /** Shows the goods of a store (the reply to StoreDialog.open). */
    public final void show(int storeId, String title, Vector rows) {
        this.storeId = storeId;
        this.title = title;
        this.rows = rows;
        this.selectedIndex = 0;
        // When the store was opened from this screen itself, the earlier previous is kept, so
        // "Đóng" never leads back into the store.
        BaseScreen back = StoreDialog.getInstance().returnScreen;
        if (back != null && back != this) {
            this.previous = back;
        }
        GameCanvas.endLoading();
        refresh();
        activate();
    }

    /** Asks the server for the goods again. */
    public final void reload() {
        // Passes previous rather than this, so the next show keeps the same way back.
        StoreDialog.getInstance().open(this.previous, this.storeId);
    }

    /** Lays the rows out again after a local change. */
    public final void refresh() {
        // Clamps the selection, e.g. 5 rows and index 7 gives 4; with no rows, size-1 is -1 and
        // the next check makes it 0.
        if (this.selectedIndex >= this.rows.size()) {
            this.selectedIndex = this.rows.size() - 1;
        }
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        int top = DialogFrame.titleHeight + 4;
        // The list area runs from below the title to above the soft keys, and the content is one
        // rowHeight per row.
        GameCanvas.scroller.setBounds(0, top, GameCanvas.width, FarmBaseScreen.rowHeight, GameCanvas.width,
                this.rows.size() * FarmBaseScreen.rowHeight, GameCanvas.width,
                GameCanvas.height - GameCanvas.softKeyHeight - top, this.rows.size());
    }

    public final void setSelectedIndex(int index, boolean force) {
        // Choosing the row that is already selected runs "Chọn", so a second pick on a row buys or
        // opens it.
        if (force && index == this.selectedIndex) {
            this.centerCommand.action.execute();
        }
        super.setSelectedIndex(index, force);
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        g.setColor(0x652A04);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.titleFont.drawString(g, this.title, GameCanvas.halfWidth, 3, 2);
        int top = DialogFrame.titleHeight + 4;
        g.setClip(0, top, GameCanvas.width, GameCanvas.height - GameCanvas.softKeyHeight - top);
        for (int i = 0; i < this.rows.size(); i++) {
            // Rows move up by the shared scroll offset; the clip set above keeps them inside the
            // list area.
            int y = top + i * FarmBaseScreen.rowHeight - Viewport.scrollY;
            if (i == this.selectedIndex) {
                Painter.fillSelection(g, 2, y, GameCanvas.width - 4, FarmBaseScreen.rowHeight);
            }
            GameCanvas.menuFont.drawString(g, ((Button) this.rows.elementAt(i)).label, 8, y + 4, 0);
        }
        GameCanvas.resetGraphics(g);
        super.paint(g);
    }

    /** "Chọn" runs the selected row; with no screen ("Đóng") goes back. */
    static final class StoreRowAction implements Action {
        private final StoreScreen screen;

        StoreRowAction(StoreScreen screen) {
            this.screen = screen;
        }

        public final void execute() {
            // The "Đóng" action holds no screen and falls back to the static instance.
            StoreScreen store = this.screen != null ? this.screen : instance;
            if (this.screen == null) {
                GameCanvas.scroller.enabled = false;
                if (store.previous != null) {
                    store.previous.activate();
                }
            } else if (store.selectedIndex < store.rows.size()) {
                Action action = ((Button) store.rows.elementAt(store.selectedIndex)).action;
                if (action != null) {
                    action.execute();
                }
            }
        }
    }
}
