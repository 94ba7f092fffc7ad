package Nothing;

/** A row of the friend list. */
public final class Friend {
    public int id;
    public String name = "";
    public boolean online;
}
