/*
 * Drives the game through GameHarness key presses from the logged-out start screen into the city
 * bank, then checks screen singletons, dialogs and the player's money array once the server has
 * replied. Most tests reach the bank through openBank or the account grid through openAccount,
 * press keys, and wait in polling loops for messages or screen changes that the server causes.
 * Private screen state is read reflectively with GameHarness.fieldOf. The static GameCanvas and
 * GameMidlet fields are shared by every test, so each test starts from the reset in backToStart.
 */
package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * Bank, spin, tasks, store, offers and entries against the stand-in server, from the
 * start screen: the bank is the city map's zone "Ngân hàng"; its rows without an address open the
 * server's services (account grid, amount and text entries), the grid opens the stores.
 */
public class BankJobsTest {

    /** Every test starts on the start screen, logged out. */
    @Before
    public void backToStart() throws Exception {
        // Resetting before each test keeps the shared static screen and player state from leaking
        // between tests, so tests may run in any order.
        GameHarness.backToTheStartScreenLoggedOut();
    }

    /**
     * Passing a Class to fieldOf reads a static field, so every tooltip check sees the lines of
     * the currently selected grid cell.
     */
    private static Vector tooltip() throws Exception {
        return (Vector) GameHarness.fieldOf(MenuScreen.class, "tooltipLines");
    }

    /**
     * The tests use indexes 0, 1 and 2 of the money array and assert only the changes that each
     * action makes to them.
     */
    private static int money(int i) {
        return GameMidlet.player.money[i];
    }

    /**
     * This is package-visible because ChatJobsTest also waits on server notices with it. It polls
     * because the text arrives from the server asynchronously.
     */
    static void waitMessage(final String text) throws Exception {
        GameHarness.waitUntil("the message " + text, new GameHarness.Check() {
            public boolean ok() throws Exception {
                return text.equals(GameHarness.messageText());
            }
        });
    }

