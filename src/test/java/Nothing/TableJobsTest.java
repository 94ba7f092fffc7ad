/*
 * Plays the board tables of the server's BoardTables through the client. The tests cover the lobby
 * list, joining a locked table, joining by number and leaving, table settings, caro duels won and
 * lost on time, the card grid of gifts, and tables shared with a second account. That second
 * account speaks the protocol directly through ProtocolClient. Tests act with key presses and soft
 * keys, then poll the static state of GameCanvas, DuelScreen and BoardGame with waitUntil, because
 * the server's answers arrive after the keys return.
 */
package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import Nothing.main.GameCanvas;

/**
 * Board tables against the stand-in server, from the start screen: the lobby of the
 * play areas, table settings, the 20x20 duel and the card grid. The stand-in's tables: 1-9 duels,
 * 10-12 with a settable number of players; its own player waits at 1, 3, 4 (locked "123"), 5, 7;
 * table 6 is playing. Each test uses its own tables.
 */
public class TableJobsTest {
    /** Every test starts on the start screen, logged out (as AccountJobsTest). */
    @Before
    public void backToStart() throws Exception {
        GameHarness.backToTheStartScreenLoggedOut();
    }

    // ---- helpers ----

    /** From the start screen to the table lobby through a play-area node of the city map. */
    private static BoardScreen enterLobby(String account) throws Exception {
        // Enters the city with the password "mk1"; the following fire opens the selected play-area
        // node, which leads to the table lobby.
        GameHarness.enterCity(account, "mk1");
        GameHarness.fire();
        final BoardScreen board = BoardScreen.getInstance();
        GameHarness.waitForScreen("the table lobby", board);
        return board;
    }

    private static SettingsRecord table(int no) {
        // Lobby items are indexed from zero and tables numbered from one, so table(4) is element
        // 3.
        return (SettingsRecord) BoardScreen.getInstance().items.elementAt(no - 1);
    }

    /** Menu > "Đến bàn số..", then the number. */
    private static void goToTable(int no) throws Exception {
        // The first left soft key opens the menu and the second picks its first row, which must
        // bring up the number dialog.
        GameHarness.leftSoftKey();
        assertTrue(GameCanvas.popupMenu.active);
        GameHarness.leftSoftKey();
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        GameHarness.typeInDialog(String.valueOf(no));
    }

    /** At a table: Menu > the row of the option (0 bet, 1 players, 2 password), then its value. */
    private static void setOption(int row, String value) throws Exception {
        GameHarness.leftSoftKey();
        // Key 8 moves down one popup row per press.
        for (int i = 0; i < row; i++) {
            GameHarness.pressDigit(8);
        }
        GameHarness.leftSoftKey();
        GameHarness.typeInDialog(value);
    }

    /** A second player, through the protocol alone, in the table lobby of the first city. */
    private static GameHarness.ProtocolClient otherInTheLobby(String account) throws Exception {
        // Registers and logs in the second account, enters the first city, and sends command 3
        // with the byte 9, the zone BoardTables serves. Message 60 then confirms it is in the
        // lobby.
        GameHarness.ProtocolClient other = new GameHarness.ProtocolClient();
        other.registerAndLogIn(account, "mk");
        other.enterCity("Thành Phố 1");
        other.send(3, new byte[] {9});
        other.expect(60);
        return other;
    }

