package Nothing;

import java.util.Vector;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The grid menu of the farm (shop, storage, seed choice): a row of tabs, a grid of icon cells
 * (Buttons that paint their icon and write the tooltip when selected) and a tooltip box below.
 * The left soft key runs the selected cell, the right one closes the menu and goes back to the
 * screen that opened it. Keys 2/4/6/8 move, '*' and '#' switch tabs, a tap selects a cell and a
 * second tap runs it.
 */
public final class MenuScreen extends BaseScreen {
    private static MenuScreen instance;

    /** Side of one grid cell in pixels. */
    public static int cellSize = 32;
    /** True while the tooltip box is shown; cells write into it only then. */
    public static boolean tooltipEnabled;
    /** Index of the selected cell in the current tab. */
    public static int selectedIndex;
    private static Vector tooltipLines = new Vector();
    /** Quantity chosen for the next purchase; 0 = not chosen yet. */
    private static int quantity;
    private static final int[] QUANTITIES = { 1, 5, 10, 20, 50, 99 };

    private String[] tabTitles = new String[0];
    private Vector[] tabs = new Vector[0];
    private int tab;
    private int scrollRow;
    private Action closeAction;
    private BaseScreen previous;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    private MenuScreen() {
        rightCommand = new Button("Đóng", new CloseAction());
    }

    public static void clearTooltip() {
        tooltipLines.removeAllElements();
    }

    /** Adds the name of a map object to the tooltip, if there is one. */
    public static void addObject(MapObject object) {
        if (object != null && object.name != null && !object.name.equals("")) {
            addTooltipLine(object.name);
        }
    }

    public static void addTooltipLine(String line) {
        if (line != null) {
            tooltipLines.addElement(line);
        }
    }

    /** Drops the tabs and the selection; setTabs then fills the menu again. */
    public final void reset() {
        tabTitles = new String[0];
        tabs = new Vector[0];
        tab = 0;
        scrollRow = 0;
        selectedIndex = 0;
        quantity = 0;
        closeAction = null;
        clearTooltip();
    }

    /**
     * Fills the tabs and shows the menu over the current screen. onClose (may be null) runs after
     * the menu has closed.
     */
    public final void setTabs(String[] titles, Vector[] items, Action onClose) {
        tabTitles = titles;
        tabs = items;
        closeAction = onClose;
        cellSize = 32 * FarmBaseScreen.scale;
        tooltipEnabled = true;
        if (tab >= tabs.length) {
            tab = 0;
        }
        select(selectedIndex);
        if (GameCanvas.currentScreen != this) {
            previous = GameCanvas.currentScreen;
            activate();
        }
    }

    public final void selectTab(int index) {
        if (index >= 0 && index < tabs.length) {
            tab = index;
            scrollRow = 0;
            select(0);
        }
    }

    /** True once a quantity has been chosen for the selected cell. */
    public static boolean hasQuantity() {
        return quantity > 0;
    }

    public static int getQuantity() {
        return quantity < 1 ? 1 : quantity;
    }

    /** Opens the quantity list; a choice stores the quantity and runs the selected cell again. */
    public static void showQuantityInput() {
        Vector rows = new Vector();
        for (int i = 0; i < QUANTITIES.length; i++) {
            rows.addElement(new Button("Số lượng: " + QUANTITIES[i], new QuantityAction(QUANTITIES[i])));
        }
        GameCanvas.showMenu("Số lượng", rows);
    }

    private Vector items() {
        return tab < tabs.length && tabs[tab] != null ? tabs[tab] : new Vector();
    }

    private Button selected() {
        Vector v = items();
        return selectedIndex >= 0 && selectedIndex < v.size() ? (Button) v.elementAt(selectedIndex) : null;
    }

    private int columns() {
        int c = (GameCanvas.width - 8) / cellSize;
        return c < 1 ? 1 : c;
    }

    private int gridTop() {
        return GameCanvas.titleFont.getHeight() + 8;
    }

    private int visibleRows() {
        int h = GameCanvas.height - GameCanvas.softKeyHeight - gridTop() - tooltipHeight() - 4;
        int r = h / cellSize;
        return r < 1 ? 1 : r;
    }

    private int tooltipHeight() {
        return 5 * (GameCanvas.textFont.getHeight() + 1) + 6;
    }

