package Nothing;

/**
 * A character on the map (player, other players, farm animals): its character id on the server
 * and its account id. Facing left is DIR_LEFT, the mirror transform; facing right is 0.
 */
public abstract class GameCharacter extends MovingEntity {
    public static final byte DIR_LEFT = AnimatedEntity.mirrorTransform;
    public int charId;
    public int accountId;
}
