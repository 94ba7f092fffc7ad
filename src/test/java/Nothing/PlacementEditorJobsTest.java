/*
 * Drives the farm's placement editor with keys and checks the server player's object list after
 * each step. The tests cover placing an object, a refused placement on a taken cell, painting a
 * placed object on the farm, rotating and undoing, and buying onto a free cell. The static panel
 * survives between tests, so only the first open() enters the farm; later calls close the dialog
 * and the old panel and reopen the editor. open() leaves the cursor on a free cell whose right
 * neighbour is also free, and the tests rely on this when they step right after a refusal.
 */
package Nothing;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/** Placement editor: farm "Menu" -> "Nông trại" -> "Trang trí", then keys, against the stand-in. */
public class PlacementEditorJobsTest {
    /**
     * Editor opened by the previous test; null until the first open() in this class enters the
     * farm.
     */
    private static PlotPanel panel;

    /** The own farm (once), then the editor with its cursor on a free cell whose right neighbour is free. */
    private static void open() throws Exception {
        if (panel == null) {
            FarmJobsTest.enterOwnFarm("placer");
        } else {
            // Closes the dialog and the panel while holding the lock on GameCanvas.class, the same
            // lock the table tests take around direct screen-state changes.
            synchronized (GameCanvas.class) {
                GameCanvas.closeDialog();
                panel.close();
            }
        }
        FarmJobsTest.waitForTheBus();
        menu("Nông trại");
        FarmJobsTest.selectInPopup("Trang trí");
        GameHarness.leftSoftKey();
        // After "Trang trí" is confirmed, the current screen is the plot editor.
        panel = (PlotPanel) GameCanvas.currentScreen;
        // objectAt returns a negative value for a free cell, so the loop stops once both the
        // cursor cell and its right neighbour are free. It gives up after 30 steps. For example,
        // if x = 3 is taken and 4 and 5 are free, one press is enough.
        for (int i = 0; i < 30 && (FarmField.objectAt(cursorX(), cursorY()) >= 0 || FarmField.objectAt(cursorX() + 1, cursorY()) >= 0); i++) {
            GameHarness.press(FarmJobsTest.RIGHT);
        }
    }

    private static void menu(String row) throws Exception {
        // A soft key opens the menu, the row is picked in the popup, and a second soft key
        // confirms it.
        GameHarness.leftSoftKey();
        FarmJobsTest.selectInPopup(row);
        GameHarness.leftSoftKey();
    }

    private static int cursorX() {
        return FarmField.getCursorX(panel.field);
    }

    private static int cursorY() {
        return FarmField.getCursorY(panel.field);
    }

    /** Part of the stand-in's {id, code, x, y, orientation} of the object; the count for no such id. */
    private static int serverObjectPart(int id, int part) throws Exception {
        // Each entry is {id, code, x, y, orientation}, so part 2 is x and part 4 is the
        // orientation. An id that matches no entry returns the list size, which makes
        // serverObjectPart(-1, 0) the object count.
        List<int[]> all = (List<int[]>) GameHarness.fieldOf(GameHarness.serverPlayer("placer"), "objects");
        for (int[] object : all) {
            if (object[0] == id) {
                return object[part];
            }
        }
        return all.size();
    }

