package Nothing;

/** Three ints: a position and a third value (bob height, speed or image index by use). */
public final class Point3 {
    public int x;
    public int y;
    public int z;

    public Point3() {
    }

    public Point3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
