/*
 * Checks account flows of the running game (registering, logging in, the city list, changing the
 * password, logging out, losing the connection and exiting) by pressing keys through GameHarness
 * and then polling the canvas until the expected screen or message dialog appears. Each test
 * begins at the start screen through backToStart and uses its own account name, because the server
 * remembers registered names and refuses a second registration of the same name. Tests run in name
 * order, so zzExitOnTheStartScreenEndsTheMidlet comes last: it ends the MIDlet and the game loop
 * that every other test drives.
 */
package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/** Account jobs against the stand-in server, from the start screen (the MIDlet's exit runs last). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

    /** Every test starts on the start screen, logged out. */
    @Before
    public void backToStart() throws Exception {
        GameHarness.backToTheStartScreenLoggedOut();
    }

    @Test
    public void cityListReachesTheListScreenAndReloads() throws Exception {
        toCityList("acc_list", "mk");
        CityListScreen list = GameCanvas.cityList;
        // The server's list holds three cities; index 2, with server id 3, is the city the
        // closed-city test selects.
        assertEquals(3, list.items.size());
        assertEquals("Thành Phố 1", list.cityName(0));
        assertEquals(3, list.serverIds[2]);
        GameHarness.leftSoftKey(); // "Cập nhật"
        // The reload counts as finished only when retrying has cleared and no dialog, such as the
        // loading one, is still up.
        GameHarness.waitUntil("the reloaded list", new GameHarness.Check() {
            public boolean ok() {
                return !GameCanvas.cityList.retrying && GameCanvas.dialog == null;
            }
        });
        // The reload refills the same CityListScreen object and keeps it current.
        assertSame(list, GameCanvas.currentScreen);
    }

    @Test
    public void choosingACityEntersIt() throws Exception {
        toCityList("acc_choose", "mk");
        // Digit 8 is down in the keypad mapping, so this selects index 1, which the asserts expect
        // to be "Thành Phố 2" with server id 2.
        GameHarness.pressDigit(8);
        GameHarness.fire();
        GameHarness.waitForScreen("the city map", CityMapScreen.getInstance());
        assertEquals("Thành Phố 2", GameMidlet.session.serverName);
        assertEquals(2, GameCanvas.cityList.serverId);
        assertFalse(GameCanvas.cityList.connecting);
    }

    @Test
    public void closedCityOffersReloadThenTellsItIsClosed() throws Exception {
        toCityList("acc_closed", "mk");
        // The loop has no bound and ends only once the selection reaches index 2.
        while (GameCanvas.cityList.selectedIndex != 2) {
            GameHarness.pressDigit(8); // down to the last city, which is closed
        }
        GameHarness.fire();
        waitForText("Kết nối thất bại");
        GameHarness.leftSoftKey(); // "Có": ReloadCitiesAction
        GameHarness.waitUntil("the reloaded list", new GameHarness.Check() {
            public boolean ok() {
                return !GameCanvas.cityList.retrying && GameCanvas.dialog == null;
            }
        });
        // After the reload, the second try on the same city gets the paused-city message instead
        // of the connection failure, and the list stays current.
        GameHarness.fire();
        waitForText("Thành phố này đang tạm dừng hoạt động");
        assertSame(GameCanvas.cityList, GameCanvas.currentScreen);
    }

    @Test
    public void registeringATakenNameIsRefused() throws Exception {
        register("acc_taken", "mk");
        // Registering the same name again with another password is refused, which leaves the
        // log-in form current with registering cleared.
        GameHarness.submitLoginForm("acc_taken", "khac", true);
        waitForText("Tên đăng nhập đã có người dùng");
        assertSame(LoginScreen.getInstance(), GameCanvas.currentScreen);
        assertFalse(LoginScreen.getInstance().registering);
    }

    @Test
    public void logInWithAWrongPasswordIsRefused() throws Exception {
        register("acc_wrong", "mk");
        GameHarness.submitLoginForm("acc_wrong", "sai", false);
        waitForText("Sai mật khẩu");
        assertFalse(GameMidlet.session.loggedIn);
        // Fire dismisses the error dialog, which would otherwise take the keys meant for the next
        // form.
        GameHarness.fire();
        GameHarness.submitLoginForm("acc_wrong", "MK", false); // lower-cased like the registration
        GameHarness.waitForScreen("the city list", GameCanvas.cityList);
        assertTrue(GameMidlet.session.loggedIn);
    }

    @Test
    public void changePasswordFromTheCityMapMenu() throws Exception {
        // "adg" is typed as keys 2, 3 and 4 by fillPasswordForm, so only letters from its table
        // can appear in these passwords.
        GameHarness.enterCity("acc_pass", "adg");
        openMenuItem("Đổi mật khẩu");
        fillPasswordForm("jmp", "tw", "tw"); // a wrong old password
        GameHarness.fire(); // "Xong"
        waitForText("Mật khẩu cũ không đúng");
        GameHarness.fire();
        openMenuItem("Đổi mật khẩu");
        fillPasswordForm("adg", "tw", "tw");
        GameHarness.fire();
        waitForText("Đổi mật khẩu thành công");
        GameHarness.fire();
        // Logging out and back in with the old password, then the new one, shows that the server
        // stored the change and not only the form.
        backToStart();
        GameHarness.submitLoginForm("acc_pass", "adg", false);
        waitForText("Sai mật khẩu");
        GameHarness.fire();
        GameHarness.submitLoginForm("acc_pass", "tw", false);
        GameHarness.waitForScreen("the city list", GameCanvas.cityList);
    }

    @Test
    public void changePasswordFromTheSocialMenu() throws Exception {
        GameHarness.enterCity("acc_pass2", "adg");
        openMenuItem("Giao lưu");
        // At most 10 presses down; if no row matches by then, the left soft key picks whichever
        // row is selected.
        for (int i = 0; i < 10 && !GameHarness.selectedPopupMenuRow().label.equals("Đổi mật khẩu"); i++) {
            GameHarness.pressDigit(8);
        }
        GameHarness.leftSoftKey(); // PasswordChangeAction: the form as the popup
        fillPasswordForm("adg", "tw", "tw");
        GameHarness.fire(); // "Xong": PasswordSaveAction
        waitForText("Đổi mật khẩu thành công");
        assertNull(GameCanvas.popup);
        // fieldOf reads the account record on the server side, so this confirms that the stored
        // password is now "tw".
        assertEquals("tw", GameHarness.fieldOf(GameHarness.serverPlayer("acc_pass2"), "password"));
    }

    @Test
    public void passwordFormShowsItsFiveMessages() throws Exception {
        GameHarness.enterCity("acc_form", "adg");
        // Cases in order: empty old, empty new, empty confirmation, confirmation unlike the new
        // one, new equal to the old. Case i is matched to Texts.passwordErrors[i], so that array
        // must keep this order.
        String[][] cases = {{"", "j", "j"}, {"a", "", "j"}, {"a", "j", ""}, {"a", "j", "m"}, {"a", "a", "a"}};
        for (int i = 0; i < cases.length; i++) {
            openMenuItem("Đổi mật khẩu");
            fillPasswordForm(cases[i][0], cases[i][1], cases[i][2]);
            GameHarness.fire();
            waitForText(Texts.passwordErrors[i]);
            GameHarness.fire();
        }
    }

    @Test
    public void logOutFromTheCityMapMenu() throws Exception {
        GameHarness.enterCity("acc_out", "mk");
        openMenuItem("Thoát");
        waitForText("Bạn có muốn thoát?");
        GameHarness.leftSoftKey(); // "Có": LogoutCommand
        GameHarness.waitForScreen("the start screen", StartScreen.getInstance());
        assertFalse(Connection.getInstance().isConnected());
        assertFalse(GameMidlet.session.loggedIn);
        // The wait gives a late connection-lost message time to appear; a log-out must not be
        // reported as a lost connection.
        Thread.sleep(700);
        assertNull("no connection-lost message after a log-out", GameCanvas.dialog);
    }

    @Test
    public void serverClosingTheSocketShowsConnectionLost() throws Exception {
        GameHarness.enterCity("acc_lost", "mk");
        // Waiting 600 ms puts the drop after the first 500 ms of the connection, the early window
        // that earlyDropReconnectsAndRepeatsTheRequest expects to reconnect, so here the loss is
        // shown instead.
        Thread.sleep(600);
        GameHarness.ProtocolClient other = new GameHarness.ProtocolClient();
        other.logIn("acc_lost", "mk"); // the server drops the game's connection
        waitForText("Mất kết nối");
        assertFalse(GameMidlet.session.loggedIn);
        GameHarness.fire(); // "OK": RestartAction
        GameHarness.waitForScreen("the start screen", StartScreen.getInstance());
        // The restart closes the chat and returns gameState to 0.
        assertFalse(ChatScreen.chatOpen);
        assertEquals(0, GameMidlet.gameState);
        other.close();
    }

    @Test
    public void earlyDropReconnectsAndRepeatsTheRequest() throws Exception {
        register("acc_early", "mk");
        backToStart(); // the log-in below opens a new connection
        GameHarness.submitLoginForm("acc_early", "mk", false);
        GameHarness.waitUntil("the log-in reply", new GameHarness.Check() {
            public boolean ok() {
                return GameMidlet.session.loggedIn;
            }
        });
        // The time is measured before the second client logs in, and the assert below checks that
        // the drop falls well inside the 500 ms window.
        long sinceConnect = System.currentTimeMillis() - Connection.getInstance().startTime;
        // at once (within 500 ms of the connect) the account logs in elsewhere: the server drops the game
        GameHarness.ProtocolClient other = new GameHarness.ProtocolClient();
        other.logIn("acc_early", "mk");
        assertTrue("drop " + sinceConnect + " ms after the connect", sinceConnect < 400);
        // After the drop, the game should connect again and resend the log-in by itself, ending on
        // the city list.
        Thread.sleep(500);
        GameHarness.waitUntil("the log-in sent again", new GameHarness.Check() {
            public boolean ok() {
                return Connection.getInstance().isConnected() && GameMidlet.session.loggedIn;
            }
        });
        GameHarness.waitForScreen("the city list", GameCanvas.cityList);
        other.close();
    }

    @Test
    public void forgottenPasswordRowShowsTheHint() throws Exception {
        // The selection is reset to the top row so that two presses down reach "Quên mật khẩu" at
        // index 2.
        StartScreen.getInstance().selectedIndex = 0;
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(8); // "Quên mật khẩu": ShowPasswordHintCommand
        GameHarness.fire();
        waitForText("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy mật khẩu.");
        GameHarness.fire();
    }

    @Test
    public void zzExitOnTheStartScreenEndsTheMidlet() throws Exception {
        // From the top row, three presses down reach "Thoát" at index 3.
        StartScreen.getInstance().selectedIndex = 0;
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(8); // "Thoát": ExitGameCommand
        GameHarness.fire();
        GameHarness.waitUntil("the MIDlet to end", new GameHarness.Check() {
            public boolean ok() {
                // A null context from MicroEmulator's MIDletBridge is taken to mean the MIDlet has
                // ended.
                return org.microemu.MIDletBridge.getMIDletContext(GameMidlet.instance) == null;
            }
        });
        // The loop steps about every 60 ms, so a running loop would add several ticks in 300 ms;
        // an unchanged tick shows that stop took effect.
        int tick = GameCanvas.tick;
        Thread.sleep(300);
        assertEquals("the game loop has stopped", tick, GameCanvas.tick);
    }

    // ---- steps ----

    /** Waits for the message dialog to show text that starts with start. */
    private static void waitForText(final String start) throws Exception {
        try {
            GameHarness.waitUntil("\"" + start + "\"", new GameHarness.Check() {
                public boolean ok() throws Exception {
                    return GameCanvas.dialog instanceof MessageDialog && GameHarness.messageText().startsWith(start);
                }
            });
        } catch (AssertionError e) {
            // The timeout message is rebuilt with the current screen, the dialog and its text, so
            // a failure shows what came up instead.
            throw new AssertionError(e.getMessage() + "; shown: " + GameCanvas.currentScreen + ", " + GameCanvas.dialog
                    + (GameCanvas.dialog instanceof MessageDialog ? " " + GameHarness.messageText() : ""));
        }
    }

    private static void register(String name, String password) throws Exception {
        GameHarness.submitLoginForm(name, password, true);
        waitForText("Đăng ký thành công");
        // Fire dismisses the success message; the form keeps the typed name and password, which
        // toCityList then submits.
        GameHarness.fire();
        GameHarness.waitForScreen("the log-in form", LoginScreen.getInstance());
    }

    private static void toCityList(String name, String password) throws Exception {
        register(name, password);
        GameHarness.leftSoftKey(); // "Đăng nhập" with what was typed
        GameHarness.waitForScreen("the city list", GameCanvas.cityList);
    }

    /** "Menu" on the city map, down to the row with this label, "Chọn". */
    private static void openMenuItem(String label) throws Exception {
        GameHarness.leftSoftKey();
        for (int i = 0; i < 10 && !GameHarness.selectedPopupMenuRow().label.equals(label); i++) {
            GameHarness.pressDigit(8);
        }
        GameHarness.leftSoftKey(); // "Chọn"
    }

    /** Types the three password fields on the keypad, one letter a key (2 a, 3 d, 4 g, 5 j, 6 m, 7 p, 8 t, 9 w). */
    private static void fillPasswordForm(String... values) throws Exception {
        // The form opens as the dialog when chosen from the city map menu and as the popup when
        // chosen from the social menu.
        GameHarness.waitUntil("the password form", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog == InputDialog.getInstance() || GameCanvas.popup == InputDialog.getInstance();
            }
        });
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < values[i].length(); k++) {
                // The two leading spaces shift the letters so each index is its key: 'a' gives 2,
                // 't' 8, 'w' 9, so "tw" presses 8 then 9.
                GameHarness.pressDigit("  adgjmptw".indexOf(values[i].charAt(k)));
            }
            // Down follows every value, including the last, and an empty value just moves to the
            // next field.
            GameHarness.press(FarmJobsTest.DOWN); // down to the next field
        }
    }
}
