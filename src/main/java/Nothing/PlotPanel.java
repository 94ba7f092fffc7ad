package Nothing;

import java.util.Vector;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The placing screen of the decoration layer: shows the field around its cursor with the placed
 * objects, the marker of the item being placed and the inventory slot chosen for it. The arrows
 * move the cursor, * and # choose the slot, "Chọn" places its item (SlotSelectAction puts "OK"),
 * 0 drops what is under way (RefreshCommand); "Menu" holds the editor's commands.
 */
public final class PlotPanel extends BaseScreen {
    public final FarmField field;
    private final Vector items;
    private int slot = -1;
    private int productIndex = -1;
    private InventoryItem item;
    private PlotMarker marker;
    private boolean toggled;
    private BaseScreen previous;

    /** items: the InventoryItems that may be placed. The cursor starts on the player's tile. */
    public PlotPanel(FarmField field, Vector items) {
        this.field = field;
        this.items = items;
        slot = items.size() > 0 ? 0 : -1;
        FarmField.setColumn(field, GameMidlet.player.x / World.tileSize);
        FarmField.setRow(field, GameMidlet.player.y / World.tileSize);
        FarmField.reset(field);
        previous = GameCanvas.currentScreen;
        refresh(this);
        activate();
    }

    /** Rebuilds the soft keys for the current state ("Menu", "Chọn" or the OK of placing, "Đóng") and repaints. */
    public static void refresh(PlotPanel p) {
        p.marker = p.item == null ? null : new PlotMarker(getPlotX(p), getPlotY(p), p.item.code);
        if (p.item == null) {
            p.centerCommand = new Button("Chọn", new PanelToggleAction(p));
        }
        p.leftCommand = new Button("Menu", new MenuAction(p));
        p.rightCommand = new Button("Đóng", new CloseAction(p));
        GameCanvas.instance.refresh();
    }

    public static void setToggled(PlotPanel p, boolean b) {
        p.toggled = b;
    }

    /** The inventory item of the chosen slot, or null. */
    public static Object getSelection(PlotPanel p) {
        if (p.slot >= 0 && p.slot < p.items.size()) {
            return p.items.elementAt(p.slot);
        }
        return null;
    }

    /** Starts placing the item of the chosen slot at the cursor. */
    public static void applySelection(PlotPanel p) {
        InventoryItem chosen = (InventoryItem) getSelection(p);
        new SlotSelectAction(p, p.slot, chosen).execute();
    }

    public static void setSlot(PlotPanel p, int s) {
        p.slot = s;
    }

    public static void setProductIndex(PlotPanel p, int i) {
        p.productIndex = i;
    }

    public static int getProductIndex(PlotPanel p) {
        return p.productIndex;
    }

    public static void setItem(PlotPanel p, InventoryItem it) {
        p.item = it;
        p.field.placingObject = it;
        FarmField.setPlacing(p.field, it != null);
    }

    public static void setMarker(PlotPanel p, PlotMarker m) {
        p.marker = m;
    }

    public static int getPlotX(PlotPanel p) {
        return FarmField.getCursorX(p.field);
    }

    public static int getPlotY(PlotPanel p) {
        return FarmField.getCursorY(p.field);
    }

    /** Leaves the panel for the screen that opened it. */
    public final void close() {
        FarmField.reset(field);
        item = null;
        marker = null;
        if (previous != null) {
            previous.activate();
        }
    }

    /** Once placing ended (OK put the item down, or the field was reset) the panel's keys come back. */
    public final void update() {
        if (item != null && field.placingObject == null) {
            item = null;
            toggled = false;
            refresh(this);
        }
    }

