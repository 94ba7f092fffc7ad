package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import Nothing.main.GameCanvas;

/** Chat, chat tabs, friends and the message box, against the stand-in server. */
public class ChatJobsTest {

    /** A second player on a connection of its own, logged in and in the first city. */
    static GameHarness.ProtocolClient otherPlayer(String name, String password) throws Exception {
        GameHarness.ProtocolClient other = new GameHarness.ProtocolClient();
        other.registerAndLogIn(name, password);
        other.enterCity("Th\u00e0nh Ph\u1ed1 1");
        return other;
    }

    /** Back to the start screen for the next test, as "Giao lưu" -> "Màn hình chính" does. */
    @After
    public void backToStart() throws Exception {
        GameHarness.logOutAndReturnToTheStartScreen();
    }

    static Vector lines(ChatLogList tab) throws Exception {
        return (Vector) GameHarness.fieldOf(tab, "lines");
    }

    static String firstRow() throws Exception {
        Vector rows = (Vector) GameHarness.fieldOf(ListScreen.getInstance(), "items");
        return rows.isEmpty() ? "" : ((Button) rows.elementAt(0)).label;
    }

    static int tabCount(ChatPanel panel) throws Exception {
        return ((Vector) GameHarness.fieldOf(panel, "tabs")).size();
    }

