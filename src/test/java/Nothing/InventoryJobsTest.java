/*
 * Drives the bank account grid's "Đồ" tab with key presses and checks both the client's text and
 * the server player's fields. The tests put an item into the chest, take it out, use one, sell
 * one, and upgrade and rename the chest. Each test starts logged out and opens its own account, so
 * the money and chest counts it asserts come only from its own steps. itemJob carries the sequence
 * the tests share: move to a cell, open its popup, pick a row, confirm, then wait for the result
 * message.
 */
package Nothing;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import Nothing.main.GameMidlet;

/**
 * Inventory items against the stand-in server: in the bank's account grid, tab "Đồ", an
 * item cell opens its popup (use, discard, into the chest, sell; the left soft key picks a row);
 * the chest cell upgrades and names the chest; a stored item's cell takes it out.
 */
public class InventoryJobsTest {

    @Before
    public void backToStart() throws Exception {
        GameHarness.backToTheStartScreenLoggedOut();
    }

    /** From the account grid's "Đồ" tab: cell's popup, row, the confirm, then the server's text. */
    private static void itemJob(int cell, int row, String label, String confirm, String done) throws Exception {
        // Key 6 moves the selection one cell per press, so cell is the number of steps from the
        // first cell; key 8 then moves down the popup rows.
        for (int i = 0; i < cell; i++) {
            GameHarness.pressDigit(6);
        }
        GameHarness.fire();
        for (int i = 0; i < row; i++) {
            GameHarness.pressDigit(8);
        }
        // Checks the row label before acting, so a wrong row count fails here rather than running
        // another job.
        assertEquals(label, GameHarness.selectedPopupMenuRow().label);
        GameHarness.leftSoftKey();
        BankJobsTest.waitMessage(confirm);
        // The tabs object is read before the confirming key and handed to waitMessageAndGrid
        // together with the expected result text.
        Object tabs = GameHarness.fieldOf(MenuScreen.getInstance(), "tabs");
        GameHarness.leftSoftKey();
        BankJobsTest.waitMessageAndGrid(done, tabs);
        BankJobsTest.closeMessage();
    }

    private static Object tooltipLine() throws Exception {
        // Element 0 of the static tooltip list is the selected cell's title, such as an item name
        // or the chest's level and fill.
        return ((Vector) GameHarness.fieldOf(MenuScreen.class, "tooltipLines")).elementAt(0);
    }

    @Test
    public void putAnItemIntoTheChestTakeItOutAndUseIt() throws Exception {
        MenuScreen menu = BankJobsTest.openAccount("inv_chest");
        GameHarness.press('#');
        // Popup row 3 of the first cell is "Cất vào rương"; afterwards the server player's chest
        // list holds exactly one item.
        itemJob(0, 3, "Cất vào rương", Texts.actionLabels[2], "Đã cất Vé số vào rương");
        assertEquals(1, ((List) GameHarness.fieldOf(GameHarness.serverPlayer("inv_chest"), "chest")).size());
        // Two steps to the right reach the stored item's cell, whose left command becomes "Lấy
        // ra".
        GameHarness.pressDigit(6);
        GameHarness.pressDigit(6);
        assertEquals("Vé số", tooltipLine());
        assertEquals("Lấy ra", menu.leftCommand.label);
        GameHarness.fire();
        BankJobsTest.waitMessage(Texts.actionLabels[3]);
        GameHarness.leftSoftKey();
        BankJobsTest.waitMessage("Đã lấy Vé số ra khỏi rương");
        BankJobsTest.closeMessage();
        // Two presses of key 4 move back to the first cell, whose popup row 1 uses the item; the
        // server player's first item name is then "Cuốc".
        GameHarness.pressDigit(4);
        GameHarness.pressDigit(4);
        itemJob(0, 1, "Sử dụng", Texts.actionLabels[0], "Đã dùng Mũ rơm");
        assertEquals("Cuốc", ((List) GameHarness.fieldOf(GameHarness.serverPlayer("inv_chest"), "itemNames")).get(0));
    }

    @Test
    public void sellAnItemWithSellPrompt() throws Exception {
        BankJobsTest.openAccount("inv_sell");
        GameHarness.press('#');
        int[] rgb = new int[1]; // the second item's icon (i2) in its cell
        // Samples the centre of the second cell: x is the 4-pixel margin plus one and a half
        // cells, and y is the title height plus 8 plus half a cell. For example, with a cell size
        // of 24 the point is x = 4 + 36 = 40.
        GameHarness.paintFrame().getRGB(rgb, 0, 1, 4 + MenuScreen.cellSize * 3 / 2, Nothing.main.GameCanvas.titleFont.getHeight() + 8 + MenuScreen.cellSize / 2, 1, 1);
        assertEquals(0x30A0F0, rgb[0] & 0xFFFFFF);
        // Cell 2, popup row 4 is "Bán"; the sale brings in 150 xu, so money[1] goes from 2000 to
        // 2150.
        itemJob(2, 4, "Bán", "Bạn có muốn bán?", "Đã bán Cuốc được 150 xu");
        assertEquals(2150, GameMidlet.player.money[1]);
    }

    @Test
    public void upgradeAndNameTheChest() throws Exception {
        MenuScreen menu = BankJobsTest.openAccount("inv_up");
        GameHarness.press('#');
        GameHarness.pressDigit(6);
        GameHarness.pressDigit(6);
        GameHarness.pressDigit(6);
        // Three steps reach the chest cell: level 1, with 0 of 2 places used.
        assertEquals("Rương cấp 1 (0/2)", tooltipLine());
        itemJob(0, 0, "Nâng cấp rương", "Bạn có muốn nâng cấp rương không ?", "Rương đã lên cấp 2");
        // The upgrade leaves 1500 xu, the capacity grows from 2 to 4, and the last tooltip line
        // shows the same balance.
        assertEquals(1500, GameMidlet.player.money[1]);
        assertEquals("Rương cấp 2 (0/4)", tooltipLine());
        assertEquals("Hiện có: 1500", ((Vector) GameHarness.fieldOf(MenuScreen.class, "tooltipLines")).lastElement());
        // Fire reopens the chest cell's popup; row 1 asks for a name, which is typed into the
        // input dialog.
        GameHarness.fire();
        GameHarness.pressDigit(8);
        GameHarness.leftSoftKey();
        GameHarness.typeInDialog("Kho");
        BankJobsTest.waitMessage("Đã lưu rương Kho");
        assertEquals("Kho cấp 2 (0/4)", tooltipLine());
        // Once the chest is named, the left command reads "Rương" again.
        assertEquals("Rương", menu.leftCommand.label);
    }
}
