import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the plain stand-in of the game's server (see StubServer), not the real one.
 *
 * One player's farm in the stand-in server (PlayerState.farm): the owned plots, the seed, produce
 * and item stores (id -> count), the animals, the land bought beyond the first plots, and the
 * money (xu, lượng). Crops grow from their planting time: stage = minutes since planting * 5 /
 * growMinutes, 5 = ripe. The farm messages (client MessageHandler) are built from this.
 */
final class FarmState {
    /** Length of a farm minute in ms (-Dstub.farm.minute makes crops grow faster for trials). */
    static final long MINUTE = Long.getLong("stub.farm.minute", 60000L).longValue();
    /** Plots a new farm owns. */
    static final int START_PLOTS = 6;
    /** Plots one land purchase adds (one row of a land area). */
    static final int PLOTS_PER_LAND = 6;
    /** Most plots a farm can own (4 land areas of 6 x 2). */
    static final int MAX_PLOTS = 48;
    /** Grow minutes and sale price per crop id (the catalog the client reads from /farmdata). */
    static final int[] GROW_MINUTES = {60, 120, 180, 240};
    /** Minutes a ripe crop waits before it withers (stage 6). */
    static final int[] WINDOW_MINUTES = {120, 120, 180, 180};
    static final int[] SEED_COIN = {20, 30, 40, 50};
    static final int[] SEED_GOLD = {1, 1, 2, 2};
    /** Land price: xu and lượng for the next purchase, by the number bought already. */
    static final int LAND_COIN = 1000;
    static final int LAND_GOLD = 10;

    /** One owned plot. cropId -1 is empty. */
    static final class PlotState {
        int cropId = -1;
        /** Time the crop was sown (ms); its age gives the stage. */
        long plantedAt;
        boolean needsWater;
        boolean hasPests;
        boolean hasWeeds;
        int health = 100;
        /** 100 once the owner harvested it; visitors who stole from it. */
        boolean harvested;
        final List<Integer> thieves = new ArrayList<Integer>();

        /** Growth stage 0..5 (5 ripe), 6 once harvested. */
        int stage(long now) {
            if (cropId < 0) {
                return 0;
            }
            if (harvested) {
                return 6;
            }
            int grow = cropId < GROW_MINUTES.length ? GROW_MINUTES[cropId] : 60;
            long minutes = (now - plantedAt) / MINUTE;
            if (minutes - grow > (cropId < WINDOW_MINUTES.length ? WINDOW_MINUTES[cropId] : 120)) {
                return 6;
            }
            long stage = minutes * 5 / grow;
            return stage > 5 ? 5 : (int) stage;
        }

        /** Age in seconds (Plot.growTime). */
        int growTime(long now) {
            return cropId < 0 ? 0 : (int) ((now - plantedAt) * 60L / MINUTE);
        }
    }

    /** One animal. */
    static final class AnimalState {
        int id;
        int kind;
        long boughtAt;
        long fedAt;
        // the animal's wants and its produce waiting to be collected (Livestock fields)
        int produce;
        boolean hungry = true;
        final boolean[] ailments = new boolean[2];
        int energy = 100;
        /** Start of the hungry time that made it sick (ClientSession.ripen). */
        long sickFrom;
    }

