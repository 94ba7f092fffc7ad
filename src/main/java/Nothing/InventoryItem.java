package Nothing;

/**
 * An item of the player's inventory: a placeable object with its item code, its wear in percent
 * and an optional note shown in the info box.
 */
public class InventoryItem extends FarmObject {
    public int code;
    public int wear;
    public String note;

    public InventoryItem(int id, int code) {
        super(id, -1, -1);
        this.code = code;
    }
}
