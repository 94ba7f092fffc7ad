package Nothing;

/** A map entity with an id (object id, unit id or effect id). */
public abstract class GameObject extends Entity {
    public int id;
}