    /** Moves the selection, keeps it in view and lets the new cell write the tooltip. */
    private void select(int index) {
        Vector v = items();
        if (index >= v.size()) {
            index = v.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        if (index != selectedIndex) {
            quantity = 0;
        }
        selectedIndex = index;
        int row = index / columns();
        if (row < scrollRow) {
            scrollRow = row;
        } else if (row >= scrollRow + visibleRows()) {
            scrollRow = row - visibleRows() + 1;
        }
        clearTooltip();
        for (int i = 0; i < v.size(); i++) {
            ((Button) v.elementAt(i)).updateTooltip();
        }
        Button b = selected();
        leftCommand = b == null ? null : new Button(b.label, b.action);
    }

    public final void update() {
    }

    public final void handleInput() {
        int cols = columns();
        if (GameCanvas.isKeyPressed(4)) {
            select(selectedIndex - 1);
        } else if (GameCanvas.isKeyPressed(6)) {
            select(selectedIndex + 1);
        } else if (GameCanvas.isKeyPressed(2)) {
            select(selectedIndex - cols);
        } else if (GameCanvas.isKeyPressed(8)) {
            select(selectedIndex + cols);
        } else if (GameCanvas.isKeyPressed(10)) {
            selectTab((tab + tabs.length - 1) % (tabs.length < 1 ? 1 : tabs.length));
        } else if (GameCanvas.isKeyPressed(11)) {
            selectTab((tab + 1) % (tabs.length < 1 ? 1 : tabs.length));
        } else if (GameCanvas.pointerPressed && GameCanvas.pressY < GameCanvas.height - GameCanvas.softKeyHeight) {
            if (GameCanvas.pressY < gridTop() && tabs.length > 0) {
                GameCanvas.pointerPressed = false;
                selectTab(GameCanvas.pressX * tabs.length / GameCanvas.width);
                return;
            }
            int col = (GameCanvas.pressX - 4) / cellSize;
            int row = (GameCanvas.pressY - gridTop()) / cellSize;
            if (GameCanvas.pressY >= gridTop() && col < cols && row < visibleRows()) {
                GameCanvas.pointerPressed = false;
                int index = (row + scrollRow) * cols + col;
                if (index < items().size()) {
                    if (index == selectedIndex && selected().action != null) {
                        selected().action.execute();
                    } else {
                        select(index);
                    }
                }
                return;
            }
        }
        if (GameCanvas.isKeyPressed(5)) {
            Button b = selected();
            if (b != null && b.action != null) {
                b.action.execute();
            }
            return;
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        g.setColor(0x652A04);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        int top = gridTop();
        // tabs
        int n = tabTitles.length;
        for (int i = 0; i < n; i++) {
            int x = i * GameCanvas.width / n;
            int w = (i + 1) * GameCanvas.width / n - x;
            g.setColor(i == tab ? 0xCC760F : 0x3A2410);
            g.fillRect(x + 1, 2, w - 2, top - 4);
            GameCanvas.titleFont.drawString(g, tabTitles[i], x + w / 2, 4, 2);
        }
        // grid
        Vector v = items();
        int cols = columns();
        int rows = visibleRows();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int index = (r + scrollRow) * cols + c;
                if (index >= v.size()) {
                    break;
                }
                int x = 4 + c * cellSize;
                int y = top + r * cellSize;
                g.setColor(index == selectedIndex ? 0xFFD35C : 0xFFF1CC);
                g.fillRect(x + 1, y + 1, cellSize - 2, cellSize - 2);
                g.setColor(0xE43A00);
                g.drawRect(x + 1, y + 1, cellSize - 3, cellSize - 3);
                ((Button) v.elementAt(index)).paintIcon(g, x, y);
                GameCanvas.resetGraphics(g);
            }
        }
        if (v.size() == 0) {
            GameCanvas.textFont.drawString(g, "Không có gì.", GameCanvas.halfWidth, top + 4, 2);
        }
        // tooltip box
        int boxY = GameCanvas.height - GameCanvas.softKeyHeight - tooltipHeight() - 2;
        GameCanvas.popupFrame.draw(g, 2, boxY, GameCanvas.width - 4, tooltipHeight());
        int lineH = GameCanvas.textFont.getHeight() + 1;
        for (int i = 0; i < tooltipLines.size() && i < 5; i++) {
            GameCanvas.textFont.drawString(g, (String) tooltipLines.elementAt(i), 6, boxY + 3 + i * lineH, 0);
        }
        super.paint(g);
    }

    /** Right soft key: closes the menu and returns to the screen that opened it. */
    static final class CloseAction implements Action {
        public final void execute() {
            MenuScreen menu = getInstance();
            tooltipEnabled = false;
            quantity = 0;
            if (menu.previous != null && GameCanvas.currentScreen == menu) {
                menu.previous.activate();
            }
            Action then = menu.closeAction;
            menu.closeAction = null;
            if (then != null) {
                then.execute();
            }
        }
    }

    /** A row of the quantity list: stores the amount and runs the selected cell again. */
    static final class QuantityAction implements Action {
        private final int amount;

        QuantityAction(int amount) {
            this.amount = amount;
        }

        public final void execute() {
            GameCanvas.popupMenu.active = false;
            quantity = amount;
            Button b = getInstance().selected();
            if (b != null && b.action != null) {
                b.action.execute();
            }
        }
    }
}