    public final void handleInput() {
        int column = FarmField.getCursorX(field);
        int row = FarmField.getCursorY(field);
        if (GameCanvas.isKeyPressed(4)) {
            column--;
        } else if (GameCanvas.isKeyPressed(6)) {
            column++;
        } else if (GameCanvas.isKeyPressed(2)) {
            row--;
        } else if (GameCanvas.isKeyPressed(8)) {
            row++;
        } else if ((GameCanvas.isKeyPressed(10) || GameCanvas.isKeyPressed(11)) && items.size() > 0) {
            slot = (slot + (GameCanvas.isKeyPressed(10) ? items.size() - 1 : 1)) % items.size();
        } else if (GameCanvas.isKeyPressed(0)) {
            new RefreshCommand(field).execute();
        } else if (GameCanvas.pointerPressed && GameCanvas.pressY < GameCanvas.height - GameCanvas.softKeyHeight) {
            int tile = World.tileSize * FarmBaseScreen.scale;
            column += (GameCanvas.pressX - GameCanvas.halfWidth + tile / 2) / tile;
            row += (GameCanvas.pressY - GameCanvas.halfHeight + tile / 2) / tile;
            GameCanvas.pointerPressed = false;
        }
        if (column >= 0 && row >= 0 && column < World.mapWidth && row < World.mapHeight) {
            FarmField.setColumn(field, column);
            FarmField.setRow(field, row);
            if (marker != null) {
                marker.x = column;
                marker.y = row;
            }
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        int tile = World.tileSize * FarmBaseScreen.scale;
        int offX = FarmField.getCursorX(field) * tile + tile / 2 - GameCanvas.halfWidth;
        int offY = FarmField.getCursorY(field) * tile + tile / 2 - GameCanvas.halfHeight;
        g.setColor(0x6B8E23);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(0x557A1A);
        for (int x = -offX % tile; x < GameCanvas.width; x += tile) {
            g.drawLine(x, 0, x, GameCanvas.height);
        }
        for (int y = -offY % tile; y < GameCanvas.height; y += tile) {
            g.drawLine(0, y, GameCanvas.width, y);
        }
        for (int i = 0; i < FarmField.objects.size(); i++) {
            FarmObject o = (FarmObject) FarmField.objects.elementAt(i);
            Image image = ImageUtil.getObjectImage(((InventoryItem) o).code);
            int px = o.x * tile - offX;
            int py = o.y * tile - offY;
            if (image != null) {
                g.drawImage(image, px + tile / 2, py + tile, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                g.setColor(0x8B4513);
                g.fillRect(px + 2, py + 2, tile - 4, tile - 4);
            }
            // the side it faces (orientation 0 left, 2 right); the selected object is framed
            g.setColor(0x3A1F0A);
            g.fillRect(o.orientation == 2 ? px + tile - 6 : px + 2, py + 2, 4, tile - 4);
            if (FarmField.getState(field) == 1 && o == FarmField.getSelectedObject(field)) {
                g.setColor(0xFFFFFF);
                g.drawRect(px, py, tile - 1, tile - 1);
            }
        }
        if (marker != null) {
            marker.paint(g, offX, offY);
        } else {
            g.setColor(0xFFFFFF);
            g.drawRect(GameCanvas.halfWidth - tile / 2, GameCanvas.halfHeight - tile / 2, tile - 1, tile - 1);
        }
        if (item != null) {
            GameCanvas.smallFont.drawString(g, "Chọn chỗ đặt rồi bấm OK (0: thôi)", GameCanvas.halfWidth, 2, 2);
        } else if (getSelection(this) != null) {
            GameCanvas.smallFont.drawString(g, "* # Vật phẩm " + ((InventoryItem) getSelection(this)).code, GameCanvas.halfWidth, 2, 2);
        }
        super.paint(g);
    }

    /**
     * Left soft key: the editor's commands. "Chọn ô" selects the object (or free cell) under the
     * cursor, "Xoay" turns the selected object standing there, "Mua" buys one more of the chosen
     * slot's kind onto the cursor's cell.
     */
    static final class MenuAction implements Action {
        private final PlotPanel panel;

        MenuAction(PlotPanel panel) {
            this.panel = panel;
        }

        public final void execute() {
            FarmField field = panel.field;
            int column = FarmField.getCursorX(field);
            int row = FarmField.getCursorY(field);
            int at = FarmField.objectAt(column, row);
            Vector rows = new Vector();
            rows.addElement(new Button("Chọn ô", new SelectCellCommand(field,
                    at >= 0 ? at : FarmField.getSelectionLimit() + row * World.mapWidth + column)));
            FarmObject selected = FarmField.getSelectedObject(field);
            if (selected != null && selected.x == column && selected.y == row) {
                rows.addElement(new Button("Xoay", new ToggleStateCommand(field, selected)));
            }
            rows.addElement(new Button("Hoàn tác", new UndoCommand(field)));
            rows.addElement(new Button("Hủy", new ResetCommand(field)));
            if (getSelection(panel) != null) {
                FarmObject buy = new FarmObject(((InventoryItem) getSelection(panel)).code, column, row);
                rows.addElement(new Button("Mua", new BuyCropCommand(buy)));
            }
            rows.addElement(new Button("Làm mới", new PanelRefreshAction(panel)));
            GameCanvas.popupMenu.showList(rows, 0);
        }
    }

    /** Right soft key: leaves the panel. */
    static final class CloseAction implements Action {
        private final PlotPanel panel;

        CloseAction(PlotPanel panel) {
            this.panel = panel;
        }

        public final void execute() {
            panel.close();
        }
    }
}
