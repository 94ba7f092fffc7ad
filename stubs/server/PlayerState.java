/**
 * Part of the plain stand-in of the game's server (see StubServer), not the real one.
 *
 * One account of the stand-in server and the player's state, kept in memory.
 */
final class PlayerState {
    final int userId;
    final String name;
    String password;
    /** City server the player entered, null before. */
    String city;
    /** Zone the player is in (8 = the city map). */
    int zone;
    /** True while a connection is logged in with this account. */
    boolean online;
    /** The connection logged in with this account; a log-in elsewhere closes it. */
    ClientSession session;

    // ---- state: farm ----
    /** The player's farm (FarmState). */
    final FarmState farm = new FarmState();
    // ---- state: placement editor, chest ----
    /** Placeable objects: {id, code, x, y, orientation}, x = y = -1 in the store (the placement editor). */
    java.util.List<int[]> objects = new java.util.ArrayList<int[]>(java.util.Arrays.asList(
            new int[] {1, 300, -1, -1, 0}, new int[] {2, 301, -1, -1, 0}));
    int nextObjectId = 3;
    /** Xu price of object codes 300.. . */
    static final int[] OBJECT_PRICE = {150, 300};
    /** The chest: items stored in it (rows as in items), their names beside; room 2 per level; its name. */
    java.util.List<int[]> chest = new java.util.ArrayList<int[]>();
    java.util.List<String> chestNames = new java.util.ArrayList<String>();
    int chestLevel = 1;
    String chestName = "R\u01b0\u01a1ng";
    // ---- state: friends ----
    /** User ids of the player's friends. */
    final java.util.Set<Integer> friends = new java.util.LinkedHashSet<Integer>();
    // ---- state: board tables ----
    /** The board table the player sits at, null in the lobby or elsewhere. */
    BoardTables.Table table;
    /** How many of each gift (BoardTables.GIFT_NAMES) the player holds. */
    final int[] gifts = {2, 1, 1};
    // ---- state: bank ----
    /** money[0] the bank account, [1] xu, [2] lượng. */
    int[] money = {5000, 2000, 20};
    /** Items: {id, icon, wear, level, action (99 spin, 3 sell, 4 repair), sell price}, names beside. */
    java.util.List<int[]> items = new java.util.ArrayList<int[]>(java.util.Arrays.asList(
            new int[] {101, 1, 40, 2, 99, 0}, new int[] {102, 2, 10, 1, 3, 300}, new int[] {103, 3, 70, 3, 4, 150}));
    java.util.List<String> itemNames = new java.util.ArrayList<String>(java.util.Arrays.asList(
            "V\u00e9 s\u1ed1", "M\u0169 r\u01a1m", "Cu\u1ed1c"));
    /** Tasks not done yet, by id (1, 2). */
    java.util.Set<Integer> tasksOpen = new java.util.TreeSet<Integer>(java.util.Arrays.asList(1, 2));
    /** Stock of each goods (storeId * 100 + row). */
    java.util.Map<Integer, Integer> stock = new java.util.HashMap<Integer, Integer>();
    /** The store the player looked at last. */
    int storeId;
    int spins;
    boolean giftUsed;

    PlayerState(int userId, String name, String password) {
        this.userId = userId;
        this.name = name;
        this.password = password;
        farm.money = money;
    }
}
