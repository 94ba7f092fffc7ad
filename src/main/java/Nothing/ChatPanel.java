package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen chat with one tab (a ChatLogList) per channel: tab 0 is the public chat, the others
 * are private talks opened when a message for a new id comes in. Left/right switch tabs; a tab
 * with input takes the typed keys into the shared input field and sends it with the centre key.
 * Also the listener of the one-line chat (ChatScreen): that text goes to the public channel.
 */
public final class ChatPanel extends BaseScreen implements ChatListener {
    private static ChatPanel instance;
    public static InputField inputField = new InputField();
    public static int marginX = 5;
    public static int marginY = 5;

    private Vector tabs = new Vector();
    public int currentTab;
    public BaseScreen previousScreen;
    private Button sendButton = new Button("Gửi", new SendChatCommand());

    public static ChatPanel getInstance() {
        if (instance == null) {
            instance = new ChatPanel();
        }
        return instance;
    }

    private ChatPanel() {
        setupFrame();
        addTab(newTab("Chat", 0));
    }

    private ChatLogList newTab(String title, int id) {
        return new ChatLogList(title, id, new Button("Menu", new TabMenuAction(this)),
                new Button("Đóng", new CloseTabAction(this)), true);
    }

    private void setupFrame() {
        DialogFrame.getInstance().setup(titleOf(currentTab), GameCanvas.width - (marginX << 1),
                GameCanvas.height - GameCanvas.softKeyHeight - (marginY << 1), 2);
        inputField.x = marginX + 6;
        inputField.width = GameCanvas.width - (marginX << 1) - 12;
        inputField.y = DialogFrame.getInstance().y + DialogFrame.getInstance().height - inputField.height - 6;
    }

    private String titleOf(int index) {
        if (index >= tabs.size()) {
            return "Chat";
        }
        String title = getTab(index).title + " (" + (index + 1) + "/" + tabs.size() + ")";
        for (int i = 0; i < tabs.size(); i++) {
            if (i != index && getTab(i).hasNew) {
                // another tab holds unread lines
                return title + " *";
            }
        }
        return title;
    }

    /** The tab of channel id, added with that title when there is none yet. */
    private ChatLogList tabFor(int id, String title) {
        for (int i = 0; i < tabs.size(); i++) {
            if (getTab(i).id == id) {
                return getTab(i);
            }
        }
        ChatLogList tab = newTab(title, id);
        addTab(tab);
        return tab;
    }

    /** Opens the panel on the tab of channel id (a private talk), adding it if needed. */
    public final void openTab(int id, String title) {
        ChatLogList tab = tabFor(id, title);
        currentTab = tabs.indexOf(tab);
        open();
    }

    /** Shows the panel over the current screen; close() goes back to it. */
    public final void open() {
        if (GameCanvas.currentScreen != this) {
            previousScreen = GameCanvas.currentScreen;
        }
        selectTab(currentTab);
        activate();
    }

    public final void close() {
        if (previousScreen != null) {
            previousScreen.activate();
        }
        previousScreen = null;
    }

    public final ChatLogList getTab(int index) {
        return (ChatLogList) tabs.elementAt(index);
    }

    /** Shows the given tab, adding it first if the panel does not hold it (MakeFriendAction). */
    public final void selectTab(ChatLogList tab) {
        if (!tabs.contains(tab)) {
            addTab(tab);
        }
        selectTab(tabs.indexOf(tab));
    }

    public final void addTab(ChatLogList tab) {
        tabs.addElement(tab);
    }

    public final void removeTab(ChatLogList tab) {
        tabs.removeElement(tab);
        if (currentTab >= tabs.size()) {
            currentTab = tabs.size() - 1;
        }
        selectTab(currentTab);
    }

    private void selectTab(int index) {
        currentTab = index;
        setupFrame();
        ChatLogList tab = getTab(index);
        tab.hasNew = false;
        tab.reset();
    }

    /** A chat line from the server for channel id (0 public); a new id opens a tab titled title. */
    public final void addMessage(int id, String title, String sender, String message) {
        ChatLogList tab = tabFor(id, title);
        tab.addMessage(sender, message);
        if (GameCanvas.currentScreen == this && tab == getTab(currentTab)) {
            tab.hasNew = false;
        }
    }

    /** The channel a sent line goes to: the tab on screen, or the public chat. */
    public final int currentChannel() {
        if (GameCanvas.currentScreen == this) {
            return getTab(currentTab).id;
        }
        return 0;
    }

    public final void onMessage(String text) {
        NetworkSender.getInstance().sendChat(text);
    }

    public final void onKey(int keyCode) {
        if (getTab(currentTab).hasInput) {
            inputField.keyPressed(keyCode);
        }
    }

    public final void update() {
        inputField.update();
        getTab(currentTab).update();
    }

    public final void handleInput() {
        if (GameCanvas.isKeyPressed(4) && tabs.size() > 1) {
            selectTab((currentTab + tabs.size() - 1) % tabs.size());
        } else if (GameCanvas.isKeyPressed(6) && tabs.size() > 1) {
            selectTab((currentTab + 1) % tabs.size());
        }
        ChatLogList tab = getTab(currentTab);
        leftCommand = tab.leftCommand;
        centerCommand = tab.hasInput ? sendButton : null;
        rightCommand = tab.hasInput && inputField.getText().length() > 0 ? inputField.command : tab.rightCommand;
        super.handleInput();
    }

    public final void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        g.setColor(0x1E1206);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        DialogFrame frame = DialogFrame.getInstance();
        frame.setTitle(titleOf(currentTab), 2);
        frame.paint(g);
        ChatLogList tab = getTab(currentTab);
        g.translate(marginX, frame.y + DialogFrame.titleHeight + FarmBaseScreen.padding);
        tab.paint(g);
        GameCanvas.resetGraphics(g);
        if (tab.hasInput) {
            if (!inputField.isFocused()) {
                inputField.setFocused(true);
            }
            inputField.paint(g);
        }
        super.paint(g);
    }
}