    private static void waitServer(final int id, final int part, final int value) throws Exception {
        // Placements reach the server over the connection after the key press, so the value is
        // polled instead of read once.
        GameHarness.waitUntil("the stand-in's object", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return serverObjectPart(id, part) == value;
            }
        });
    }

    @Test
    public void placeAnObjectButNotOnATakenCell() throws Exception {
        open();
        // The first fire picks "Chọn" and the second confirms at the cursor; the server's x and y
        // for the object then match the cursor.
        int first = ((FarmObject) PlotPanel.getSelection(panel)).id;
        GameHarness.fire(); // "Chọn", then OK
        GameHarness.fire();
        waitServer(first, 2, cursorX());
        assertEquals(cursorY(), serverObjectPart(first, 3));
        GameHarness.press('#'); // the next slot
        int second = ((FarmObject) PlotPanel.getSelection(panel)).id;
        // The second object's server x, kept to prove that the refused placement changes nothing.
        int x = serverObjectPart(second, 2);
        GameHarness.fire();
        GameHarness.fire(); // OK on the taken cell: nothing, still placing
        GameHarness.frames(5);
        assertNotNull(panel.field.placingObject);
        assertEquals(x, serverObjectPart(second, 2));
        // One step right lands on the neighbour that open() found free, so this placement goes
        // through.
        GameHarness.press(FarmJobsTest.RIGHT);
        GameHarness.fire();
        waitServer(second, 2, cursorX());
    }

    @Test
    public void placedObjectsShowOnTheFarm() throws Exception {
        open();
        GameHarness.press(FarmJobsTest.UP); // up and right: off the player's column
        GameHarness.press(FarmJobsTest.RIGHT);
        // The selected item's code decides which colour the farm should paint.
        int code = ((InventoryItem) PlotPanel.getSelection(panel)).code;
        SoundPlayer.getInstance().stop();
        GameHarness.fire();
        GameHarness.fire();
        assertNotNull(GameHarness.fieldOf(SoundPlayer.getInstance(), "current")); // the place sound, /s5.mid
        int x = cursorX(), y = cursorY();
        GameHarness.rightSoftKey(); // "Đóng"
        GameHarness.waitForScreen("the farm", FarmScreen.getInstance());
        GameHarness.frames(30);
        int[] rgb = new int[1];
        int scale = FarmBaseScreen.scale;
        // Samples 12 units right of the tile's left edge and 3 above its bottom edge, scaled and
        // shifted by the camera. For example, tile (2, 5) with a tileSize of 16 and a scale of 2
        // gives x = (32 + 12) * 2 − camera x = 88 − camera x, and y = (96 − 3) * 2 − camera y =
        // 186 − camera y.
        GameHarness.paintFrame().getRGB(rgb, 0, 1, (x * World.tileSize + 12) * scale - Camera.getInstance().x, ((y + 1) * World.tileSize - 3) * scale - Camera.getInstance().y, 1, 1);
        // Code 300 gives one colour; any other code gives the other.
        assertEquals(code == 300 ? 0xD06090 : 0x9060D0, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void rotateThenUndo() throws Exception {
        open();
        FarmObject object = (FarmObject) PlotPanel.getSelection(panel);
        // The server x before placing, which undo should restore.
        int x = serverObjectPart(object.id, 2);
        GameHarness.fire();
        GameHarness.fire();
        waitServer(object.id, 2, cursorX());
        // Expected orientation after "Xoay": 2 − o, so 0 gives 2 and 1 gives 1.
        int turned = 2 - serverObjectPart(object.id, 4);
        menu("Chọn ô");
        menu("Xoay");
        waitServer(object.id, 4, turned);
        menu("Hoàn tác");
        waitServer(object.id, 2, x);
        // After undo, the client field holds the object exactly when its earlier server x was not
        // negative.
        assertEquals(x >= 0, FarmField.objects.contains(object));
    }

    @Test
    public void buyOntoAFreeCellOnly() throws Exception {
        open();
        final int xu = GameMidlet.player.money[1];
        // An id of −1 matches no object, so this is the current object count.
        int count = serverObjectPart(-1, 0);
        menu("Mua");
        GameHarness.waitUntil("the purchase", new GameHarness.Check() {
            public boolean ok() {
                // Waits for both the 150 xu charge and an object on the cursor cell, since the two
                // updates can arrive separately.
                return GameMidlet.player.money[1] == xu - 150 && FarmField.objectAt(cursorX(), cursorY()) >= 0;
            }
        });
        assertEquals(count + 1, serverObjectPart(-1, 0));
        GameHarness.fire(); // the message
        menu("Mua"); // on the now taken cell
        GameHarness.waitUntil("the refusal", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return GameHarness.messageText().startsWith("Chỗ này đã có");
            }
        });
        // The refused purchase leaves the count one above where it started.
        assertEquals(count + 1, serverObjectPart(-1, 0));
    }
}
