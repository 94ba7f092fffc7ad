package Nothing;

/**
 * One image of the message box: its image id, horizontal slot (0 left, 1 middle, 2 right), y,
 * MIDP anchor and height.
 */
final class ImagePlacement {
    int slot;
    int y;
    int anchor;
    int id;
    int height;

    ImagePlacement(int id, int slot, int y, int anchor) {
        this.id = id;
        this.slot = slot;
        this.y = y;
        this.anchor = anchor;
    }
}
