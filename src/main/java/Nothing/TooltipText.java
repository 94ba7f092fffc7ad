package Nothing;

import Nothing.main.GameCanvas;

/**
 * The last line of a menu tooltip: how to use the selected cell, or the item last picked from a
 * list.
 */
public final class TooltipText {
    private static PlantInfo item;

    public static String getHint() {
        if (item != null) {
            return "Đã chọn: " + item.label + "(" + item.count + ")";
        }
        return "Bấm phím 5 để chọn";
    }

    /** Remembers the item picked from a list for the hint line and closes the list. */
    public static void setItem(PlantInfo plant) {
        item = plant;
        GameCanvas.popupMenu.active = false;
    }
}
