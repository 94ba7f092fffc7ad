package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import Nothing.main.GameCanvas;

/** City map jobs against the stand-in server, from the start screen. */
public class CityMapJobsTest {

    /** Labels of the open popup menu. */
    private static Vector menuLabels() throws Exception {
        Vector items = GameHarness.popupMenuRows();
        Vector labels = new Vector();
        for (int i = 0; i < items.size(); i++) {
            labels.addElement(((Button) items.elementAt(i)).label);
        }
        return labels;
    }

    /** Moves down the open popup menu to the row with this label and presses "Chọn". */
    private static void choose(String label) throws Exception {
        int row = menuLabels().indexOf(label);
        assertTrue(label, row >= 0);
        for (int i = 0; i < row; i++) {
            GameHarness.pressDigit(8);
        }
        GameHarness.leftSoftKey();
    }

    private static void openMenu() throws Exception {
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the city-map menu", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.popupMenu.active;
            }
        });
    }

    /** Enters the city map and waits for its song (the first one of the connection). */
    private static void enterCity(String name) throws Exception {
        GameHarness.enterCity(name, "mk1");
        GameHarness.waitUntil("the city's song", new GameHarness.Check() {
            public boolean ok() {
                return MidiPlayer.instance.indexOf("0") >= 0;
            }
        });
    }

    /** Back to the start screen for the next test. */
    @After
    public void backToStart() throws Exception {
        GameHarness.logOutAndReturnToTheStartScreen();
    }

    @Test
    public void browseTheCityMap() throws Exception {
        enterCity("cm_browse");
        final CityMapScreen map = CityMapScreen.getInstance();
        assertEquals(2, map.selectedIndex);
        GameHarness.pressDigit(6);
        assertEquals(1, map.selectedIndex);
        Point3[] nodes = (Point3[]) GameHarness.fieldOf(map, "nodes");
        assertTrue(nodes[1].x > nodes[2].x && nodes[0].y >= 60); // the farm's raised label is on screen
        GameHarness.pressDigit(8);
        assertEquals(4, map.selectedIndex);
        GameHarness.pressDigit(4);
        assertEquals(5, map.selectedIndex);
        GameHarness.pressDigit(2);
        assertEquals(2, map.selectedIndex);
        // the zone labels are drawn
        GameHarness.paintFrame();
        // a drag pans the view, the selection stays
        Camera camera = (Camera) GameHarness.fieldOf(map, "camera");
        GameHarness.frames(20);
        int before = camera.x;
        GameHarness.display().pointerPressed(100, 100);
        GameHarness.frames(1);
        GameHarness.display().pointerDragged(150, 100);
        GameHarness.frames(2);
        GameHarness.display().pointerReleased(150, 100);
        GameHarness.frames(2);
        assertEquals(before + 50, camera.x);
        assertEquals(2, map.selectedIndex);
    }

    @Test
    public void tapTheFarmToGoThereByBus() throws Exception {
        enterCity("cm_farm");
        final CityMapScreen map = CityMapScreen.getInstance();
        Point3[] nodes = (Point3[]) GameHarness.fieldOf(map, "nodes");
        Camera camera = (Camera) GameHarness.fieldOf(map, "camera");
        GameHarness.frames(20);
        // the farm node lies left of the screen: drag it into view, then tap it
        GameHarness.display().pointerPressed(160, 100);
        GameHarness.frames(1);
        GameHarness.display().pointerDragged(60, 100);
        GameHarness.frames(2);
        GameHarness.display().pointerReleased(60, 100);
        GameHarness.frames(2);
        int x = nodes[0].x - camera.x;
        int y = nodes[0].y - camera.y - 10;
        assertTrue("farm node on screen at " + x, x > 0 && x < GameCanvas.width);
        GameHarness.display().pointerPressed(x, y);
        GameHarness.frames(2);
        GameHarness.display().pointerReleased(x, y);
        GameHarness.frames(1);
        assertEquals(0, map.selectedIndex);
        GameHarness.waitUntil("the farm", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == FarmScreen.getInstance();
            }
        });
        assertTrue(BusAnimation.running);
        assertTrue(Nothing.main.GameMidlet.player.hidden);
        GameHarness.paintFrame();
        // the bus drives in and drops the player off (a menu the farm opens on entry is closed)
        for (int i = 0; i < 200 && Nothing.main.GameMidlet.player.hidden; i++) {
            if (GameCanvas.currentScreen != FarmScreen.getInstance()) {
                GameHarness.rightSoftKey();
            }
            GameHarness.frames(2);
        }
        assertFalse(Nothing.main.GameMidlet.player.hidden);
        assertEquals(0, Nothing.main.GameMidlet.player.state);
        assertEquals((World.mapHeight - 1) * World.tileSize - 5, Nothing.main.GameMidlet.player.y);
        GameHarness.paintFrame();
        // once it has gone, "Menu" then "Thoát": it comes back and carries the player away
        FarmJobsTest.waitForTheBus();
        GameHarness.leftSoftKey();
        GameHarness.press(FarmJobsTest.DOWN);
        GameHarness.leftSoftKey();
        assertTrue(BusAnimation.running);
        // only the departing bus tells the server; back on the map the city's song comes again (its menu)
        GameHarness.waitUntil("the city map and its music menu", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == map && GameCanvas.popupMenu.active;
            }
        });
        // the farm again from the city-map menu: the player shows and walks
        GameHarness.rightSoftKey();
        openMenu();
        choose(QuickMenu.getInstance().command.label);
        GameHarness.waitForScreen("the farm", FarmScreen.getInstance());
        x = Nothing.main.GameMidlet.player.x;
        GameHarness.press(FarmJobsTest.RIGHT);
        assertFalse(Nothing.main.GameMidlet.player.hidden);
        assertTrue(Nothing.main.GameMidlet.player.x > x);
    }

    @Test
    public void chooseTheBankThenComeBackAndAnswerTheMusicMenu() throws Exception {
        enterCity("cm_bank");
        final CityMapScreen map = CityMapScreen.getInstance();
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(6);
        assertEquals(6, map.selectedIndex);
        GameHarness.fire();
        // the bank asks the password (PasswordPromptAction); a wrong one is refused
        GameHarness.Check passwordAsked = new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog == GameCanvas.inputDialog;
            }
        };
        GameHarness.waitUntil("the password", passwordAsked);
        GameHarness.typeInDialog("xyz");
        GameHarness.waitUntil("the refusal", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return GameHarness.messageText().equals("Sai m\u1eadt kh\u1ea9u");
            }
        });
        GameHarness.fire(); // "OK"
        GameHarness.fire(); // "Chọn" again
        GameHarness.waitUntil("the password again", passwordAsked);
        GameHarness.typeInDialog("mk1");
        GameHarness.waitUntil("the bank", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == BankScreen.getInstance();
            }
        });
        // "Đóng": back on the city map, the server is told (action 8) and sends the city's song
        // again; the player holds it already, so the music menu asks
        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the music menu", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == map && GameCanvas.popupMenu.active;
            }
        });
        Vector labels = menuLabels();
        assertTrue(GameCanvas.popupMenu.title.startsWith("Nh\u1ea1c "));
        assertEquals(4, labels.size());
        assertTrue(labels.contains(Texts.soundOptions[0]));
        assertTrue(labels.contains(Texts.soundOptions[1]));
        assertTrue(labels.contains(Texts.soundOptions[2]));
        assertTrue(labels.contains("Kh\u00f4ng"));
        choose(Texts.soundOptions[2]);
        assertEquals(0, MidiPlayer.instance.state);
        MidiPlayer.instance.state = -1;
    }

    @Test
    public void cityMapMenuShowsInfoAndGivesTheGame() throws Exception {
        enterCity("cm_menu");
        openMenu();
        Vector labels = menuLabels();
        assertEquals(QuickMenu.getInstance().command.label, labels.elementAt(0));
        assertTrue(labels.contains("C\u00e0i \u0111\u1eb7t"));
        assertTrue(labels.contains("Game kh\u00e1c"));
        assertTrue(labels.contains("Tho\u00e1t"));
        choose("Th\u00f4ng tin");
        assertTrue(GameCanvas.dialog instanceof MessageDialog);
        Vector lines = (Vector) GameHarness.fieldOf(GameCanvas.dialog, "lines");
        assertTrue(Texts.gameInfo.startsWith((String) lines.elementAt(0)));
        GameHarness.fire();
        assertEquals(null, GameCanvas.dialog);
        openMenu();
        choose("T\u1eb7ng game cho..");
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        GameHarness.typeInDialog("0912345678");
        assertEquals(null, GameCanvas.dialog);
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        enterCity("cm_settings");
        openMenu();
        choose("C\u00e0i \u0111\u1eb7t");
        final AvatarSettings settings = AvatarSettings.getInstance();
        assertSame(settings, GameCanvas.currentScreen);
        GameHarness.pressDigit(6); // row 0 on
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(6); // volume 10
        GameHarness.pressDigit(6); // volume 20
        GameHarness.fire(); // "Xong"
        assertSame(CityMapScreen.getInstance(), GameCanvas.currentScreen);
        DataInputStream record = Resources.loadRecord("avatarShowName");
        assertNotNull(record);
        assertEquals(20, record.readByte());
        assertEquals(1, record.readByte());
        assertEquals(2, GameHarness.fieldOf(MidiPlayer.instance, "volume"));
        openMenu();
        choose("C\u00e0i \u0111\u1eb7t");
        assertEquals(20, GameHarness.fieldOf(settings, "volume"));
        assertEquals(1, settings.options[0]);
    }
}
