package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * Farm jobs against the stand-in server, run in order on one log-in ("f_me"), from the
 * start screen. A farm minute lasts 300 ms here (-Dstub.farm.minute), so rice (60 minutes) is
 * ripe 18 s after sowing and withers 54 s after it. Auto-care runs on the first farm entered in a program run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmJobsTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    @BeforeClass
    public static void fastCrops() {
        System.setProperty("stub.farm.minute", "300");
    }

    static Plot plot(int i) {
        return (Plot) FarmScreen.plots.elementAt(i);
    }

    static String labelOf(Button b) {
        return b == null ? null : b.label;
    }

    static void waitForDialog(final String text) throws Exception {
        GameHarness.waitUntil("\"" + text + "\"", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return GameHarness.messageText().indexOf(text) >= 0;
            }
        });
    }

    /** From the city map: "Nông trại" (zone 11), picked with the keys. */
    static FarmScreen enterFarmFromCityMap() throws Exception {
        CityMapScreen map = CityMapScreen.getInstance();
        GameHarness.frames(10);
        if (GameCanvas.popupMenu.active) {
            GameHarness.rightSoftKey(); // the city map's music question ("Nghe" ...): "Đóng"
        }
        GameHarness.press(LEFT); // Nông trại: left of the start, then up
        GameHarness.press(UP);
        if (map.selectedIndex != 0) {
            // keys are not taken while the map settles: tap the node instead
            Point3 node = ((Point3[]) GameHarness.fieldOf(map, "nodes"))[0];
            Camera cam = (Camera) GameHarness.fieldOf(map, "camera");
            int sx = node.x - cam.x;
            int sy = node.y - 10 * FarmBaseScreen.scale - cam.y;
            GameHarness.display().pointerPressed(sx, sy);
            GameHarness.frames(1);
            GameHarness.display().pointerReleased(sx, sy);
            GameHarness.frames(2);
        }
        assertEquals(0, map.selectedIndex);
        GameHarness.fire();
        final FarmScreen farm = FarmScreen.getInstance();
        GameHarness.waitUntil("the farm", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.ownerId == GameMidlet.player.charId && FarmScreen.plots != null
                        && FarmScreen.plots.size() > 0
                        && (GameCanvas.currentScreen == farm || GameCanvas.currentScreen == MenuScreen.getInstance());
            }
        });
        return farm;
    }

    /**
     * Logs in as a new player and enters the own farm from the city map; when auto-care (first
     * farm of the run) asks for a seed the player takes the first, and it is let finish.
     */
    static FarmScreen enterOwnFarm(String name) throws Exception {
        GameHarness.enterCity(name, "mk1");
        final FarmScreen farm = enterFarmFromCityMap();
        long end = System.currentTimeMillis() + 10000;
        while (!"Chăm sóc hoàn tất!".equals(labelOf(FarmScreen.chooseMenu)) && System.currentTimeMillis() < end) {
            if (GameCanvas.currentScreen == MenuScreen.getInstance()) {
                GameHarness.fire();
            }
            GameHarness.frames(2);
        }
        GameHarness.waitUntil("auto-care done", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == farm && "Chăm sóc hoàn tất!".equals(labelOf(FarmScreen.chooseMenu));
            }
        });
        return farm;
    }

    /** "Menu" then "Thoát" (the second row): back to the city map. */
    static void leaveFarm() throws Exception {
        GameHarness.leftSoftKey();
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.press(DOWN);
        GameHarness.leftSoftKey();
        GameHarness.waitForScreen("the city map", CityMapScreen.getInstance());
    }

    /** Taps a map point (unscaled map pixels) and waits until the player stops. */
    static void tapMap(int mx, int my) throws Exception {
        Camera cam = Camera.getInstance();
        int sx = mx * FarmBaseScreen.scale - cam.x;
        int sy = my * FarmBaseScreen.scale - cam.y;
        GameHarness.display().pointerPressed(sx, sy);
        GameHarness.frames(1);
        GameHarness.display().pointerReleased(sx, sy);
        Player me = GameMidlet.player;
        for (int i = 0; i < 100; i++) {
            int x = me.x;
            int y = me.y;
            GameHarness.frames(3);
            if (x == me.x && y == me.y) {
                break;
            }
        }
    }

    /** The bus from the city map drops the player at the bottom of the farm first. */
    static void waitForTheBus() throws Exception {
        GameHarness.waitUntil("the bus", new GameHarness.Check() {
            public boolean ok() {
                return !BusAnimation.running && !GameMidlet.player.hidden;
            }
        });
    }

    /**
     * Walks as a player does by touch: tapping a plot walks to the tile left of it, facing it, so
     * it becomes the plot ahead (selected). From the right the player first steps left of it.
     */
    static void walkTo(final int tileX, final int tileY) throws Exception {
        waitForTheBus();
        if (FarmScreen.selectedTile.x == tileX && FarmScreen.selectedTile.y == tileY) {
            return;
        }
        Player me = GameMidlet.player;
        if (me.x >= tileX * World.tileSize - 12) {
            tapMap(8 * World.tileSize + 12, me.y); // the path left of the plots
        }
        tapMap(tileX * World.tileSize + 12, tileY * World.tileSize + 12);
        assertEquals("selected tile x", tileX, FarmScreen.selectedTile.x);
        assertEquals("selected tile y", tileY, FarmScreen.selectedTile.y);
    }

    /** Moves the popup selection (right/down key) to the row whose label starts with the text. */
    static void selectInPopup(String label) throws Exception {
        assertTrue(GameCanvas.popupMenu.active);
        Vector items = GameHarness.popupMenuRows();
        for (int i = 0; i <= items.size(); i++) {
            Button row = GameHarness.selectedPopupMenuRow();
            if (row.label != null && row.label.startsWith(label)) {
                return;
            }
            GameHarness.press(RIGHT);
        }
        throw new AssertionError("no row " + label);
    }

    static PlantInfo find(Vector list, int id) {
        return PlantInfo.findById(list, id);
    }

    // ---- the jobs ----

    @Test
    public void a_enterOwnFarmFromTheCityMapAndAutoCareTendsIt() throws Exception {
        GameHarness.enterCity("f_me", "mk1");
        final FarmScreen farm = enterFarmFromCityMap();
        assertEquals(24, World.mapId);
        assertEquals(6, FarmScreen.plots.size());
        // auto-care: harvests the two ripe plots, tills, asks for a seed (the player takes the
        // first, "Lúa"), buys seeds (62) and sows, then waters
        GameHarness.waitUntil("the seed choice", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == MenuScreen.getInstance();
            }
        });
        GameHarness.fire();
        GameHarness.waitUntil("auto-care done", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == farm && "Chăm sóc hoàn tất!".equals(labelOf(FarmScreen.chooseMenu));
            }
        });
        assertEquals("Chế độ", labelOf(farm.leftCommand));
        assertEquals(20, find(FarmScreen.produce, 0).count);
        for (int i = 0; i < 6; i++) {
            assertTrue("plot " + i + " sown", plot(i).cropId >= 0);
            assertTrue("plot " + i + " watered", !plot(i).needsWater);
        }
        // 11 rice seeds bought: 6 plots - 5 in store + 10, 20 xu each
        assertEquals(2000 - 11 * 20, GameMidlet.player.money[1]);
        // the pet (its data came after the log-in) is on the farm with its owner
        assertTrue(World.pet.owner == GameMidlet.player && Resources.creatures.containsKey(new Integer(GameMidlet.player.creatureId)));
    }

    @Test
    public void b_walkWithKeysAndPointerSelectsThePlotAhead() throws Exception {
        FarmScreen farm = FarmScreen.getInstance();
        Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        assertTrue(farm.centerCommand.action instanceof FarmRefreshAction); // "Chọn" (auto-care shows its status on it)
        // with the keys: one step further right, the plot ahead is the next one
        Player me = GameMidlet.player;
        int x = me.x;
        for (int i = 0; i < 30 && FarmScreen.selectedTile.x == target.tileX; i++) {
            GameHarness.press(RIGHT);
        }
        assertTrue(me.x > x);
        assertEquals(0, me.direction); // no step back when the key is let go
        assertEquals(plot(3).tileX, FarmScreen.selectedTile.x);
        assertEquals(plot(3).tileY, FarmScreen.selectedTile.y);
    }

    @Test
    public void c_tillAPlantedPlotAfterTheQuestion() throws Exception {
        final Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        GameHarness.fire(); // "Chọn": the plot menu
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.leftSoftKey(); // "Chọn" in the popup: "Làm đất"
        waitForDialog("Bạn muốn phá cây đang có?");
        GameHarness.leftSoftKey(); // "Có"
        GameHarness.waitUntil("the hoe's effect beside the player", new GameHarness.Check() {
            public boolean ok() {
                return toolEffects() == 1;
            }
        });
        GameHarness.waitUntil("the tilled plot", new GameHarness.Check() {
            public boolean ok() {
                return target.cropId == -1 && target.tileStatus == 34 && FarmScreen.actionType == -1 && toolEffects() == 0;
            }
        });
    }

    static int toolEffects() {
        int n = 0;
        for (int i = 0; i < World.objects.size(); i++) {
            if (((MapObject) World.objects.elementAt(i)).type == -2) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void d_sowFromStorage() throws Exception {
        final Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        final int seeds = find(FarmScreen.storage, 0).count;
        GameHarness.fire(); // tilled and empty: the seed popup
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.leftSoftKey(); // "Lúa(n)"
        GameHarness.waitUntil("the sown plot", new GameHarness.Check() {
            public boolean ok() {
                return target.cropId == 0 && target.tileStatus == 37 && find(FarmScreen.storage, 0).count == seeds - 1;
            }
        });
    }

    @Test
    public void e_waterAndUseAPlotItem() throws Exception {
        final Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        target.needsWater = true;
        GameHarness.fire();
        selectInPopup("Tưới nước");
        GameHarness.leftSoftKey(); // "Tưới nước"
        GameHarness.waitUntil("the watered plot", new GameHarness.Check() {
            public boolean ok() {
                return !target.needsWater && FarmScreen.actionType == -1 && target.tileStatus == 37;
            }
        });
        final PlantInfo fertilizer = find(FarmScreen.inventory, 113);
        assertEquals(3, fertilizer.count);
        GameHarness.fire();
        selectInPopup("Phân bón");
        GameHarness.leftSoftKey(); // "Phân bón(3)"
        GameHarness.waitUntil("the fertilizer used", new GameHarness.Check() {
            public boolean ok() {
                return fertilizer.count == 2 && FarmScreen.actionType == -1;
            }
        });
    }

    @Test
    public void f_leaveAndHarvestARipePlot() throws Exception {
        // rice sown by auto-care on plot 0 is ripe 18 s later; leaving and entering again shows it
        long end = System.currentTimeMillis() + 30000;
        FarmScreen farm;
        do {
            leaveFarm();
            assertEquals(0, FarmScreen.plots.size());
            farm = enterFarmFromCityMap();
            if (plot(0).stage != 5) {
                Thread.sleep(2000);
            }
        } while (plot(0).stage != 5 && System.currentTimeMillis() < end);
        final Plot target = plot(0);
        assertEquals(5, target.stage);
        walkTo(target.tileX, target.tileY);
        final int before = find(FarmScreen.produce, 0).count;
        GameHarness.fire();
        GameHarness.waitUntil("the harvest", new GameHarness.Check() {
            public boolean ok() {
                return target.stage == 6 && find(FarmScreen.produce, 0).count == before + 10;
            }
        });
    }

    @Test
    public void g_buyLandWithXu() throws Exception {
        final FarmScreen farm = FarmScreen.getInstance();
        // the buy-land marker stands on the first slot past the owned plots (area 0, slot 6)
        TilePoint area = farm.landAreas[0];
        walkTo(area.x + 6 % 6, area.y + 6 / 6);
        final int money = GameMidlet.player.money[1];
        GameHarness.fire();
        GameHarness.waitUntil("the xu / lượng choice", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return GameCanvas.popupMenu.active || GameCanvas.dialog != null && GameHarness.messageText().indexOf("xu") >= 0;
            }
        });
        GameHarness.leftSoftKey(); // "xu"
        waitForDialog("Mua đất thành công.");
        GameHarness.waitUntil("the grown farm", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.plots.size() == 12;
            }
        });
        assertEquals(money - 1000, GameMidlet.player.money[1]);
        GameHarness.fire();
        // the new land: "Làm đất" tills the empty plot on the client alone, then a seed sows it
        final Plot land = plot(6);
        walkTo(land.tileX, land.tileY);
        final int seeds = find(FarmScreen.storage, 0).count;
        GameHarness.fire();
        GameHarness.leftSoftKey(); // "Làm đất"
        GameHarness.waitUntil("the tilled land", new GameHarness.Check() {
            public boolean ok() {
                return land.tileStatus == 34 && FarmScreen.actionType == -1;
            }
        });
        GameHarness.fire(); // the seed popup
        GameHarness.leftSoftKey(); // "Lúa(n)"
        GameHarness.waitUntil("the new land sown", new GameHarness.Check() {
            public boolean ok() {
                return land.cropId == 0 && find(FarmScreen.storage, 0).count == seeds - 1;
            }
        });
    }

    @Test
    public void h_visitAFriendsFarmWhereAutoCareStealsAndIsCaught() throws Exception {
        final int friendId = new GameHarness.ProtocolClient().registerAndLogIn("f_friend", "mk1");
        final FarmScreen farm = FarmScreen.getInstance();
        final int before = find(FarmScreen.produce, 0).count;
        final int money = GameMidlet.player.money[1];
        makeFriends("f_me", friendId);
        // "Menu" -> "Nông trại" -> "Giao lưu" -> "Bạn bè" -> the friend's row -> "Thăm nông trại" (61);
        // TutorialState restarts auto-care there
        GameHarness.leftSoftKey();
        selectInPopup("Nông trại");
        GameHarness.leftSoftKey();
        selectInPopup("Giao lưu");
        GameHarness.leftSoftKey();
        selectInPopup("Bạn bè");
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the friend list", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == ListScreen.getInstance();
            }
        });
        GameHarness.fire();
        selectInPopup("Thăm nông trại");
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the friend's farm", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.ownerId == friendId && GameCanvas.currentScreen == farm;
            }
        });
        assertEquals("f_friend", GameHarness.fieldOf(farm, "farmName"));
        // auto-care's harvest pass on a friend's farm steals the ripe plot 0, then is caught on plot 1
        waitForDialog("Bạn đã bị bắt.");
        GameHarness.waitUntil("the fine shown at the plot", new GameHarness.Check() {
            public boolean ok() throws Exception {
                Vector texts = (Vector) GameHarness.fieldOf(GameCanvas.class, "floatingTexts");
                return GameMidlet.player.money[1] == money - 30 && "-30".equals(((FloatingText) texts.lastElement()).text);
            }
        });
        assertEquals(before + 2, find(FarmScreen.produce, 0).count);
        GameHarness.fire(); // OK: the caught visitor leaves the farm
        GameHarness.waitForScreen("the city map", CityMapScreen.getInstance());
    }

    /** Makes the two friends in the stand-in server's state. */
    static void makeFriends(String name, int friendId) throws Exception {
        synchronized (GameHarness.stubServer()) {
            ((java.util.Set) GameHarness.fieldOf(GameHarness.serverPlayer(name), "friends")).add(Integer.valueOf(friendId));
        }
    }
}
