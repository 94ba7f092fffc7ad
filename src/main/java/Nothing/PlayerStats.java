package Nothing;

/** The stats panel of a player: a title after the first label and six values, row by row. */
public final class PlayerStats {
    public String title = "";
    public int[] values = new int[6];
}
