package Nothing;

/**
 * One row of an item list: the server's item id and the item kind (some kinds are restricted).
 */
public final class ItemEntry {
    public long itemId;
    public int kind;

    public ItemEntry(long itemId, int kind) {
        this.itemId = itemId;
        this.kind = kind;
    }
}
