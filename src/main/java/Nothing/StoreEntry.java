package Nothing;

/** A store in a list of stores. */
public final class StoreEntry {
    public int storeId;
    public String name = "";
}
