package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * Farm jobs (issue 5) against the stand-in server, run in order on one log-in ("f_me"), from the
 * start screen. A farm minute lasts 200 ms here (-Dstub.farm.minute), so rice (60 minutes) is
 * ripe 12 s after sowing. Auto-care runs on the first farm entered in a program run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmJobsTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    @BeforeClass
    public static void fastCrops() {
        System.setProperty("stub.farm.minute", "200");
    }

    static Plot plot(int i) {
        return (Plot) FarmScreen.plots.elementAt(i);
    }

    static String labelOf(Button b) {
        return b == null ? null : b.label;
    }

    /** The text of the open message or confirm dialog, "" when none. */
    static String dialogText() throws Exception {
        if (!(GameCanvas.dialog instanceof MessageDialog)) {
            return "";
        }
        Field f = MessageDialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        Vector lines = (Vector) f.get(GameCanvas.dialog);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            b.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        return b.toString();
    }

    static void waitFor(String what, GameHarness.Check check) throws Exception {
        GameHarness.waitUntil(what, check);
    }

    static void waitForDialog(final String text) throws Exception {
        waitFor("\"" + text + "\"", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return dialogText().indexOf(text) >= 0;
            }
        });
    }

    /** From the city map: "Nông trại" (zone 11), picked with the keys. */
    static FarmScreen enterFarmFromCityMap() throws Exception {
        GameHarness.frames(10);
        GameHarness.press(LEFT);
        GameHarness.press(UP);
        assertEquals(0, CityMapScreen.getInstance().selectedIndex);
        GameHarness.fire();
        final FarmScreen farm = FarmScreen.getInstance();
        waitFor("the farm", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.ownerId == GameMidlet.player.charId && FarmScreen.plots != null
                        && FarmScreen.plots.size() > 0
                        && (GameCanvas.currentScreen == farm || GameCanvas.currentScreen == MenuScreen.getInstance());
            }
        });
        // the bus from the city map drops the player at the bottom of the farm
        waitFor("the bus", new GameHarness.Check() {
            public boolean ok() {
                return !BusAnimation.running;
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
        waitFor("auto-care done", new GameHarness.Check() {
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
        GameHarness.fire();
        waitFor("the city map", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == CityMapScreen.getInstance() && GameCanvas.dialog == null;
            }
        });
    }

    /** Walks with the arrow keys until the plot (or land slot) tile is the one selected. */
    static void walkTo(final int tileX, final int tileY) throws Exception {
        Player me = GameMidlet.player;
        for (int i = 0; i < 200; i++) {
            if (FarmScreen.selectedTile.x == tileX && FarmScreen.selectedTile.y == tileY) {
                return;
            }
            int ty = me.y / World.tileSize;
            int px = me.x / World.tileSize;
            int key;
            if (ty != tileY) {
                key = ty < tileY ? DOWN : UP;
                // step off the plot row sideways when the way up or down is the plots themselves
            } else {
                key = px < tileX - 1 ? RIGHT : px > tileX + 1 ? LEFT : px == tileX - 1 ? RIGHT : LEFT;
            }
            GameHarness.display().keyPressed(key);
            GameHarness.frames(3);
            GameHarness.display().keyReleased(key);
            GameHarness.frames(1);
            if (i < 6) System.out.println("STEP key " + key + " me " + me.x + "," + me.y + " held2 " + GameCanvas.keysHeld[2] + " tick " + GameCanvas.tick);
        }
        System.out.println("WALKDBG text [" + dialogText() + "]");
        System.out.println("WALKDBG state " + field(me, "state") + " hidden " + me.hidden + " moveState " + me.moveState + " action " + FarmScreen.actionType + " menu " + GameCanvas.popupMenu.active + " dlg " + GameCanvas.dialog + " popup " + GameCanvas.popup + " screen " + GameCanvas.currentScreen + " chat " + ChatScreen.chatOpen + " target " + me.targetX + "," + me.targetY);
        System.out.println("WALK to " + tileX + "," + tileY + " me " + me.x + "," + me.y + " dir " + me.direction + " map " + World.mapWidth + "x" + World.mapHeight);
        for (int y = 0; y < World.mapHeight; y++) {
            StringBuffer b = new StringBuffer();
            for (int x = 0; x < World.mapWidth; x++) {
                int t = World.tiles[y * World.mapWidth + x];
                b.append(World.tileTypes[y * World.mapWidth + x] == 51 ? "P" : t == 1 ? "#" : t == 14 || t == 100 ? "~" : t == 4 ? "4" : ".");
            }
            System.out.println(b);
        }
        assertEquals("selected tile x", tileX, FarmScreen.selectedTile.x);
        assertEquals("selected tile y", tileY, FarmScreen.selectedTile.y);
    }

    static PlantInfo find(Vector v, int id) {
        return PlantInfo.findById(v, id);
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
        waitFor("the seed choice", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == MenuScreen.getInstance();
            }
        });
        GameHarness.fire();
        waitFor("auto-care done", new GameHarness.Check() {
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
    }

    @Test
    public void b_walkWithKeysAndPointerSelectsThePlotAhead() throws Exception {
        FarmScreen farm = FarmScreen.getInstance();
        Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        assertTrue(farm.centerCommand == FarmScreen.chooseMenu);
        // a tap on a plot tile walks there
        Player me = GameMidlet.player;
        int startX = me.x;
        Plot other = plot(5);
        Camera cam = Camera.getInstance();
        int sx = other.tileX * World.tileSize * FarmBaseScreen.scale - cam.x + 4;
        int sy = other.tileY * World.tileSize * FarmBaseScreen.scale - cam.y + 12;
        GameHarness.display().pointerPressed(sx, sy);
        GameHarness.frames(1);
        GameHarness.display().pointerReleased(sx, sy);
        GameHarness.frames(40);
        assertTrue("walked " + startX + " -> " + me.x, me.x != startX);
    }

    @Test
    public void c_tillAPlantedPlotAfterTheQuestion() throws Exception {
        final Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        GameHarness.fire(); // "Chọn": the plot menu
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.fire(); // "Làm đất"
        waitForDialog("Bạn muốn phá cây đang có?");
        GameHarness.leftSoftKey(); // "Có"
        waitFor("the tilled plot", new GameHarness.Check() {
            public boolean ok() {
                return target.cropId == -1 && target.tileStatus == 34 && FarmScreen.actionType == -1;
            }
        });
    }

    @Test
    public void d_sowFromStorage() throws Exception {
        final Plot target = plot(2);
        walkTo(target.tileX, target.tileY);
        final int seeds = find(FarmScreen.storage, 0).count;
        GameHarness.fire(); // tilled and empty: the seed popup
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.fire(); // "Lúa(n)"
        waitFor("the sown plot", new GameHarness.Check() {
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
        GameHarness.press(RIGHT);
        GameHarness.fire(); // "Tưới nước"
        waitFor("the watered plot", new GameHarness.Check() {
            public boolean ok() {
                return !target.needsWater && FarmScreen.actionType == -1 && target.tileStatus == 37;
            }
        });
        final PlantInfo fertilizer = find(FarmScreen.inventory, 113);
        assertEquals(3, fertilizer.count);
        GameHarness.fire();
        GameHarness.press(RIGHT);
        GameHarness.press(RIGHT);
        GameHarness.fire(); // "Phân bón(3)"
        waitFor("the fertilizer used", new GameHarness.Check() {
            public boolean ok() {
                return fertilizer.count == 2 && FarmScreen.actionType == -1;
            }
        });
    }

    @Test
    public void f_leaveAndHarvestARipePlot() throws Exception {
        // rice sown by auto-care on plot 0 is ripe 12 s later; leaving and entering again shows it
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
        waitFor("the harvest", new GameHarness.Check() {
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
        waitFor("the xu / lượng choice", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return GameCanvas.popupMenu.active || GameCanvas.dialog != null && dialogText().indexOf("xu") >= 0;
            }
        });
        GameHarness.fire(); // "xu"
        waitForDialog("Mua đất thành công.");
        waitFor("the grown farm", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.plots.size() == 12;
            }
        });
        assertEquals(money - 1000, GameMidlet.player.money[1]);
        GameHarness.fire();
    }

    @Test
    public void h_visitAFriendsFarmAndSteal() throws Exception {
        final int friendId = Friend2.register("f_friend");
        final FarmScreen farm = FarmScreen.getInstance();
        FarmScreen.sendCropAction(friendId);
        waitFor("the friend's farm", new GameHarness.Check() {
            public boolean ok() {
                return FarmScreen.ownerId == friendId && GameCanvas.currentScreen == farm;
            }
        });
        assertEquals("f_friend", field(farm, "farmName"));
        farm.processStorage();
        waitForDialog("Không thể vào.");
        GameHarness.fire();
        final Plot ripe = plot(0);
        assertEquals(5, ripe.stage);
        walkTo(ripe.tileX, ripe.tileY);
        final int before = find(FarmScreen.produce, 0).count;
        GameHarness.fire();
        waitFor("the theft", new GameHarness.Check() {
            public boolean ok() {
                return find(FarmScreen.produce, 0).count == before + 2;
            }
        });
        assertEquals(20, ripe.stolenCount);
        GameHarness.fire();
        waitForDialog("Đừng tham lam quá.");
        GameHarness.fire();
        // a second theft on this farm gets the visitor caught
        walkTo(plot(1).tileX, plot(1).tileY);
        GameHarness.fire();
        waitForDialog("Bạn đã bị bắt.");
        GameHarness.fire();
        assertEquals(0, FarmScreen.plots.size());
    }

    static Object field(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // in a superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Another player, on a connection of its own: registers and logs in, and keeps its farm. */
    static final class Friend2 {
        static int register(String name) throws Exception {
            Socket s = new Socket("127.0.0.1", GameHarness.PORT);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            in.read();
            int len = (in.read() << 8) | in.read();
            byte[] raw = new byte[len];
            new DataInputStream(in).readFully(raw);
            byte[] key = new byte[raw[0]];
            System.arraycopy(raw, 1, key, 0, key.length);
            for (int j = 0; j < key.length - 1; j++) {
                key[j + 1] ^= key[j];
            }
            int[] pos = new int[2];
            send(out, key, pos, -30, name);
            readUntil(in, key, pos, 6);
            send(out, key, pos, 1, name);
            DataInputStream ok = readUntil(in, key, pos, 2);
            return ok.readInt();
        }

        static void send(OutputStream out, byte[] key, int[] pos, int command, String name) throws Exception {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeUTF(name);
            d.writeUTF("mk1");
            byte[] body = b.toByteArray();
            byte[] frame = new byte[3 + body.length];
            frame[0] = (byte) command;
            frame[1] = (byte) (body.length >> 8);
            frame[2] = (byte) body.length;
            System.arraycopy(body, 0, frame, 3, body.length);
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[pos[0]++ % key.length];
            }
            out.write(frame);
            out.flush();
        }

        static DataInputStream readUntil(InputStream in, byte[] key, int[] pos, int command) throws Exception {
            while (true) {
                int c = (byte) ((in.read() ^ key[pos[1]++ % key.length]) & 255);
                int len = (((in.read() ^ key[pos[1]++ % key.length]) & 255) << 8) | ((in.read() ^ key[pos[1]++ % key.length]) & 255);
                byte[] body = new byte[len];
                for (int i = 0; i < len; i++) {
                    body[i] = (byte) (in.read() ^ key[pos[1]++ % key.length]);
                }
                if (c == command) {
                    return new DataInputStream(new java.io.ByteArrayInputStream(body));
                }
            }
        }
    }
}
