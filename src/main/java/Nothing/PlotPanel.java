package Nothing;

import java.util.Vector;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The placing screen of the decoration layer: shows the field around its cursor with the placed
 * objects, the marker of the item being placed and the inventory slot chosen for it. The arrows
 * move the cursor; the soft keys are set by the commands (SlotSelectAction puts "OK").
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

    /** items: the InventoryItems that may be placed. */
    public PlotPanel(FarmField field, Vector items) {
        this.field = field;
        this.items = items;
        leftCommand = new Button("Chọn", new PanelToggleAction(this));
        rightCommand = new Button("Đóng", new CloseAction(this));
        previous = GameCanvas.currentScreen;
        activate();
    }

    /** Rebuilds the soft keys for the current state and repaints. */
    public static void refresh(PlotPanel p) {
        p.marker = p.item == null ? null : new PlotMarker(getPlotX(p), getPlotY(p), p.item.code);
        if (p.item == null) {
            p.centerCommand = null;
        }
        p.leftCommand = new Button("Chọn", new PanelToggleAction(p));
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

    public final void update() {
    }

    public final void handleInput() {
        int c = FarmField.getCursorX(field);
        int r = FarmField.getCursorY(field);
        if (GameCanvas.isKeyPressed(4)) {
            c--;
        } else if (GameCanvas.isKeyPressed(6)) {
            c++;
        } else if (GameCanvas.isKeyPressed(2)) {
            r--;
        } else if (GameCanvas.isKeyPressed(8)) {
            r++;
        } else if ((GameCanvas.isKeyPressed(10) || GameCanvas.isKeyPressed(11)) && items.size() > 0) {
            slot = (slot + (GameCanvas.isKeyPressed(10) ? items.size() - 1 : 1)) % items.size();
        } else if (GameCanvas.pointerPressed && GameCanvas.pressY < GameCanvas.height - GameCanvas.softKeyHeight) {
            int tile = 24 * FarmBaseScreen.scale;
            c += (GameCanvas.pressX - GameCanvas.halfWidth + tile / 2) / tile;
            r += (GameCanvas.pressY - GameCanvas.halfHeight + tile / 2) / tile;
            GameCanvas.pointerPressed = false;
        }
        if (c >= 0 && r >= 0 && c < World.mapWidth && r < World.mapHeight) {
            FarmField.setColumn(field, c);
            FarmField.setRow(field, r);
            if (marker != null) {
                marker.x = c;
                marker.y = r;
            }
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        int tile = 24 * FarmBaseScreen.scale;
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
            Image image = ImageUtil.getObjectImage(o.id);
            int px = o.x * tile - offX;
            int py = o.y * tile - offY;
            if (image != null) {
                g.drawImage(image, px + tile / 2, py + tile, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                g.setColor(0x8B4513);
                g.fillRect(px + 2, py + 2, tile - 4, tile - 4);
            }
        }
        if (marker != null) {
            marker.paint(g, offX, offY);
        } else {
            g.setColor(0xFFFFFF);
            g.drawRect(GameCanvas.halfWidth - tile / 2, GameCanvas.halfHeight - tile / 2, tile - 1, tile - 1);
        }
        if (item != null && !toggled) {
            GameCanvas.smallFont.drawString(g, "Chọn chỗ đặt rồi bấm OK", GameCanvas.halfWidth, 2, 2);
        } else if (getSelection(this) != null) {
            GameCanvas.smallFont.drawString(g, "Vật phẩm " + ((InventoryItem) getSelection(this)).code, GameCanvas.halfWidth, 2, 2);
        }
        super.paint(g);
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
