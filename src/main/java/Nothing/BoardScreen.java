/*
 * A lobby grid of tables is shared through one instance. Each SettingsRecord in items is drawn as
 * a cell with its number, plus a lock, play icon, seat label and level when they apply, over a
 * tiled wood background. activate loads the images, sizes the shared scroller for the grid and
 * sets the three soft keys. paintBackground reads the scroller only while this screen is current,
 * so under another screen it keeps its last position. Choosing a cell joins that table, asking for
 * a password first when it is locked.
 */
package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardScreen extends BaseScreen {
    public static BoardScreen instance;
    /**
     * Picks the image named "ban" plus this value. Style 0 uses 41-pixel-high frames above scale 1
     * and moves numbers down 4 pixels; levels are drawn only with style 1.
     */
    public static byte banStyle = 1;
    private static TileStrip boardRenderer;
    private static Image lockImage;
    private static Image playImage;
    private int columns;
    Vector items;
    private int offsetX;
    private int offsetY;
    public byte serverId;
    /**
     * 60 + 20 * scaleMode pixels, stored in a byte.
     */
    private byte cellSize;
    private Button chooseButton;
    private Button menuButton;
    private Button closeButton;
    int pageCount;
    /**
     * The vertical scroll last used for drawing, kept for when another screen is current.
     */
    private int scrollY = 0;

    public static BoardScreen getInstance() {
        if (instance == null) {
            instance = new BoardScreen();
        }
        return instance;
    }

    /**
     * items must already be set, because layoutGrid reads its size.
     */
    public final void activate() {
        rightCommand = closeButton;
        this.centerCommand = this.chooseButton;
        super.leftCommand = this.menuButton;
        this.selectedIndex = 0;
        GameCanvas.scroller.scrollTo(0);
        this.layoutGrid();
        // Loads the lock, wood and play images only before the first strip exists; the strip
        // itself is reloaded on every activation.
        loadImages();
        PackedImageLoader.load("/ongame.av");
        String imgName;
        int w, h;
        // Frames are 48x48 at scale 1; otherwise they are 80 wide and 80 high, or 41 high with
        // style 0.
        if (FarmBaseScreen.scale == 1) {
            imgName = "ban" + banStyle;
            w = 48;
            h = 48;
        } else {
            imgName = "ban" + banStyle;
            w = 80;
            h = banStyle == 0 ? 41 : 80;
        }
        boardRenderer = TileStrip.load(imgName, w, h);
        PackedImageLoader.dispose();
        super.activate();
    }

    public static void loadImages() {
        if (boardRenderer != null) {
            return;
        }
        PackedImageLoader.load("/ongame.av");
        lockImage = PackedImageLoader.getImage("lock");
        BaseScreen.tileImage = PackedImageLoader.getImage("wood");
        playImage = PackedImageLoader.getImage("play");
        PackedImageLoader.dispose();
    }

    public BoardScreen() {
        this.menuButton = new Button("Menu", new BoardMenuAction(this));
        this.chooseButton = new Button("Chọn", new BoardChooseAction(this));
        this.closeButton = new Button("Đóng", new BoardCloseAction(this));
        this.centerCommand = this.chooseButton;
        this.cellSize = (byte) (60 + GameCanvas.scaleMode * 20);
        // Example: cellSize 60 and width 240 give 4 columns. Since 240 > 240 - 30, this drops to
        // 3, and offsetX becomes (240 - 180) / 2 + 30 = 60, the centre of the first cell.
        this.columns = GameCanvas.width / this.cellSize;
        if (this.columns * this.cellSize > GameCanvas.width - this.cellSize / 2) {
            --this.columns;
        }

        this.offsetX = this.cellSize / 2;
        this.offsetY = this.cellSize / 2 + 20;
        if (GameCanvas.width > this.columns * this.cellSize) {
            this.offsetX = (GameCanvas.width - this.columns * this.cellSize) / 2 + this.cellSize / 2;
        }

    }

    protected final void onPasswordPrompt() {
        GameCanvas.inputDialog.show("Password:", new BoardPasswordAction(this), 0);
        GameCanvas.dialog = GameCanvas.inputDialog;
    }

    /**
     * A locked table opens a password prompt handled by TablePasswordAction; an open table is
     * joined at once with an empty password.
     */
    protected final void onItemChosen() {
        SettingsRecord settings;
        if ((settings = (SettingsRecord) this.items.elementAt(this.selectedIndex)).locked) {
            GameCanvas.inputDialog.show("Password:", new TablePasswordAction(this), 0);
            GameCanvas.dialog = GameCanvas.inputDialog;
        } else {
            NetworkSender.getInstance().joinTable(this.serverId, settings.number, "");
            GameCanvas.closeDialog();
        }

    }

    public final void paint(Graphics g) {
        this.paintBackground(g);
        super.paint(g);
    }

    /**
     * The wood tiles are 64x24 pixels (j << 6 is j * 64), drawn from one row above the view to two
     * rows past it. Columns follow Viewport.scrollX and rows follow this screen's scrollY.
     */
    public final void paintBackground(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height + GameCanvas.softKeyHeight);
        g.translate(0, -this.scrollY);

        int w = 64;
        int h = 24;
        if (GameCanvas.currentScreen == this) {
            this.scrollY = Viewport.scrollY;
        }

        for (int i = this.scrollY / h - 1; i < this.scrollY / h + GameCanvas.height / h + 2; ++i) {
            for (int j = Viewport.scrollX / w; j < Viewport.scrollX / w + GameCanvas.width / w + 2; ++j) {
                g.drawImage(tileImage, j << 6, i * h, 0);
            }
        }

        // Only the cells around the visible area are drawn.
        int start;
        if ((start = this.scrollY / this.cellSize * this.columns - this.columns) < 0) {
            start = 0;
        }

        int end;
        // Example: scrollY 120, cellSize 60 and 3 columns start at 2 * 3 - 3 = 3; the end adds a
        // screen of rows plus two more, capped at the item count.
        if ((end = start + GameCanvas.height / this.cellSize * this.columns + (this.columns << 1)) > this.items.size()) {
            end = this.items.size();
        }

        g.translate(this.offsetX, this.offsetY);

        for (int i = start; i < end; ++i) {
            int x = i % this.columns * this.cellSize;
            int y = i / this.columns * this.cellSize;
            SettingsRecord item = (SettingsRecord) this.items.elementAt(i);
            // Frames are centred on x, y, so the selection rectangle covers exactly one cell.
            boardRenderer.drawFrame(item.frame, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
            if (!this.hideSelection && i == this.selectedIndex) {
                g.setColor(15530985);
                g.drawRect(x - this.cellSize / 2, y - this.cellSize / 2, this.cellSize, this.cellSize);
            }

            if (item.locked) {
                g.drawImage(lockImage, x - this.cellSize / 4, y - this.cellSize / 4, Graphics.HCENTER | Graphics.VCENTER);
            }

            GameCanvas.tableFont.drawString(g, item.number + "", x, y - 7 + (banStyle == 0 ? 4 : 0), 2);
            if (item.seated > 0) {
                GameCanvas.smallFont.drawString(g, item.label, x + this.cellSize / 2 - 1, y + this.cellSize / 2 - 11, 1);
            }

            if (item.playing) {
                g.drawImage(playImage, x - this.cellSize / 2 + 9, y + this.cellSize / 2 - 18, 0);
            }

            if (banStyle == 1 && item.level < 4) {
                GameCanvas.smallFont.drawString(g, item.level + "", x - this.cellSize / 2 + 14, y + this.cellSize / 2 - 18, 0);
            }
        }

    }

    public final void handleInput() {
        super.handleInput();
    }

    /**
     * The scroller is not resized here; only layoutGrid does that.
     */
    public final void setItems(Vector items) {
        this.items = items;
        this.centerCommand = this.chooseButton;
    }

    public final void layoutGrid() {
        // Rows round up: 7 items in 3 columns give 3 rows.
        int rows = this.items.size() / this.columns;
        if (this.items.size() % this.columns != 0) {
            ++rows;
        }

        GameCanvas.scroller.setBounds(this.offsetX - this.cellSize / 2, this.offsetY - this.cellSize / 2, this.cellSize, this.cellSize, this.columns * this.cellSize, rows * this.cellSize + 10, GameCanvas.width, GameCanvas.height - BaseScreen.barHeight - this.offsetY / 2 - 20, this.items.size());
    }

    /**
     * Out-of-range indices are ignored. Reselecting the current cell with force set runs the
     * centre command.
     */
    public final void setSelectedIndex(int index, boolean force) {
        if (force && this.selectedIndex == index && this.centerCommand != null) {
            this.centerCommand.action.execute();
        }

        if (index >= 0 && index < this.items.size()) {
            super.setSelectedIndex(index, force);
        }

    }

    public final void update() {
    }

    static void showGoToTablePrompt(BoardScreen screen) {
        GameCanvas.inputDialog.show("Đến bàn số..", new GoToTableAction(screen), 1);
        GameCanvas.dialog = GameCanvas.inputDialog;
    }

    /**
     * Turns off the shared scroller, tells the server the table is left, and closes any dialog.
     */
    static void leaveLobby() {
        GameCanvas.scroller.enabled = false;
        NetworkSender.getInstance().leaveTable();
        GameCanvas.closeDialog();
    }
}
