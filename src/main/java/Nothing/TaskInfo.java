package Nothing;

/** A task offered in the shop grid: icon, name, duration in hours, price (coin, gold), description. */
public final class TaskInfo {
    public int id;
    public int icon;
    public String name = "";
    public int hours;
    public int[] price = new int[2];
    public String description = "";
}