    /** City map "Menu" -> "Giao lưu" (the row after the own farm) -> the row of that list. */
    static void social(int row) throws Exception {
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the city menu", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.popupMenu.active;
            }
        });
        GameHarness.press(FarmJobsTest.DOWN);
        GameHarness.leftSoftKey(); // "Chọn"
        for (int i = 0; i < row; i++) {
            GameHarness.press(FarmJobsTest.DOWN);
        }
        GameHarness.leftSoftKey();
    }

    static String lastLine(ChatLogList tab) throws Exception {
        Vector tabLines = lines(tab);
        return tabLines.isEmpty() ? "" : (String) tabLines.lastElement();
    }

    @Test
    public void typedKeyOnTheMapOpensTheChatLineWhichSendsOnceInTwoSeconds() throws Exception {
        GameHarness.enterCity("chatline", "mk");
        GameHarness.pressDigit(3);
        assertTrue(ChatScreen.chatOpen);
        GameHarness.pressDigit(7);
        assertEquals("dp", ChatScreen.getInstance().inputField.getText());
        GameHarness.rightSoftKey(); // "Xóa"
        assertEquals("d", ChatScreen.getInstance().inputField.getText());
        GameHarness.fire(); // "Chat"
        assertFalse(ChatScreen.chatOpen);
        final ChatLogList publicTab = ChatPanel.getInstance().getTab(0);
        GameHarness.waitUntil("the line back from the server", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return lastLine(publicTab).equals("chatline: d");
            }
        });
        GameHarness.pressDigit(9);
        GameHarness.fire(); // within two seconds: not sent, the line stays open
        assertTrue(ChatScreen.chatOpen);
        GameHarness.leftSoftKey(); // "Đóng"
        assertFalse(ChatScreen.chatOpen);
        GameHarness.press(FarmJobsTest.DOWN); // a move key does not open the line
        assertFalse(ChatScreen.chatOpen);
    }

    @Test
    public void panelGetsLinesIntoTabsMarksUnreadSendsAndClosesTabs() throws Exception {
        GameHarness.enterCity("panel", "mk");
        final GameHarness.ProtocolClient other = otherPlayer("panelb", "mk");
        social(0); // "Chat"
        final ChatPanel panel = ChatPanel.getInstance();
        assertSame(panel, GameCanvas.currentScreen);
        StringBuffer longText = new StringBuffer();
        for (int i = 0; i < 20; i++) {
            longText.append("xin chao ");
        }
        other.chat(0, longText.toString());
        GameHarness.waitUntil("the public line, wrapped", new GameHarness.Check() {
            public boolean ok() throws Exception {
                Vector publicLines = lines(panel.getTab(0));
                int i = publicLines.size() - 1;
                while (i >= 0 && !((String) publicLines.elementAt(i)).startsWith("panelb: xin chao")) {
                    i--;
                }
                return i >= 0 && i < publicLines.size() - 1;
            }
        });
        other.chat(Nothing.main.GameMidlet.session.userId, "rieng");
        GameHarness.waitUntil("the private tab", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return tabCount(panel) == 2;
            }
        });
        assertTrue(panel.getTab(1).hasNew);
        GameHarness.press(FarmJobsTest.RIGHT); // to the private tab: read
        assertEquals(1, panel.currentTab);
        assertFalse(panel.getTab(1).hasNew);
        assertEquals("panelb: rieng", lastLine(panel.getTab(1)));
        GameHarness.pressDigit(2); // "a" in the panel's input
        GameHarness.fire(); // "Gửi" to the private channel
        other.expect(50); // its own public line, back from the server
        other.expect(50); // its own private line, under the tab of "panel"
        DataInputStream in = other.expectData(50);
        assertEquals(Nothing.main.GameMidlet.session.userId, in.readInt());
        assertEquals("panel", in.readUTF());
        assertEquals("panel", in.readUTF());
        assertEquals("a", in.readUTF());
        other.close();
        GameHarness.pressDigit(3);
        GameHarness.fire(); // the other player is gone: refused
        GameHarness.waitUntil("Không thể gửi tin nhắn.", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog != null;
            }
        });
        GameHarness.fire();
        GameHarness.leftSoftKey(); // "Menu" -> "Đóng tab"
        GameHarness.leftSoftKey();
        assertEquals(1, tabCount(panel));
        GameHarness.leftSoftKey(); // "Menu" -> "Đóng"
        GameHarness.leftSoftKey();
        assertSame(CityMapScreen.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void friendsMakeGiveAndDelete() throws Exception {
        GameHarness.enterCity("ban", "mk");
        GameHarness.ProtocolClient other = otherPlayer("banb", "mk");
        social(1); // "Bạn bè"
        GameHarness.waitUntil("the friend list", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == ListScreen.getInstance();
            }
        });
        GameHarness.fire(); // the row "banb (chưa kết bạn)" -> "Kết bạn", "Tặng quà"
        GameHarness.leftSoftKey(); // "Kết bạn"
        assertEquals("ban \u0111\u00e3 k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n.",
                other.expectData(9).readUTF());
        BankJobsTest.waitMessage("Kết bạn với banb.");
        GameHarness.fire();
        GameHarness.rightSoftKey(); // list "Đóng"
        social(1);
        GameHarness.waitForScreen("the list with the friend", ListScreen.getInstance());
        GameHarness.fire(); // the friend's row -> "Nhắn tin", "Tặng quà", "Xóa bạn"
        GameHarness.press(FarmJobsTest.DOWN);
        GameHarness.leftSoftKey(); // "Tặng quà": the card grid of the gifts
        GameHarness.fire(); // the first card, "Hoa hồng"
        assertEquals("ban t\u1eb7ng b\u1ea1n Hoa h\u1ed3ng.",
                other.expectData(9).readUTF());
        GameHarness.waitUntil("the gift notice", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog != null;
            }
        });
        GameHarness.fire();
        GameHarness.rightSoftKey();
        social(1);
        GameHarness.waitUntil("the list", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == ListScreen.getInstance();
            }
        });
        GameHarness.fire();
        GameHarness.press(FarmJobsTest.UP); // up from "Nhắn tin" past the last row, "Thăm nông trại", to "Xóa bạn"
        GameHarness.press(FarmJobsTest.UP);
        GameHarness.leftSoftKey();
        GameHarness.waitUntil("the list again, banb no longer a friend", new GameHarness.Check() {
            public boolean ok() throws Exception {
                return firstRow().equals("banb (ch\u01b0a k\u1ebft b\u1ea1n)");
            }
        });
        // the gifts held follow the players; a gift's "Xóa" drops its row and the server forgets it
        final Vector rows = (Vector) GameHarness.fieldOf(ListScreen.getInstance(), "items");
        GameHarness.press(FarmJobsTest.DOWN);
        assertEquals("Qu\u00e0: Hoa h\u1ed3ng", ((Button) rows.elementAt(1)).label);
        GameHarness.fire();
        GameHarness.leftSoftKey(); // "Xóa"
        assertEquals(3, rows.size());
        final int[] gifts = (int[]) GameHarness.fieldOf(GameHarness.serverPlayer("ban"), "gifts");
        GameHarness.waitUntil("the gift gone on the server", new GameHarness.Check() {
            public boolean ok() {
                return gifts[0] == 0;
            }
        });
        other.close();
    }

    /** Addresses handed to the phone (MIDlet.platformRequest), recorded instead of opened. */
    static final Vector requests = new Vector();

    static void recordPlatformRequests() {
        final org.microemu.MicroEmulator real = org.microemu.MIDletBridge.getMicroEmulator();
        if (java.lang.reflect.Proxy.isProxyClass(real.getClass())) {
            return;
        }
        org.microemu.MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(
                ChatJobsTest.class.getClassLoader(), new Class[] {org.microemu.MicroEmulator.class},
                new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            requests.addElement(args[0]);
                            return Boolean.FALSE;
                        }
                        return method.invoke(real, args);
                    }
                }));
    }

    @Test
    public void publishedTextComesBackAsAMessageBoxWhoseChoiceOffersALink() throws Exception {
        GameHarness.enterCity("nguoidangtinmoingay", "mk"); // a name line wider than the text
        recordPlatformRequests();
        social(2); // "Đăng tin"
        GameHarness.typeInDialog("Xin chao ca nha");
        GameHarness.waitUntil("the message box", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.popup == MessageScrollScreen.instance && GameCanvas.popup != null;
            }
        });
        MessageScrollScreen box = MessageScrollScreen.instance;
        assertEquals(1, box.imageItems.size()); // µ1,17,0µ
        assertTrue(box.lines.size() >= 4); // Ę name, the text, the ¶ rule, the ę2 city line
        int widest = ((Integer) GameHarness.fieldOf(box, "maxLineWidth")).intValue();
        for (int i = 0; i < box.lines.size(); i++) { // the box is as wide as its lines drawn in their fonts
            String line = ((TextLine) box.lines.elementAt(i)).text;
            assertTrue(line, !line.startsWith("Ę") || GameCanvas.titleFont.stringWidth(line.substring(1)) <= widest);
        }
        GameHarness.press(FarmJobsTest.DOWN);
        GameHarness.fire(); // "Chọn": the choice goes to the server, the box closes
        assertNull(GameCanvas.popup);
        GameHarness.waitUntil("the link offer", new GameHarness.Check() {
            public boolean ok() {
                return GameCanvas.dialog != null;
            }
        });
        GameHarness.leftSoftKey(); // "Có"
        assertEquals("http://game.example/bangtin.htm?city=0", requests.lastElement());
    }

    @Test
    public void termsPageAndBackToTheStartScreen() throws Exception {
        GameHarness.enterCity("dieukhoan", "mk");
        recordPlatformRequests();
        social(3); // "Điều khoản"
        assertEquals("http://game.example/dieukhoan.htm", requests.lastElement());
        social(4); // "Màn hình chính"
        GameHarness.leftSoftKey(); // "Có"
        assertSame(StartScreen.getInstance(), GameCanvas.currentScreen);
    }

    static int scroll() throws Exception {
        return ((Integer) GameHarness.fieldOf(ChatLogList.class, "scroll")).intValue();
    }

    @Test
    public void chatLogKeepsTheLast100LinesAndScrollsByKeysAndDrag() throws Exception {
        GameHarness.enterCity("cuon", "mk");
        social(0);
        final ChatPanel panel = ChatPanel.getInstance();
        synchronized (GameCanvas.class) {
            for (int i = 0; i < 120; i++) {
                panel.addMessage(0, "Chat", "x", "dong " + i);
            }
        }
        assertEquals(100, lines(panel.getTab(0)).size());
        // the panel's field cycles letters on repeated taps of one key while it is painted
        GameHarness.pressDigit(4);
        GameHarness.pressDigit(4);
        assertEquals("h", ChatPanel.inputField.getText());
        GameHarness.rightSoftKey(); // "Xóa"
        assertEquals("", ChatPanel.inputField.getText());
        assertEquals("x: dong 119", lastLine(panel.getTab(0)));
        int top = scroll();
        for (int i = 0; i < 10; i++) {
            GameHarness.press(FarmJobsTest.DOWN);
        }
        GameHarness.frames(10);
        final int down = scroll();
        assertTrue(down > top);
        GameHarness.display().pointerPressed(50, 100);
        GameHarness.display().pointerDragged(50, 140);
        GameHarness.frames(10);
        GameHarness.display().pointerReleased(50, 140);
        GameHarness.frames(10);
        assertTrue(scroll() < down);
    }
}
