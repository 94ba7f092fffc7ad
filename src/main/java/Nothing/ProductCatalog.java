package Nothing;

import java.util.Vector;

/**
 * The catalog of placeable objects sent by the server: ProductData records, whose buyPrice is
 * the item code of the matching inventory item.
 */
public final class ProductCatalog {
    public static Vector products = new Vector();
}