    /**
     * The check compares by identity, so it passes only when that exact dialog instance is the one
     * shown.
     */
    private static void waitDialog(final FarmBaseScreen dialog) throws Exception {
        GameHarness.waitUntil("the dialog", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog == dialog;
            }
        });
    }

    /** The server's text, then the account grid sent again (a new tab list). */
    static void waitMessageAndGrid(String text, final Object tabs) throws Exception {
        waitMessage(text);
        GameHarness.waitUntil("the grid again", new GameHarness.Check() {
            public boolean ok() throws Exception {
                // The grid counts as sent again only when the tabs field holds a different object,
                // so callers must capture tabs before the action that triggers the resend.
                return GameHarness.fieldOf(MenuScreen.getInstance(), "tabs") != tabs;
            }
        });
    }

    static void closeMessage() {
        // This takes the GameCanvas class lock, as the paint call in gridRowsShowTheirTooltips
        // does, so the close cannot interleave with other code that holds that lock.
        synchronized (GameCanvas.class) {
            GameCanvas.closeDialog();
        }
    }

    /** City map node 2 -> 5 -> 6 ("Ngân hàng"), Chọn, the password: zone 10, then the bank panel. */
    private static BankScreen openBank(String name, int cityRow) throws Exception {
        // cityRow picks the city; in these tests the bank's tabIndex then equals it (row 0 gives
        // tab 0, row 1 gives tab 1).
        GameHarness.enterCity(name, "mk1", cityRow);
        GameHarness.press(FarmJobsTest.DOWN);
        GameHarness.press(FarmJobsTest.RIGHT);
        // Failing here shows that the key path drifted before Fire selects the wrong zone.
        assertEquals(6, CityMapScreen.getInstance().selectedIndex);
        GameHarness.fire();
        waitDialog(GameCanvas.inputDialog); // the password first
        GameHarness.typeInDialog("mk1");
        GameHarness.waitForScreen("the bank", BankScreen.getInstance());
        return BankScreen.getInstance();
    }

    /** Bank row 1 "Tài khoản của tôi" (no address): option 3 -> the account grid. */
    static MenuScreen openAccount(String name) throws Exception {
        openBank(name, 0);
        // Digit 8 moves the bank selection down one row, as openAStoreAndBuyAnOffer confirms, so
        // this selects row 1.
        GameHarness.pressDigit(8);
        GameHarness.leftSoftKey();
        GameHarness.waitForScreen("the account grid", MenuScreen.getInstance());
        return MenuScreen.getInstance();
    }

    @Test
    public void bankListsTopUpRowsAndTheSummary() throws Exception {
        BankScreen bank = openBank("bk_list", 0);
        assertEquals(0, bank.tabIndex);
        assertEquals(5, bank.items.size());
        assertEquals("Nạp lượng qua SMS", ((ListEntry) bank.items.elementAt(0)).text);
        assertTrue(((ListEntry) bank.items.elementAt(0)).target.startsWith("sms:"));
        assertEquals("Nạp tiền", bank.leftCommand.label);
        assertEquals(2000, money(1));
        // Digit 6 switches the bank to mode 1, which drops the left command and shows the account
        // status; digit 4 switches it back to mode 0.
        GameHarness.pressDigit(6);
        assertEquals(1, GameHarness.fieldOf(bank, "mode"));
        assertEquals("bk_list", GameMidlet.player.name);
        assertNull(bank.leftCommand);
        assertEquals("Tài khoản thường", AccountInfo.getStatusLine());
        GameHarness.pressDigit(4);
        assertEquals(0, GameHarness.fieldOf(bank, "mode"));
        GameHarness.rightSoftKey();
        GameHarness.waitForScreen("the city map", CityMapScreen.getInstance());
    }

    @Test
    public void cardFormIsRefused() throws Exception {
        BankScreen bank = openBank("bk_card", 0);
        // Four steps down from row 0 reach row 4, the last of the five bank rows.
        for (int i = 0; i < 4; i++) {
            GameHarness.pressDigit(8);
        }
        GameHarness.leftSoftKey(); // "Nạp tiền" on the card row: the form
        GameHarness.leftSoftKey(); // empty fields are refused
        waitMessage("Bạn chưa nhập đủ mã thẻ và số seri");
        closeMessage();
        GameHarness.pressDigit(1);
        GameHarness.press(FarmJobsTest.DOWN); // Down: the serial
        GameHarness.pressDigit(2);
        GameHarness.leftSoftKey();
        waitMessage("Thẻ không hợp lệ.");
        closeMessage();
        // The card code "1" and the serial "2" remain in their buttons after the refusal.
        assertEquals("12", bank.ownerButton.getText() + bank.memberButton.getText());
        GameHarness.fire(); // "Đóng"
        assertTrue(!bank.detailOpen && GameCanvas.currentScreen == bank);
    }

    @Test
    public void bankWithdrawsAnAmount() throws Exception {
        BankScreen bank = openBank("bk_amount", 1);
        assertEquals(1, bank.tabIndex);
        assertEquals("Chọn", bank.centerCommand.label);
        GameHarness.fire();
        waitDialog(GameCanvas.inputDialog);
        // An empty entry is rejected locally: the input dialog stays open and no request is sent.
        GameHarness.typeInDialog("");
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        // 5001 is refused while 300 succeeds. This matches 5000 at index 0: the withdrawal leaves
        // 4700 there and raises index 1 from 2000 to 2300.
        GameHarness.typeInDialog("5001");
        waitMessage("Bạn không đủ tiền");
        closeMessage();
        GameHarness.fire();
        waitDialog(GameCanvas.inputDialog);
        GameHarness.typeInDialog("300");
        waitMessage("Đã rút 300 xu");
        assertEquals(4700, money(0));
        assertEquals(2300, money(1));
    }

    @Test
    public void spinAnItemAndSellAnother() throws Exception {
        MenuScreen menu = openAccount("bk_spin");
        // '#' steps to the next grid cell; the tests count these presses to reach a given item.
        GameHarness.press('#');
        assertEquals("Quay số", menu.leftCommand.label);
        GameHarness.fire();
        GameHarness.leftSoftKey(); // the item's popup: its own job is row 0
        waitMessage("Bạn có muốn quay số món đồ này không ?");
        // The tabs array is captured before confirming, so that waitMessageAndGrid can detect the
        // replacement grid.
        Vector[] tabs = (Vector[]) GameHarness.fieldOf(menu, "tabs");
        GameHarness.leftSoftKey();
        waitMessageAndGrid("Bạn quay được 500 xu", tabs);
        // The 500 xu prize raises index 1 from 2000 to 2500.
        assertEquals(2500, money(1));
        closeMessage();
        assertEquals("Bán", menu.leftCommand.label); // the spent ticket left the grid
        tabs = (Vector[]) GameHarness.fieldOf(menu, "tabs");
        GameHarness.fire();
        GameHarness.leftSoftKey();
        waitMessage("Bán Mũ rơm lấy 300 xu?");
        GameHarness.leftSoftKey();
        waitMessageAndGrid("Đã bán Mũ rơm được 300 xu", tabs);
        tabs = (Vector[]) GameHarness.fieldOf(menu, "tabs");
        // The first cell's stats reflect the sale: 2500 plus 300 gives 2800 in values[4].
        assertEquals(2800, ((PlayerStats) GameHarness.fieldOf(tabs[0].elementAt(0), "stats")).values[4]);
    }

    @Test
    public void gridRowsShowTheirTooltips() throws Exception {
        MenuScreen menu = openAccount("bk_rows");
        GameHarness.pressDigit(6);
        assertEquals("Nhà của bk_rows", tooltip().elementAt(0));
        assertEquals("Tiền: 2000", tooltip().lastElement());
        GameHarness.press('#');
        assertEquals("Độ bền: 60%", tooltip().elementAt(0));
        assertEquals("Cấp: 2", tooltip().lastElement());
        GameHarness.press('#');
        SpriteFrame seed = GameData.seedList[0];
        // The hour count in the tooltip is the seed's posX divided by 60, using integer division.
        assertEquals(seed.name + "(" + seed.posX / 60 + " Giờ)", tooltip().elementAt(0));
        // An offscreen image sized to the canvas lets paint run without a display, as a smoke
        // check on the final cell.
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(GameCanvas.width, GameCanvas.height);
        GameHarness.press('#');
        GameHarness.press('#');
        assertTrue(menu.leftCommand.action instanceof NoOpAction);
        synchronized (GameCanvas.class) {
            menu.paint(img.getGraphics());
        }
    }

    @Test
    public void finishATask() throws Exception {
        MenuScreen menu = openAccount("bk_task");
        GameHarness.press('#');
        GameHarness.press('#');
        // One press of 6 per seed moves past them all, landing on the task that the next assertion
        // names.
        for (int i = 0; i < GameData.seedList.length; i++) {
            GameHarness.pressDigit(6);
        }
        assertEquals("Tưới cây(1 Giờ)", tooltip().elementAt(0));
        GameHarness.fire();
        GameHarness.waitForScreen("the task", TaskScreen.getInstance());
        GameHarness.fire();
        waitMessage("Hoàn thành nhiệm vụ Tưới cây");
        assertSame(menu, GameCanvas.currentScreen);
        // Finishing the task raised index 1 from 2000 to 2500.
        assertEquals(2500, money(1));
        // the grid comes again: the finished task is gone
        GameHarness.waitUntil("the grid without the task", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return "Cho gà ăn(2 Giờ)".equals(tooltip().elementAt(0));
            }
        });
    }

    @Test
    public void openAStoreAndBuyAnOffer() throws Exception {
        openAccount("bk_store");
        GameHarness.press('#');
        GameHarness.press('#');
        GameHarness.press('#');
        GameHarness.fire();
        final StoreScreen store = StoreScreen.getInstance();
        GameHarness.waitForScreen("the store", store);
        // The label carries the remaining stock, which drops from 3 to 2 after one purchase.
        assertEquals("Áo sơ mi (còn 3)", ((Button) store.rows.elementAt(0)).label);
        GameHarness.fire();
        assertSame(OfferPanel.getInstance(), GameCanvas.popup);
        GameHarness.fire();
        waitMessage("Bạn đã mua Áo sơ mi");
        assertNull(GameCanvas.popup);
        // After the purchase index 2 holds 15; the row's stock count falls by one.
        assertEquals(15, money(2));
        assertEquals("Áo sơ mi (còn 2)", ((Button) store.rows.elementAt(0)).label);
        closeMessage();
        GameHarness.rightSoftKey();
        GameHarness.waitForScreen("the bank", BankScreen.getInstance());
        // Back in the bank, digit 8 must still move the selection exactly one row.
        int row = BankScreen.getInstance().selectedIndex;
        GameHarness.pressDigit(8);
        assertEquals(row + 1, BankScreen.getInstance().selectedIndex);
    }

    @Test
    public void offerIsRefusedWhenShortOfLuong() throws Exception {
        openAccount("bk_short");
        GameHarness.press('#');
        GameHarness.press('#');
        GameHarness.press('#');
        GameHarness.pressDigit(6);
        GameHarness.fire();
        GameHarness.waitForScreen("the toy store", StoreScreen.getInstance());
        // Two purchases bring index 2 down to 4. The third is refused and leaves the offer panel
        // open with the balance unchanged.
        for (int i = 0; i < 2; i++) {
            GameHarness.fire();
            GameHarness.fire();
            waitMessage("Bạn đã mua Gấu bông");
            closeMessage();
        }
        assertEquals(4, money(2));
        GameHarness.fire();
        GameHarness.fire();
        waitMessage("Bạn không đủ tiền");
        assertSame(OfferPanel.getInstance(), GameCanvas.popup);
        assertEquals(4, money(2));
    }

    @Test
    public void amountAndTextEntries() throws Exception {
        openBank("bk_entry", 0);
        GameHarness.pressDigit(8);
        GameHarness.pressDigit(8);
        GameHarness.leftSoftKey();
        waitDialog(GameCanvas.inputDialog);
        // A negative amount is refused and the input dialog remains.
        GameHarness.typeInDialog("-1");
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        GameHarness.typeInDialog("2");
        // 2 lượng cost 2000 xu, so index 1 goes from 2000 to 0 and index 2 from 20 to 22.
        waitMessage("Đã đổi 2000 xu lấy 2 lượng");
        assertEquals(0, money(1));
        assertEquals(22, money(2));
        closeMessage();
        GameHarness.pressDigit(8);
        GameHarness.leftSoftKey();
        waitDialog(GameCanvas.inputDialog);
        GameHarness.typeInDialog("");
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        // The text code adds 10 lượng, taking index 2 from 22 to 32.
        GameHarness.typeInDialog("quatang");
        waitMessage("Bạn được tặng 10 lượng");
        assertEquals(32, money(2));
    }
}
