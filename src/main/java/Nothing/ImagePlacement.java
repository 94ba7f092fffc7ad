package Nothing;

/**
 * One image of the message box: image id d in horizontal slot a (0 left, 1 middle, 2 right) at
 * y = b with MIDP anchor c; e is its height.
 */
final class ImagePlacement {
    int a;
    int b;
    int c;
    int d;
    int e;

    ImagePlacement(int id, int slot, int y, int anchor) {
        this.d = id;
        this.a = slot;
        this.b = y;
        this.c = anchor;
    }
}
