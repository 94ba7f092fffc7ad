package Nothing;

/** An item with its own level (a catalogue template, or an item not made from one). */
public class CustomItemModel extends ItemModel {
    public byte level;
}
