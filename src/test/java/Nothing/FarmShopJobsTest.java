/*
 * Drives the farm's shop, storage view, produce sale and animal actions with keys, taps and direct
 * calls to the farm screen, then checks both the client's lists and money and the server's
 * per-player farm state, read and written by reflection. Every test uses one account and the
 * static entered flag: only the first enterFarm call logs in and travels to the farm, and each
 * later call just closes what the previous test left open. Server maps are touched under the
 * StubServer class lock and client state under GameCanvas.class. Animal tests start from
 * chickenAhead, which buys a chicken with xu when none exists and leaves its popup open.
 */
package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * Farm shop, storage, produce sale and animal jobs, from the start screen through the
 * farm (city map zone 11), against the stand-in server. The tests open the shop and the storage
 * view (the farm menu's entries, FarmScreen.showMainMenu / processStorage) directly, and go on with
 * keys.
 */
@SuppressWarnings("unchecked")
public class FarmShopJobsTest {

    /**
     * Account every test logs in with and whose server-side farm the helpers below read.
     */
    private static final String NAME = "farmshop";
    /**
     * Static, so it outlives the per-test instances JUnit creates; once true, later tests continue
     * on the farm already entered.
     */
    private static boolean entered;

    /**
     * The farm of this class's account (one account: a test goes on from where the previous one
     * left the game): logs in and takes zone 11 the first time, later closes what a test left open.
     */
    private static void enterFarm(String unused) throws Exception {
        if (!entered) {
            entered = true;
            // Password "mk", then zone 11 is picked on the city map and the farm's data is
            // awaited.
            GameHarness.enterCity(NAME, "mk");
            FarmJobsTest.enterFarmFromCityMap();
        }
        // auto-care runs on entry and opens its seed menu once: close what is open
        for (int i = 0; i < 30 && GameCanvas.currentScreen != FarmScreen.getInstance() || i < 3; i++) {
            // Under the same lock as the other client-state changes here, so dialog, popup and
            // menu are closed together.
            synchronized (GameCanvas.class) {
                GameCanvas.closeDialog();
                GameCanvas.popupMenu.active = false;
                if (GameCanvas.currentScreen == MenuScreen.getInstance()) {
                    // Running the menu's right command leaves the menu screen, which is how
                    // auto-care's seed choice is dismissed.
                    MenuScreen.getInstance().rightCommand.action.execute();
                }
            }
            GameHarness.frames(10);
        }
        // Every test starts from this state: the farm screen shown with nothing over it.
        assertSame(FarmScreen.getInstance(), GameCanvas.currentScreen);
    }

    // ---- the stand-in server's state of a player, read by reflection (default package) ----

    private static Object farm(String name) throws Exception {
        // The server player's farm object, whose map and array fields the helpers below read.
        return GameHarness.fieldOf(GameHarness.serverPlayer(name), "farm");
    }

    /**
     * The store argument names a map field such as "seeds", "produce" or "items", keyed by Integer
     * id; an id missing from it counts as 0.
     */
    private static int count(String name, String store, int id) throws Exception {
        synchronized (Class.forName("StubServer")) {
            Integer held = (Integer) ((Map<?, ?>) GameHarness.fieldOf(farm(name), store)).get(Integer.valueOf(id));
            return held == null ? 0 : held.intValue();
        }
    }

    /**
     * Slot 1 is compared with the client's xu and slot 2 with its lượng in the tests below.
     */
    private static int money(String name, int slot) throws Exception {
        return ((int[]) GameHarness.fieldOf(farm(name), "money"))[slot];
    }

    private static void openShop() throws Exception {
        // showMainMenu is called directly instead of going through the farm menu; the two frames
        // let the menu screen take over before the check.
        synchronized (GameCanvas.class) {
            FarmScreen.getInstance().showMainMenu();
        }
        GameHarness.frames(2);
        assertSame(MenuScreen.getInstance(), GameCanvas.currentScreen);
    }

    // ---- jobs ----

    @Test
    public void buySeedsInXuAsksTheQuantityThenThePrice() throws Exception {
        final String name = NAME;
        enterFarm(name);
        final int xu = GameMidlet.player.money[1];
        final int seeds = count(name, "seeds", 0);
        openShop();
        // With the first seed selected, "Chọn" opens the quantity list before any price.
        GameHarness.fire(); // seed 0 "Lúa": no quantity yet -> the quantity list
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.pressDigit(8); // "Số lượng: 5"
        GameHarness.leftSoftKey(); // "Chọn"
        GameHarness.frames(2);
        assertTrue("price dialog", GameCanvas.popupMenu.active);
        // 5 seeds at 20 xu each: the client's xu must drop by 100, and the server and the storage
        // list must each gain 5.
        GameHarness.leftSoftKey(); // the xu row: 5 x 20
        GameHarness.waitUntil("the purchase", new GameHarness.Check() {
            public boolean ok() {
                return GameMidlet.player.money[1] == xu - 100;
            }
        });
        assertEquals(seeds + 5, count(name, "seeds", 0));
        assertEquals(xu - 100, money(name, 1));
        assertEquals(seeds + 5, PlantInfo.findById(FarmScreen.storage, 0).count);
    }

    @Test
    public void buyingIsRefusedWhenMoneyIsShort() throws Exception {
        // Same account as the purchase test, so the counts are read afresh rather than assumed.
        final String name = NAME;
        enterFarm(name);
        final int seeds = count(name, "seeds", 0);
        final int xu = money(name, 1);
        synchronized (GameCanvas.class) {
            // Only the client's xu are lowered, to 10, below the 20 xu one seed costs; the
            // server's money stays as it was.
            GameMidlet.player.money[1] = 10;
        }
        openShop();
        GameHarness.fire();
        GameHarness.leftSoftKey(); // quantity 1
        GameHarness.leftSoftKey(); // 20 xu
        GameHarness.waitUntil("the refusal", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog != null;
            }
        });
        // A few more frames so that any purchase the client might send would have reached the
        // server before the counts are compared.
        GameHarness.frames(5);
        assertEquals(seeds, count(name, "seeds", 0));
        assertEquals(xu, money(name, 1));
        synchronized (GameCanvas.class) {
            // The client's xu are set back from the server's value so later tests see matching
            // money.
            GameMidlet.player.money[1] = xu;
        }
    }

    @Test
    public void buyAnAnimalWithLuong() throws Exception {
        final String name = NAME;
        enterFarm(name);
        final int luong = GameMidlet.player.money[2];
        final int animals = ((List<?>) GameHarness.fieldOf(farm(name), "animals")).size();
        final int shown = FarmScreen.animals.size();
        openShop();
        // One right press per seed in seedList moves past all the seeds to the first animal, "Gà".
        for (int i = 0; i < GameData.seedList.length; i++) {
            GameHarness.pressDigit(6);
        }
        GameHarness.fire(); // "Gà": the price dialog
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.pressDigit(8); // the lượng row
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the animal bought", new GameHarness.Check() {
            public boolean ok() {
                // 2 lượng for the chicken, and the client's animal list grows by one.
                return GameMidlet.player.money[2] == luong - 2 && FarmScreen.animals.size() == shown + 1;
            }
        });
        assertEquals(animals + 1, ((List<?>) GameHarness.fieldOf(farm(name), "animals")).size());
        // The new animal must also be in the world's actors, not only in the farm's list.
        assertTrue(World.actors.contains(FarmScreen.animals.lastElement()));
    }

    @Test
    public void buyAnItemWithLuong() throws Exception {
        enterFarm(NAME);
        final int luong = GameMidlet.player.money[2];
        openShop();
        // '#' switches to the items tab; two right presses then reach "Phân bón", bought at 1
        // lượng.
        GameHarness.press('#'); // "Vật Phẩm"
        GameHarness.pressDigit(6);
        GameHarness.pressDigit(6);
        GameHarness.fire(); // "Phân bón"
        GameHarness.leftSoftKey(); // quantity 1
        GameHarness.pressDigit(8); // the lượng row
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the fertilizer bought", new GameHarness.Check() {
            public boolean ok() {
                return GameMidlet.player.money[2] == luong - 1;
            }
        });
    }

    @Test
    public void sellProduceFromTheStorageView() throws Exception {
        final String name = NAME;
        enterFarm(name);
        // 3 rice harvested: the server and the farm data hold them
        putProduce(name, 0, 3);
        synchronized (GameCanvas.class) {
            FarmScreen.produce.removeAllElements();
            PlantInfo rice = new PlantInfo();
            rice.id = 0;
            rice.count = 3;
            // Price 40 per unit: selling all 3 brings 3 x 40 = 120 xu, checked on both sides
            // below.
            rice.prices[0] = 40;
            FarmScreen.produce.addElement(rice);
            // processStorage opens the storage view directly, with its "Bán" command ready for the
            // fire key.
            FarmScreen.getInstance().processStorage();
        }
        final int xu0 = money(name, 1);
        GameHarness.fire(); // "Bán" -> "Bạn có muốn bán nông sản?"
        assertNotNull(GameCanvas.dialog);
        GameHarness.leftSoftKey(); // Có
        GameHarness.waitUntil("the sale", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.produce.size() == 0 && GameCanvas.dialog != null;
            }
        });
        assertEquals(xu0 + 120, money(name, 1));
        assertEquals(xu0 + 120, GameMidlet.player.money[1]);
        assertEquals(0, count(name, "produce", 0));
        // the storage view is rebuilt; nothing left to sell
        synchronized (GameCanvas.class) {
            GameCanvas.closeDialog();
            // With the produce list now empty, confirmSell must answer with a dialog instead of a
            // sale.
            FarmScreen.confirmSell((short) 0);
        }
        assertNotNull(GameCanvas.dialog); // "không có nông sản."
    }

    // ---- animals: the animal key (harvestMenu -> FarmLoadAction -> the animal popup) ----

    private static Livestock chicken() {
        // The first animal whose typeId is 50, the chicken; null when the farm has none.
        for (int i = 0; i < FarmScreen.animals.size(); i++) {
            Livestock animal = (Livestock) FarmScreen.animals.elementAt(i);
            if (animal.typeId == 50) {
                return animal;
            }
        }
        return null;
    }

    /** The server's state of an animal of this class's farm. */
    private static Object serverAnimal(int id) throws Exception {
        // Matches the animal's id field; null once the server has removed it, as after a sale.
        for (Object animal : (List<?>) GameHarness.fieldOf(farm(NAME), "animals")) {
            if (((Integer) GameHarness.fieldOf(animal, "id")).intValue() == id) {
                return animal;
            }
        }
        return null;
    }

    /** Leaves the farm for the city map and comes back. */
    private static void reenter() throws Exception {
        // Leaving empties the farm, coming back reloads it from the server; enterFarm then closes
        // auto-care's menus and the bus wait makes the player visible before any walk.
        FarmJobsTest.leaveFarm();
        FarmJobsTest.enterFarmFromCityMap();
        enterFarm(NAME);
        FarmJobsTest.waitForTheBus();
    }

    /** A chicken of the own farm selected in front of the player; bought with xu when there is none. */
    private static Livestock chickenAhead() throws Exception {
        // enterFarm first, so any popup or dialog left by an earlier test is gone before the
        // chicken is looked for.
        enterFarm(NAME);
        if (chicken() == null) {
            final int animals = ((List<?>) GameHarness.fieldOf(farm(NAME), "animals")).size();
            openShop();
            for (int i = 0; i < GameData.seedList.length; i++) {
                GameHarness.pressDigit(6);
            }
            GameHarness.fire(); // "Gà"
            // The first row of the price popup is the xu price.
            GameHarness.leftSoftKey(); // the xu row
            GameHarness.waitUntil("the chicken bought", new GameHarness.Check() {
                public boolean ok() throws Exception {
                    return ((List<?>) GameHarness.fieldOf(farm(NAME), "animals")).size() == animals + 1;
                }
            });
            // Closes whatever the purchase left open, so the walk below starts on the bare farm
            // screen.
            enterFarm(NAME);
        }
        // walk up to it from the left, facing it, until it is the animal ahead; then the animal key
        Livestock chicken = chicken();
        for (int i = 0; i < 20 && !GameCanvas.popupMenu.active; i++) {
            if (World.selectedActor != chicken) {
                // Two taps: 40 px left of the chicken (never below x 36), then 26 px right, so the
                // last step faces it. Example: a chicken at x 100 gives taps at 60 and 86; one at
                // x 50 gives 36 and 62.
                walk(Math.max(36, chicken.x - 40), chicken.y);
                walk(Math.max(36, chicken.x - 40) + 26, chicken.y);
            }
            if (World.selectedActor == chicken) {
                GameHarness.fire(); // the popup
                GameHarness.frames(2);
                if (World.selectedActor != chicken) {
                    // The popup belongs to the wrong animal; closing it makes the loop walk and
                    // try again.
                    GameCanvas.popupMenu.active = false; // another animal stepped ahead before the key
                }
            }
        }
        assertTrue(GameCanvas.popupMenu.active);
        return chicken;
    }

    /** Walks by touch to a map point, in steps that stay on the screen. */
    private static void walk(int mx, int my) throws Exception {
        // At most 6 taps; each is clamped to the visible part of the map in unscaled pixels, 12 px
        // inside the left, top and right edges and 40 px above the bottom. Example: camera x 0,
        // scale 2, width 240 allows x 12 to 108, so a target of 200 is tapped at 108 first and the
        // next pass recomputes the range from the camera's new position.
        for (int i = 0; i < 6; i++) {
            Camera cam = Camera.getInstance();
            int scale = FarmBaseScreen.scale;
            int x = Math.max(cam.x / scale + 12, Math.min(mx, (cam.x + GameCanvas.width) / scale - 12));
            int y = Math.max(cam.y / scale + 12, Math.min(my, (cam.y + GameCanvas.height) / scale - 40));
            FarmJobsTest.tapMap(x, y);
            // Stops once a tap was not clamped, since the player has then been sent to the target
            // itself.
            if (x == mx && y == my) {
                return;
            }
        }
    }

    /** An item in the player's store, on the server and in the farm's inventory. */
    private static void giveItem(int id) throws Exception {
        // Sets the server's count to 1, replacing any earlier count, and appends a matching
        // count-1 entry to the client's inventory.
        synchronized (Class.forName("StubServer")) {
            ((Map<Integer, Integer>) GameHarness.fieldOf(farm(NAME), "items")).put(Integer.valueOf(id), Integer.valueOf(1));
        }
        synchronized (GameCanvas.class) {
            PlantInfo item = new PlantInfo();
            item.id = (short) id;
            item.count = 1;
            FarmScreen.inventory.addElement(item);
        }
    }

    @Test
    public void sellAnAnimal() throws Exception {
        final Livestock chicken = chickenAhead();
        int xu = money(NAME, 1);
        // With produce waiting, the server asks for confirmation ("Vẫn bán?") before selling.
        GameHarness.setField(serverAnimal(chicken.charId), "produce", Integer.valueOf(1)); // the server asks first
        FarmJobsTest.selectInPopup("Bán");
        GameHarness.leftSoftKey();
        FarmJobsTest.waitForDialog("Vẫn bán?");
        GameHarness.leftSoftKey(); // "Có": 98
        GameHarness.waitUntil("the chicken sold", new GameHarness.Check() {
            public boolean ok() {
                return !FarmScreen.animals.contains(chicken) && !World.actors.contains(chicken);
            }
        });
        assertEquals(null, serverAnimal(chicken.charId));
        // The sale brings 100 xu, half of the chicken's 200 xu price, on both the server and the
        // client.
        assertEquals(xu + 100, money(NAME, 1)); // half of its 200 xu
        assertEquals(xu + 100, GameMidlet.player.money[1]);
    }

    @Test
    public void feedAnAnimal() throws Exception {
        final Livestock chicken = chickenAhead();
        // The popup chickenAhead opened is closed so the one reopened after giveItem lists the new
        // feed.
        GameCanvas.popupMenu.active = false;
        giveItem(111);
        GameHarness.setField(serverAnimal(chicken.charId), "hungry", Boolean.TRUE);
        chicken.hungry = true;
        GameHarness.fire();
        FarmJobsTest.selectInPopup("Thức ăn gà(1)");
        GameHarness.leftSoftKey(); // the feed is thrown and lands
        GameHarness.waitUntil("the chicken fed, an effect over it", new GameHarness.Check() {
            public boolean ok() {
                // The fed chicken gets an effect attached to it, found through its charId.
                return !chicken.hungry && World.attachedEffects.size() > 0
                        && ((SpriteObject) World.attachedEffects.elementAt(0)).entityId == chicken.charId;
            }
        });
        assertEquals(Boolean.FALSE, GameHarness.fieldOf(serverAnimal(chicken.charId), "hungry"));
        assertEquals(0, count(NAME, "items", 111));
        assertEquals(null, PlantInfo.findById(FarmScreen.inventory, 111));
    }

    @Test
    public void careForAnAnimal() throws Exception {
        final Livestock chicken = chickenAhead();
        // Hungry, never fed and bought 61 minutes ago: the server then gives the chicken flu and
        // low energy.
        Object serverState = serverAnimal(chicken.charId); // hungry for 61 minutes: flu, tired
        GameHarness.setField(serverState, "hungry", Boolean.TRUE);
        GameHarness.setField(serverState, "fedAt", Long.valueOf(0));
        GameHarness.setField(serverState, "boughtAt", Long.valueOf(System.currentTimeMillis() - 61 * 60000L));
        GameCanvas.popupMenu.active = false;
        // A zero save time makes the farm refresh from the server while the player stays, instead
        // of waiting the full interval.
        FarmScreen.getInstance().lastSaveTime = 0; // the farm's refresh (every 300 s) while the player stays
        GameHarness.waitUntil("the flu shown on the farm", new GameHarness.Check() {
            public boolean ok() {
                return chicken.ailments[1] && chicken.energy < 20;
            }
        });
        for (int i = 0; i < GameData.itemDefs.size(); i++) { // every item, the medicines too, has its icon
            assertNotNull(ImageCache.getImage(((ItemDef) GameData.itemDefs.elementAt(i)).imageId));
        }
        // Walks to the chicken again, since it may have moved during the wait; its popup is closed
        // and reopened after the medicine is given.
        chickenAhead();
        GameCanvas.popupMenu.active = false;
        giveItem(115);
        GameHarness.fire();
        FarmJobsTest.selectInPopup("Thuốc cúm(1)");
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the flu cured", new GameHarness.Check() {
            public boolean ok() {
                return !chicken.ailments[1] && PlantInfo.findById(FarmScreen.inventory, 115) == null;
            }
        });
        assertEquals(false, ((boolean[]) GameHarness.fieldOf(serverAnimal(chicken.charId), "ailments"))[1]);
        assertEquals(0, count(NAME, "items", 115));
    }

    @Test
    public void collectAnAnimalsProduce() throws Exception {
        Livestock chicken = chickenAhead();
        GameCanvas.popupMenu.active = false;
        final int eggs = count(NAME, "produce", 50);
        // Fed 61 minutes ago and not hungry, so the server counts one egg ready.
        Object serverState = serverAnimal(chicken.charId); // fed 61 minutes ago: an egg is ready
        GameHarness.setField(serverState, "hungry", Boolean.FALSE);
        GameHarness.setField(serverState, "fedAt", Long.valueOf(System.currentTimeMillis() - 61 * 60000L));
        // The egg only shows after the farm is loaded again, hence leaving and coming back.
        reenter();
        assertEquals(1, chicken().produceCount);
        // Standing 24 px right of the animal slot, facing left toward it, makes the center command
        // the harvest.
        FarmJobsTest.tapMap(FieldSlot.animalArea.x + 24, FieldSlot.animalArea.y); // right of the slot, facing it
        assertEquals("Thu hoạch", FarmScreen.getInstance().centerCommand.label);
        GameHarness.fire();
        GameHarness.waitUntil("the egg collected", new GameHarness.Check() {
            public boolean ok() {
                PlantInfo egg = PlantInfo.findById(FarmScreen.produce, 50);
                return egg != null && egg.count == eggs + 1;
            }
        });
        assertEquals(eggs + 1, count(NAME, "produce", 50));
        // Collecting resets the animal's produce on the server to 0, and the egg (id 50) joins the
        // produce store.
        assertEquals(0, ((Integer) GameHarness.fieldOf(serverAnimal(chicken().charId), "produce")).intValue());
    }

    @Test
    public void chooseTheFeedOfTheAnimalGroup() throws Exception {
        enterFarm(NAME);
        giveItem(111);
        FarmJobsTest.tapMap(FieldSlot.animalArea.x + 72, FieldSlot.animalArea.y);
        // Walking left from 72 px to 24 px right of the slot leaves the player facing it, which
        // puts "Thức ăn" on the right command.
        FarmJobsTest.tapMap(FieldSlot.animalArea.x + 24, FieldSlot.animalArea.y); // walking left: facing the slot
        assertEquals("Thức ăn", FarmScreen.getInstance().rightCommand.label);
        GameHarness.rightSoftKey();
        FarmJobsTest.selectInPopup("Thức ăn gà(1)");
        GameHarness.leftSoftKey();
        assertEquals(111, FarmFlags.selectedFeedId);
    }

    @SuppressWarnings("unchecked")
    private static void putProduce(String name, int id, int count) throws Exception {
        // Overwrites the server's count for that id rather than adding to it.
        synchronized (Class.forName("StubServer")) {
            ((Map<Integer, Integer>) GameHarness.fieldOf(farm(name), "produce")).put(Integer.valueOf(id), Integer.valueOf(count));
        }
    }

    @Test
    public void storageIsRefusedToVisitors() throws Exception {
        enterFarm("shopstore");
        int own = FarmScreen.ownerId;
        synchronized (GameCanvas.class) {
            // A different owner id makes processStorage treat the farm as a visitor's; the real id
            // is set back inside the same lock.
            FarmScreen.ownerId = own + 1000;
            GameCanvas.closeDialog();
            FarmScreen.getInstance().processStorage();
            FarmScreen.ownerId = own;
        }
        assertSame(FarmScreen.getInstance(), GameCanvas.currentScreen);
        // The refusal is a dialog over the farm screen, with no storage view opened.
        assertNotNull(GameCanvas.dialog);
    }

    @Test
    public void thrownFishFeedLandsAndIsUsedUpThenRunsOut() throws Exception {
        final String name = NAME;
        enterFarm(name);
        synchronized (Class.forName("StubServer")) {
            ((Map<Integer, Integer>) GameHarness.fieldOf(farm(name), "items")).put(Integer.valueOf(112), Integer.valueOf(2));
        }
        final PlantInfo feed = new PlantInfo();
        synchronized (GameCanvas.class) {
            feed.id = 112;
            feed.count = 2;
            FarmScreen.inventory.addElement(feed);
            // the row of the pond key's feed menu (FarmDrawAction -> showFeedMenu -> FarmTargetAction)
            new FarmTargetAction(FarmScreen.getInstance(), feed).execute();
        }
        assertEquals(2, FarmScreen.feedQueues[1].size());
        GameHarness.waitUntil("the feed landing", new GameHarness.Check() {
            public boolean ok() {
                // Each landing entry uses up one unit; when both are gone the inventory entry is
                // removed.
                return FarmScreen.feedQueues[1].size() == 0 && PlantInfo.findById(FarmScreen.inventory, 112) == null;
            }
        });
        GameHarness.frames(10);
        assertEquals(0, count(name, "items", 112));
        synchronized (GameCanvas.class) {
            // The same PlantInfo, now used up, is offered again: a dialog must answer and nothing
            // may be queued.
            new FarmTargetAction(FarmScreen.getInstance(), feed).execute();
        }
        assertNotNull(GameCanvas.dialog); // "Hết thức ăn."
        assertEquals(0, FarmScreen.feedQueues[1].size());
    }
}
