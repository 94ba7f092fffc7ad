package Nothing;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The decoration layer being edited: the placed objects, a tile cursor (column, row), the cell
 * saved before a move, the selected object index and the move/place state. Commands reach it
 * through the static accessors that take the field.
 */
public final class FarmField {
    /** Objects placed on the field, in placing order. */
    public static Vector objects = new Vector();
    /** The field being edited; place() works on it. */
    public static FarmField current;
    /** The player's placeable objects (InventoryItems), placed or in the store (x = -1). */
    public static Vector owned = new Vector();

    private int column;
    private int row;
    private int savedColumn = -1;
    private int savedRow = -1;
    private int selection = -1;
    private int movingIndex = -1;
    private boolean moving;
    private boolean placing;
    private int state;
    /** The inventory object being placed, while placing. */
    FarmObject placingObject;
    private FarmObject lastMoved;
    private int lastX;
    private int lastY;

    public FarmField() {
        current = this;
    }

    /** True when the object image does not fit at the cursor: off the map or over another object. */
    public static boolean isBlocked(FarmField f, Image image) {
        int tile = World.tileSize * FarmBaseScreen.scale;
        int w = image == null ? 1 : (image.getWidth() + tile - 1) / tile;
        if (f.column < 0 || f.row < 0 || f.column + w > World.mapWidth || f.row >= World.mapHeight) {
            return true;
        }
        FarmObject moved = getSelectedObject(f);
        for (int i = 0; i < objects.size(); i++) {
            FarmObject o = (FarmObject) objects.elementAt(i);
            if (o != moved && o.y == f.row && o.x >= f.column && o.x < f.column + w) {
                return true;
            }
        }
        return false;
    }

    /** The object being moved, else the one being placed, else the selected one (or null). */
    public static FarmObject getSelectedObject(FarmField f) {
        if (f.moving && f.movingIndex >= 0 && f.movingIndex < objects.size()) {
            return (FarmObject) objects.elementAt(f.movingIndex);
        }
        if (f.placing && f.placingObject != null) {
            return f.placingObject;
        }
        if (f.selection >= 0 && f.selection < objects.size()) {
            return (FarmObject) objects.elementAt(f.selection);
        }
        return null;
    }

    public static int getCursorX(FarmField f) {
        return f.column;
    }

    public static int getCursorY(FarmField f) {
        return f.row;
    }

    public static void setMoving(FarmField f, boolean b) {
        f.moving = b;
    }

    public static void setMovingIndex(FarmField f, int i) {
        f.movingIndex = i;
    }

    /** Selects a placed object (i below getSelectionLimit()) or a free cell; the cursor goes onto it. */
    public static void setSelection(FarmField f, int i) {
        f.selection = i;
        if (i >= 0 && i < objects.size()) {
            FarmObject o = (FarmObject) objects.elementAt(i);
            f.column = o.x;
            f.row = o.y;
        } else if (i >= 0 && World.mapWidth > 0) {
            f.column = (i - objects.size()) % World.mapWidth;
            f.row = (i - objects.size()) / World.mapWidth;
        }
    }

    /** Index of the placed object on the cell, or -1. */
    public static int objectAt(int column, int row) {
        for (int i = 0; i < objects.size(); i++) {
            FarmObject o = (FarmObject) objects.elementAt(i);
            if (o.x == column && o.y == row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Message 46, the player's objects: u8 n x (int id, short code, short x, short y, byte
     * orientation). Known ones (by id) are updated in place, so an undo still finds them.
     */
    public static void load(DataInputStream in) throws IOException {
        Vector list = new Vector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            int id = in.readInt();
            int code = in.readShort();
            InventoryItem item = null;
            for (int i = 0; i < owned.size() && item == null; i++) {
                if (((InventoryItem) owned.elementAt(i)).id == id) {
                    item = (InventoryItem) owned.elementAt(i);
                }
            }
            if (item == null) {
                item = new InventoryItem(id, code);
            }
            item.x = in.readShort();
            item.y = in.readShort();
            item.orientation = in.readByte();
            list.addElement(item);
        }
        owned.removeAllElements();
        objects.removeAllElements();
        for (int i = 0; i < list.size(); i++) {
            FarmObject o = (FarmObject) list.elementAt(i);
            owned.addElement(o);
            if (o.x >= 0) {
                objects.addElement(o);
            }
        }
    }

    public static int getSelection(FarmField f) {
        return f.selection;
    }

    /** Indexes below this are placed objects; the ones from here on are free cells. */
    public static int getSelectionLimit() {
        return objects.size();
    }

    public static void setPlacing(FarmField f, boolean b) {
        f.placing = b;
        if (!b) {
            f.placingObject = null;
        }
    }

    public static void setState(FarmField f, int s) {
        f.state = s;
    }

    public static int getState(FarmField f) {
        return f.state;
    }

    /** Puts the object at the cursor of the current field; the previous cell is kept for undo. */
    public static void place(FarmObject obj) {
        FarmField f = current;
        if (f == null) {
            return;
        }
        f.lastMoved = obj;
        f.lastX = obj.x;
        f.lastY = obj.y;
        obj.x = f.column;
        obj.y = f.row;
        if (!objects.contains(obj)) {
            objects.addElement(obj);
        }
    }

    /** Inventory items count how many of them stand on the field. */
    public static boolean isCounted(FarmObject obj) {
        return obj instanceof InventoryItem;
    }

    /** Ends any move or placing and saves the cursor cell. */
    public static void reset(FarmField f) {
        f.moving = false;
        f.movingIndex = -1;
        f.placing = false;
        f.placingObject = null;
        f.selection = -1;
        f.state = 0;
        f.savedColumn = f.column;
        f.savedRow = f.row;
        Selection.clear();
    }

    /** Moves the last placed object back to where it was (off the field if it was new). */
    public static void undo(FarmField f) {
        FarmObject o = f.lastMoved;
        if (o == null) {
            return;
        }
        NetworkSender.getInstance().moveObject(o.id, o.x, o.y, f.lastX, f.lastY, o.orientation);
        o.x = f.lastX;
        o.y = f.lastY;
        if (o.x < 0) {
            objects.removeElement(o);
            if (isCounted(o)) {
                o.count--;
            }
        }
        f.lastMoved = null;
    }

    public static int getSavedColumn(FarmField f) {
        return f.savedColumn;
    }

    public static int getSavedRow(FarmField f) {
        return f.savedRow;
    }

    public static void setColumn(FarmField f, int c) {
        f.column = c;
    }

    public static void setRow(FarmField f, int r) {
        f.row = r;
    }

    /** Drops the edit state and shows the field again. */
    public final void refresh() {
        reset(this);
        if (Nothing.main.GameCanvas.instance != null) {
            Nothing.main.GameCanvas.instance.refresh();
        }
    }
}