    private static DuelScreen waitAtTable(final int no, final boolean playing) throws Exception {
        final DuelScreen duel = DuelScreen.getInstance();
        // Checks the screen, the table number and the playing flag together; the same DuelScreen
        // instance serves every table, so the screen alone would also match the previous table.
        GameHarness.waitUntil("table " + no, new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == duel && duel.tableNo == no && duel.playing == playing;
            }
        });
        return duel;
    }

    private static void waitSeated(final DuelScreen duel, final int n) throws Exception {
        GameHarness.waitUntil(n + " seated", new GameHarness.Check() {
            public boolean ok() {
                // Seat changes reach the client as messages, so the count is polled.
                return duel.players.size() == n;
            }
        });
    }

    /**
     * Running number of the saved frames: table0.png, table1.png and so on.
     */
    private static int shot;

    /** Paints a frame; with -Dshots=dir it is kept there as a PNG. */
    private static void paintFrame() throws Exception {
        Image frame = GameHarness.paintFrame();
        String dir = System.getProperty("shots");
        // Only when the shots property is set; the cast relies on the emulator's J2SE mutable
        // image.
        if (dir != null) {
            javax.imageio.ImageIO.write((java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) frame).getImage(),
                    "png", new java.io.File(dir, "table" + (shot++) + ".png"));
        }
    }

    private static BoardGame game() throws Exception {
        // The board game lives in a static field of DuelScreen and is read by reflection.
        return (BoardGame) GameHarness.fieldOf(DuelScreen.class, "game");
    }

    private static byte cell(BoardGame game, int x, int y) throws Exception {
        // cells is indexed [y][x]. In these tests, 0 is free, 1 is this player's stone and 2 the
        // opponent's.
        return ((byte[][]) GameHarness.fieldOf(game, "cells"))[y][x];
    }

    /** Places a stone at the cursor with key 5 and waits for the stand-in's answer (or the end). */
    private static void placeAndWait(final DuelScreen duel) throws Exception {
        // Key 5 places the stone at the cursor.
        GameHarness.pressDigit(5);
        GameHarness.waitUntil("the answer", new GameHarness.Check() {
            public boolean ok() {
                // Stops waiting either when the game has ended or when BoardGame no longer waits
                // for the server's move.
                return !duel.playing || !BoardGame.waiting;
            }
        });
    }

    /** Plays (10..14, 10) from the cursor's start; the stand-in blocks the four at (9, 10). */
    private static void playFiveInARow(DuelScreen duel) throws Exception {
        // Places stones at (10, 10) to (14, 10), with key 6 stepping right between them.
        // BoardTables' robot answers (9, 9), then (8, 8) and (7, 7) to extend its diagonal. After
        // the fourth stone, both (9, 10) and (14, 10) would give this player five; the row-by-row
        // scan meets (9, 10) first and blocks there, so the fifth stone at (14, 10) still wins.
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                GameHarness.pressDigit(6);
            }
            placeAndWait(duel);
        }
    }

    // ---- jobs ----

    @Test
    public void lobbyShowsTablesJoinsLockedAndByNumberAndCloses() throws Exception {
        final BoardScreen board = enterLobby("tb_lobby");
        // BoardTables holds 12 tables.
        assertEquals(12, board.items.size());
        assertTrue(table(4).locked);
        assertTrue(table(6).playing);
        // "1/2" means one player seated, the server's own, out of two.
        assertEquals("1/2", table(1).label);
        assertEquals(0, table(2).seated);
        paintFrame();

        // table 4 is locked: "Chọn" asks the password, the stand-in's player waits there, so the game starts
        for (int i = 0; i < 3; i++) {
            // Three steps right from table 1 select table 4, at index 3.
            GameHarness.press(FarmJobsTest.RIGHT);
        }
        assertEquals(3, board.selectedIndex);
        // Table 4 is locked, so "Chọn" opens the password dialog instead of joining.
        GameHarness.fire();
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        GameHarness.typeInDialog("123");
        // With the server's waiting player, this player fills both seats, so startIfFull starts
        // the game at once.
        DuelScreen duel = waitAtTable(4, true);
        assertEquals(2, duel.players.size());

        // Leaving returns to the lobby, where table 4 shows only the server's own player again.
        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the lobby again", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == board && table(4).seated == 1;
            }
        });

        goToTable(2);
        // Table 2 has nobody waiting, so this player sits there without a game starting.
        waitAtTable(2, false);
        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the lobby", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == board;
            }
        });

        // A second right soft key leaves the lobby for the city map, where the session's zone
        // reads 8.
        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the city map", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == CityMapScreen.getInstance() && Nothing.main.GameMidlet.session.zoneId == 8;
            }
        });
        assertFalse(GameCanvas.scroller.enabled);
    }

    @Test
    public void tableSettingsAreStoredByTheServer() throws Exception {
        final BoardScreen board = enterLobby("tb_setup");
        goToTable(10);
        final DuelScreen duel = waitAtTable(10, false);
        // Table 10 is above 9, so its type is FREE_COUNT (61).
        assertEquals(61, Room.gameType);

        GameHarness.leftSoftKey();
        // Three rows: bet, players and password. A duel table offers only two, as a later test
        // checks.
        assertEquals(3, GameHarness.popupMenuRows().size());
        // Row 0 is the bet.
        GameHarness.leftSoftKey();
        GameHarness.typeInDialog("500");
        GameHarness.waitUntil("the bet", new GameHarness.Check() {
            public boolean ok() {
                return duel.bet == 500;
            }
        });

        setOption(1, "3");
        setOption(2, "abc");
        GameHarness.waitUntil("the password", new GameHarness.Check() {
            public boolean ok() {
                return duel.messages.contains("Bàn đã có mật khẩu.");
            }
        });

        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the lobby with table 10 changed", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == board && table(10).locked;
            }
        });
        // "0/3": nobody is seated after this player leaves, and the player count is now 3.
        assertEquals("0/3", table(10).label);
        // A bet of 500 is above 100 and at most 1000, so Table.level gives 2.
        assertEquals(2, table(10).level);
    }

    @Test
    public void duelOnTheBoardUntilFiveInARow() throws Exception {
        enterLobby("tb_duel");
        goToTable(1);
        final DuelScreen duel = waitAtTable(1, true);
        // This player sat last, and startIfFull lets the last seated player move first.
        assertEquals(Nothing.main.GameMidlet.player.charId, duel.currentTurn);
        assertEquals("Bạn đánh trước.", duel.messages.lastElement());
        long left = duel.turnDeadline - System.currentTimeMillis();
        // TURN_SECONDS is 30, so at most 30 s are left; the lower bound of 25 s allows for time
        // spent since the game started.
        assertTrue(left > 25000 && left <= 30000);
        BoardGame game = game();
        // "Menu" -> "Đặt tiền cược": the open dialog alone takes the arrows and the centre key
        GameHarness.leftSoftKey();
        GameHarness.leftSoftKey();
        GameHarness.press(FarmJobsTest.DOWN);
        GameHarness.typeInDialog("50");
        // The bet cannot be changed during a game; the server's refusal shows as a message.
        BankJobsTest.waitMessage("Đang chơi, không đổi được");
        GameHarness.fire();

        placeAndWait(duel);
        // The first stone lands on the cursor's start cell, (10, 10), and the robot answers at (9,
        // 9), the first free cell in row-by-row order around that move.
        assertEquals(1, cell(game, 10, 10));
        assertEquals(2, cell(game, 9, 9));
        assertEquals(Nothing.main.GameMidlet.player.charId, duel.currentTurn);
        paintFrame();

        // Four more stones at (11, 10) to (14, 10); see playFiveInARow for the robot's answers.
        for (int i = 1; i < 5; i++) {
            GameHarness.pressDigit(6);
            placeAndWait(duel);
        }
        // The robot blocked the open end at (9, 10), yet (10, 10) to (14, 10) still make five.
        assertEquals(2, cell(game, 9, 10));
        GameHarness.waitUntil("the end of the game", new GameHarness.Check() {
            public boolean ok() {
                return !duel.playing && duel.messages.contains("Bạn thắng!");
            }
        });
        // Two presses of the right soft key lead back to the lobby.
        GameHarness.rightSoftKey();
        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the lobby", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == BoardScreen.getInstance();
            }
        });
        // The board object held since the game started is cleared once the table is left.
        assertEquals(0, cell(game, 10, 10));
    }

    /** Wins a game at the table; the stand-in then opens the menu of the opponent, "Tặng quà" opens the grid. */
    private static CardGridScreen giftGridAfterAGameAt(int no) throws Exception {
        // Tables 3 and 5 each have a server player waiting, so the game starts as soon as this
        // player joins.
        goToTable(no);
        DuelScreen duel = waitAtTable(no, true);
        playFiveInARow(duel);
        GameHarness.waitUntil("the player menu", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.popupMenu.active;
            }
        });
        // BoardTables names its own seats "Máy " plus the table number.
        assertEquals("Máy " + no, PlayerMenu.selectedPlayer.name);
        // Row 1 of the player menu is "Tặng quà".
        GameHarness.pressDigit(8);
        GameHarness.leftSoftKey();
        return CardGridScreen.getInstance();
    }

    @Test
    public void cardGridOfGiftsForTheOpponent() throws Exception {
        enterLobby("tb_cards");
        final DuelScreen duel = DuelScreen.getInstance();
        CardGridScreen grid = giftGridAfterAGameAt(3);
        assertSame(grid, GameCanvas.currentScreen);
        // Three cards, one for each of the three gift names in BoardTables.
        assertEquals(3, grid.cards.size());
        short[] slide = (short[]) GameHarness.fieldOf(grid, "scrollOffsets");
        GameHarness.frames(10);
        // After 10 frames the cards are still sliding in, each later card further out than the one
        // before it.
        assertTrue(slide[2] > slide[1] && slide[1] > 0);
        paintFrame();

        // Two steps right reach card 2, and a third wraps back to card 0.
        GameHarness.press(FarmJobsTest.RIGHT);
        GameHarness.press(FarmJobsTest.RIGHT);
        assertEquals(2, grid.selected);
        GameHarness.press(FarmJobsTest.RIGHT);
        assertEquals(0, grid.selected);
        // a press selects the card under it; released after a drag it runs nothing
        GameHarness.display().pointerPressed(cardX(grid, 1), cardY(grid));
        GameHarness.frames(2);
        // Releasing 20 px off in each direction counts as a drag, so only the selection changes.
        GameHarness.display().pointerReleased(cardX(grid, 1) + 20, cardY(grid) + 20);
        GameHarness.frames(3);
        assertEquals(1, grid.selected);
        assertSame(grid, GameCanvas.currentScreen);

        // a tap on the chosen card runs "Chọn": back to the table, and the gift is sent
        int sent = Connection.getInstance().bytesSent;
        tap(cardX(grid, 1), cardY(grid));
        assertSame(duel, GameCanvas.currentScreen);
        assertTrue(Connection.getInstance().bytesSent > sent);
        GameHarness.waitUntil("the server's answer to the gift", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog != null;
            }
        });
        // the stand-in's own players hold no account, so the gift is refused
        assertEquals("Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn", GameHarness.messageText());
        GameHarness.fire();

        GameHarness.rightSoftKey();
        GameHarness.waitUntil("the lobby", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == BoardScreen.getInstance();
            }
        });
        // A second game, at table 5, reopens the grid; the right soft key then closes it without
        // sending anything.
        grid = giftGridAfterAGameAt(5);
        sent = Connection.getInstance().bytesSent;
        GameHarness.rightSoftKey();
        assertSame(duel, GameCanvas.currentScreen);
        assertEquals(sent, Connection.getInstance().bytesSent);
    }

    @Test
    public void twoPlayersAtOneTablePlayEachOtherAndTheWinnerGivesAGift() throws Exception {
        enterLobby("tb_pair");
        // Table 9 is a duel with nobody waiting, so this player sits alone and no game starts.
        goToTable(9);
        final DuelScreen duel = waitAtTable(9, false);
        GameHarness.ProtocolClient other = otherInTheLobby("tb_pair2");
        // The second account sits at table 9. As the last to sit, it moves first, and message 62
        // signals the start.
        other.send(40, new byte[] {1, 9, 0, 0});
        other.expect(62); // sat last: moves first
        waitAtTable(9, true);
        final int me = Nothing.main.GameMidlet.player.charId;
        for (int i = 0; i < 5; i++) {
            // The other plays column 0 at rows 0, 2, 4, 6 and 8, leaving gaps so it never makes
            // five. This player plays along row 10 and wins on its fifth stone.
            final int y = 2 * i;
            other.send(42, new byte[] {0, (byte) y});
            GameHarness.waitUntil("the other's move", new GameHarness.Check() {
                public boolean ok() throws Exception {
                    // Waits both for the other's stone and for the turn to come back, before
                    // pressing any key.
                    return cell(game(), 0, y) == 2 && duel.currentTurn == me;
                }
            });
            if (i > 0) {
                GameHarness.pressDigit(6);
            }
            GameHarness.pressDigit(5);
            other.expect(63); // its own move, then this one's
            other.expect(63);
        }
        // The loser gets "Bạn thua!" in message 64.
        assertEquals("Bạn thua!", other.expectData(64).readUTF());
        GameHarness.waitUntil("the player menu", new GameHarness.Check() {
            public boolean ok() {
                return duel.messages.contains("Bạn thắng!") && GameCanvas.popupMenu.active;
            }
        });
        assertEquals("tb_pair2", PlayerMenu.selectedPlayer.name);
        GameHarness.pressDigit(8);
        // In the card grid, fire sends the selected gift, the first one.
        GameHarness.leftSoftKey(); // "Tặng quà": the card grid
        GameHarness.fire();
        BankJobsTest.waitMessage("Đã tặng Hoa hồng cho tb_pair2.");
        // The receiver gets message 9 naming the giver and the gift.
        assertEquals("tb_pair tặng bạn Hoa hồng.", other.expectData(9).readUTF());
        other.close();
    }

    @Test
    public void settingsAndLeavingReachEveryoneSeatedAndTheSetCountStartsAFullTable() throws Exception {
        enterLobby("tb_both");
        goToTable(11);
        final DuelScreen duel = waitAtTable(11, false);
        // With three players required, two seated players do not start a game.
        setOption(1, "3"); // three players
        GameHarness.ProtocolClient other = otherInTheLobby("tb_both2");
        other.send(40, new byte[] {1, 11, 0, 0});
        other.expect(61);
        waitSeated(duel, 2); // the seat list closes an open dialog
        setOption(0, "500"); // the bet reaches the other player too
        // Message 65 carries the option row (0 for the bet) and its new value.
        java.io.DataInputStream settings = other.expectData(65);
        assertEquals(0, settings.readByte());
        assertEquals(500, settings.readInt());
        // Command 41 leaves the table; the client sees one seated player again.
        other.send(41, new byte[0]);
        waitSeated(duel, 1);
        other.send(40, new byte[] {1, 11, 0, 0});
        other.expect(61);
        waitSeated(duel, 2);
        // Lowering the count to the two already seated lets startIfFull start the game.
        setOption(1, "2"); // as many as are seated: the game starts
        other.expect(62);
        waitAtTable(11, true);
        other.send(41, new byte[0]); // leaving a game loses it
        GameHarness.waitUntil("the game won, the seat free", new GameHarness.Check() {
            public boolean ok() {
                return !duel.playing && duel.players.size() == 1 && duel.messages.contains("Bạn thắng!");
            }
        });
        other.close();
    }

    private static void tap(int x, int y) throws Exception {
        // Between press and release, frames let the screen handle each event; releasing on the
        // same point counts as a tap, not a drag.
        GameHarness.display().pointerPressed(x, y);
        GameHarness.frames(2);
        GameHarness.display().pointerReleased(x, y);
        GameHarness.frames(3);
    }

    // ---- rules and error paths ----

    @Test
    public void lobbyRefusesWrongPasswordMissingAndPlayingTables() throws Exception {
        final BoardScreen board = enterLobby("tb_refuse");
        // Selects table 4, the locked one.
        for (int i = 0; i < 3; i++) {
            GameHarness.press(FarmJobsTest.RIGHT);
        }
        GameHarness.leftSoftKey();
        GameHarness.pressDigit(8);
        // Menu row 1 joins with a password, here a wrong one.
        GameHarness.leftSoftKey(); // "Vào bàn có mật khẩu"
        GameHarness.typeInDialog("999");
        GameHarness.waitUntil("the refusal", new GameHarness.Check() {
            public boolean ok() {
                // Waits for a dialog other than the input dialog, which is the server's message.
                return GameCanvas.dialog != null && GameCanvas.dialog != GameCanvas.inputDialog;
            }
        });
        assertEquals("Sai mật khẩu", GameHarness.messageText());
        GameHarness.fire();
        assertSame(board, GameCanvas.currentScreen);

        // BoardTables has no table 13; its get returns null for numbers outside 1 to 12.
        goToTable(13);
        assertEquals("Không có bàn số 13", GameHarness.messageText());
        GameHarness.fire();

        // Table 6 is playing; refusing the join keeps the lobby open and both of its seats filled.
        goToTable(6);
        GameHarness.waitUntil("the refusal", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog != null && GameCanvas.dialog != GameCanvas.inputDialog;
            }
        });
        assertEquals("Bàn đang chơi", GameHarness.messageText());
        assertSame(board, GameCanvas.currentScreen);
        assertEquals(2, table(6).seated);
    }

    @Test
    public void duelTableOffersNoPlayerCountAndIgnoresAnEmptyBet() throws Exception {
        enterLobby("tb_duelsetup");
        goToTable(8);
        DuelScreen duel = waitAtTable(8, false);
        // Table 8 is at most 9, so its type is DUEL (60), and the menu lacks the player-count row.
        assertEquals(60, Room.gameType);
        GameHarness.leftSoftKey();
        Vector items = GameHarness.popupMenuRows();
        assertEquals(2, items.size());
        assertEquals("Đặt mật khẩu", ((Button) items.elementAt(1)).label);
        GameHarness.leftSoftKey();
        int sent = Connection.getInstance().bytesSent;
        // An empty bet keeps the dialog open, sends nothing, and leaves the default bet of 100.
        GameHarness.typeInDialog("");
        assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
        assertEquals(sent, Connection.getInstance().bytesSent);
        assertEquals(100, duel.bet);
    }

    @Test
    public void whenTheTimeRunsOutTheMoveIsPlayedAndTheStandInCanWin() throws Exception {
        enterLobby("tb_timer");
        goToTable(7);
        final DuelScreen duel = waitAtTable(7, true);
        BoardGame game = game();
        // the turn time passes five times: the cursor cell, then the first free cells of row 0
        for (int i = 0; i < 5 && duel.playing; i++) {
            synchronized (GameCanvas.class) {
                // Pushing the deadline into the past under the GameCanvas.class lock forces the
                // timeout at the next check.
                duel.turnDeadline = System.currentTimeMillis() - 1;
            }
            GameHarness.waitUntil("the forced move and its answer", new GameHarness.Check() {
                public boolean ok() {
                    // A forced move has been answered once BoardGame stops waiting and a new
                    // deadline lies in the future.
                    return !duel.playing || (!BoardGame.waiting && duel.turnDeadline > System.currentTimeMillis());
                }
            });
        }
        assertEquals(1, cell(game, 10, 10));
        // The forced moves fall on (10, 10), then (0, 0), (1, 0), (2, 0) and (3, 0), the fifth.
        assertEquals(1, cell(game, 3, 0));
        GameHarness.waitUntil("the end of the game", new GameHarness.Check() {
            public boolean ok() {
                return !duel.playing && duel.messages.contains("Bạn thua!");
            }
        });
        // The robot extends its diagonal from (9, 9) down to (6, 6). When this player holds four
        // in row 0, a win at (5, 5) takes precedence over blocking in robotMove.
        for (int i = 5; i <= 9; i++) {
            assertEquals(2, cell(game, i, i));
        }
    }

    private static int cardX(CardGridScreen grid, int i) throws Exception {
        int stride = ((Integer) GameHarness.fieldOf(grid, "cellStride")).intValue();
        // Centre of card i: offsetX + i * stride + stride / 2. For example, with offsetX 10 and
        // stride 40, card 1 is at x = 10 + 40 + 20 = 70.
        return ((Integer) GameHarness.fieldOf(grid, "offsetX")).intValue() + i * stride + stride / 2;
    }

    private static int cardY(CardGridScreen grid) throws Exception {
        int stride = ((Integer) GameHarness.fieldOf(grid, "cellStride")).intValue();
        // Cards lie in one row, so the centre's y is the top offset plus half a stride.
        return ((Integer) GameHarness.fieldOf(grid, "offsetY")).intValue() + stride / 2;
    }
}
