package Nothing;

/** Something placed on the map, with the height of one frame of its strip. */
public abstract class Entity extends DrawableEntity {
    public int frameHeight;
}