    final List<PlotState> plots = new ArrayList<PlotState>();
    /** Seed id -> count, produce id -> count, item id -> count (LinkedHashMap keeps the order shown). */
    final Map<Integer, Integer> seeds = new LinkedHashMap<Integer, Integer>();
    final Map<Integer, Integer> produce = new LinkedHashMap<Integer, Integer>();
    final Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
    final List<AnimalState> animals = new ArrayList<AnimalState>();
    /** Rows and columns added to the farm map by bought land (enterFarm's extraRows/extraColumns). */
    int extraRows;
    int extraColumns;
    /** Land purchases made so far. */
    int landBought;
    // ---- shop catalog (as /farmdata), items waiting to be sold, animal ids ----
    /** Crop sale price by crop id. */
    static final int[] CROP_PRICE = {40, 65, 90, 120};
    /** Animals 50.. : type (1 pen, 4 pond), coin, gold, product price, feed minutes. */
    static final int[] ANIMAL_TYPE = {1, 1, 4};
    static final int[] ANIMAL_COIN = {200, 800, 100};
    static final int[] ANIMAL_GOLD = {2, 8, 1};
    static final int[] PRODUCT_PRICE = {200, 800, 100};
    static final int[] FEED_MINUTES = {60, 120, 60};
    /**
     * Items 111.. : coin, gold, kind (5 feed), target animal type (0 plots), read from the catalog
     * the client reads (src/main/resources/farmdata). 115 flu medicine, 116 diarrhoea medicine, 117
     * tonic: care items (kind 4) for any animal but fish (100).
     */
    static int[] ITEM_COIN, ITEM_GOLD, ITEM_KIND, ITEM_TARGET;

    static {
        try {
            java.io.DataInputStream d = new java.io.DataInputStream(new java.io.FileInputStream("src/main/resources/farmdata"));
            for (int n = d.readUnsignedByte(); n > 0; n--) {
                d.readUTF(); // sheet images
            }
            d.skipBytes(d.readUnsignedShort() * 9); // regions
            for (int n = d.readUnsignedByte(); n > 0; n--) {
                d.readUTF(); // plants
                d.skipBytes(26);
            }
            for (int n = d.readUnsignedByte(); n > 0; n--) {
                d.skipBytes(2); // animals
                d.readUTF();
                d.skipBytes(9);
                d.readUTF();
                d.skipBytes(14);
            }
            int n = d.readUnsignedByte();
            ITEM_COIN = new int[n];
            ITEM_GOLD = new int[n];
            ITEM_KIND = new int[n];
            ITEM_TARGET = new int[n];
            for (int i = 0; i < n; i++) {
                d.readUnsignedShort(); // ids 111.. in turn
                d.readUTF();
                d.readBoolean();
                ITEM_COIN[i] = d.readInt();
                ITEM_GOLD[i] = d.readInt();
                ITEM_KIND[i] = d.readByte();
                ITEM_TARGET[i] = d.readUnsignedByte();
                d.readShort();
            }
            d.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("the farm catalog src/main/resources/farmdata", e);
        }
    }

    /** Item id -> count waiting to be sold (loadInventory's pending list). */
    final Map<Integer, Integer> pending = new LinkedHashMap<Integer, Integer>();
    /** Animal ids are per farm and fit the byte of request 74 (collect). */
    int nextAnimalId = 1;

    AnimalState findAnimal(int id) {
        for (AnimalState a : animals) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** money[1] xu, money[2] lượng (the client's Player.money slots); the player's purse (PlayerState.money). */
    int[] money = {0, 2000, 20};

    FarmState() {
        for (int i = 0; i < START_PLOTS; i++) {
            plots.add(new PlotState());
        }
        // a new farm: two ripe rice plots (sown one grow time ago, one with pests), corn sown just
        // now and dry, three empty plots; seeds and a few plot items in store
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            PlotState p = plots.get(i);
            p.cropId = i < 2 ? 0 : 1;
            p.plantedAt = i < 2 ? now - (GROW_MINUTES[0] + 1) * MINUTE : now;
        }
        plots.get(1).hasPests = true;
        plots.get(2).needsWater = true;
        seeds.put(0, 5);
        seeds.put(1, 2);
        items.put(113, 3);
        items.put(114, 2);
    }

    /** Visitor ids caught or stealing on this farm today: steals per visitor. */
    final Map<Integer, Integer> steals = new LinkedHashMap<Integer, Integer>();

    /** Adds n to id's count in a store; removes the entry when it drops to 0. */
    static void add(Map<Integer, Integer> store, int id, int n) {
        Integer old = store.get(id);
        int count = (old == null ? 0 : old) + n;
        if (count <= 0) {
            store.remove(id);
        } else {
            store.put(id, count);
        }
    }

    static int count(Map<Integer, Integer> store, int id) {
        Integer c = store.get(id);
        return c == null ? 0 : c;
    }
}
