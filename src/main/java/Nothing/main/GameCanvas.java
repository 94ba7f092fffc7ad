package Nothing.main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import Nothing.Action;
import Nothing.BaseScreen;
import Nothing.Button;
import Nothing.ChatScreen;
import Nothing.SocialMenu;
import Nothing.FarmBaseScreen;
import Nothing.Font;
import Nothing.MessageDialog;
import Nothing.ScrollList;

/**
 * The game canvas. Runs the loop (update, input and paint of the current screen and of the
 * overlays above it), keeps the key and pointer state the screens read, and the shared dialogs.
 * Keys are kept by keypad digit: 2 up, 4 left, 5 fire, 6 right, 8 down; 10 '*', 11 '#',
 * 12 left soft key, 13 right soft key.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;
    public static BaseScreen currentScreen;
    public static int width;
    public static int height;
    public static int halfWidth;
    public static int halfHeight;
    public static int softKeyHeight;
    public static int scaleMode;
    public static int sizeLevel;
    public static int extraHeight;
    public static int tick;

    public static boolean[] keysHeld = new boolean[14];
    private static boolean[] keysHit = new boolean[14];
    public static boolean pointerPressed;
    public static boolean pointerDragging;
    public static boolean pointerReleased;
    private static boolean pointerReleasedSeen;
    public static int pressX;
    public static int pressY;
    public static int pointerX;
    public static int pointerY;

    public static ScrollList popupMenu;
    public static Frame popupFrame = new Frame();
    public static FarmBaseScreen popup;
    public static FarmBaseScreen dialog;
    private static MessageDialog messageDialog;
    private static String loadingText = "";

    public static Font smallFont;
    public static Font labelFont;
    public static Font font;
    public static Font textFont;
    public static Font menuFont;
    public static Font itemFont;
    public static Font titleFont;
    public static Font infoFont;
    public static Font tableFont;

    public static boolean extendedSettings;
    public static VersionPos versionPos = new VersionPos();
    public static DepthIndicator depthIndicator = new DepthIndicator();
    public static StatusBar statusBar = new StatusBar();

    private boolean running;

    public GameCanvas() {
        instance = this;
        setFullScreenMode(true);
        smallFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        labelFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        font = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0x000000);
        textFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        menuFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        itemFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        titleFont = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, 0xFFFF00);
        infoFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        tableFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
        touchMode = hasPointerEvents();
        setSize(getWidth(), getHeight());
        popupMenu = new ScrollList();
        messageDialog = new MessageDialog();
    }

    private static void setSize(int w, int h) {
        width = w;
        height = h;
        halfWidth = w / 2;
        halfHeight = h / 2;
        menuX = halfWidth;
        sizeLevel = w >= 320 ? 1 : 0;
        scaleMode = sizeLevel;
        FarmBaseScreen.scale = 1 + sizeLevel;
        softKeyHeight = smallFont.getHeight() + 6;
        FarmBaseScreen.lineHeight = (byte) (textFont.getHeight() + 2);
        FarmBaseScreen.rowHeight = menuFont.getHeight() + 8;
        FarmBaseScreen.fontHeight = textFont.getHeight();
        FarmBaseScreen.textHeight = textFont.getHeight();
        FarmBaseScreen.titleHeight = titleFont.getHeight() + 6;
        versionPos.x = w - 2;
        versionPos.y = 2;
        versionPos.anchor = 1;
    }

    public void sizeChanged(int w, int h) {
        setSize(getWidth(), getHeight());
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long started = System.currentTimeMillis();
            try {
                step();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long rest = 60 - (System.currentTimeMillis() - started);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One frame: update of the current screen, then input to the top overlay or the screen. */
    public static synchronized void step() {
        tick++;
        if (currentScreen != null) {
            currentScreen.update();
        }
        if (popupMenu.active) {
            popupMenu.updateInput();
        } else if (dialog != null) {
            dialog.handleInput();
        } else if (popup != null) {
            popup.handleInput();
        } else if (ChatScreen.chatOpen) {
            ChatScreen.getInstance().handleInput();
        } else if (currentScreen != null) {
            scroller.update();
            currentScreen.handleInput();
        }
        for (int i = 0; i < keysHit.length; i++) {
            keysHit[i] = false;
        }
        pointerPressed = false;
        if (pointerReleasedSeen) {
            pointerReleased = false;
            pointerDragging = false;
            pointerReleasedSeen = false;
        } else if (pointerReleased) {
            pointerReleasedSeen = true;
            // the drag ended with this frame (the city map would start a new one on the next)
            pointerDragging = false;
        }
    }

    /** Holds the lock of the loop and of the incoming messages, so the overlays stay put while painted. */
    protected void paint(Graphics g) {
        synchronized (GameCanvas.class) {
            paintFrame(g);
        }
    }

    private void paintFrame(Graphics g) {
        resetGraphics(g);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        if (popup != null) {
            resetGraphics(g);
            popup.paint(g);
        }
        if (dialog != null) {
            resetGraphics(g);
            dialog.paint(g);
        }
        if (popupMenu.active) {
            resetGraphics(g);
            popupMenu.drawList(g);
        }
        if (ChatScreen.chatOpen) {
            resetGraphics(g);
            ChatScreen.getInstance().paint(g);
        }
    }

    /** Maps a key code to its keypad index, or -1. */
    public final int keyIndex(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        switch (keyCode) {
            case KEY_STAR: return 10;
            case KEY_POUND: return 11;
            case -6: return 12;
            case -7: return 13;
            case -1: return 2;
            case -2: return 8;
            case -3: return 4;
            case -4: return 6;
            case -5: return 5;
        }
        try {
            switch (getGameAction(keyCode)) {
                case UP: return 2;
                case DOWN: return 8;
                case LEFT: return 4;
                case RIGHT: return 6;
                case FIRE: return 5;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    protected void keyPressed(int keyCode) {
        synchronized (GameCanvas.class) {
            int key = keyIndex(keyCode);
            if (key >= 0) {
                keysHeld[key] = true;
                keysHit[key] = true;
            }
            if (ChatScreen.chatOpen) {
                ChatScreen.getInstance().onKey(keyCode);
            } else if (dialog != null) {
                dialog.onKey(keyCode);
            } else if (popup != null) {
                popup.onKey(keyCode);
            } else if (currentScreen != null && !popupMenu.active) {
                currentScreen.onKey(keyCode);
                SocialMenu.onScreenKey(keyCode, isGameKey(keyCode));
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int key = keyIndex(keyCode);
        if (key >= 0) {
            keysHeld[key] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        synchronized (GameCanvas.class) {
            pressX = pointerX = x;
            pressY = pointerY = y;
            pointerPressed = true;
            pointerDragging = false;
            pointerReleased = false;
            pointerReleasedSeen = false;
        }
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        if (Math.abs(x - pressX) > 3 || Math.abs(y - pressY) > 3) {
            pointerDragging = true;
        }
    }

    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerReleased = true;
        pointerReleasedSeen = false;
    }

    /** True once for a key pressed since the last frame. */
    public static boolean isKeyPressed(int key) {
        return keysHit[key];
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static boolean isPressedIn(int x, int y, int w, int h) {
        return pressX >= x && pressX < x + w && pressY >= y && pressY < y + h;
    }

    public static void resetKeys() {
        for (int i = 0; i < keysHeld.length; i++) {
            keysHeld[i] = false;
            keysHit[i] = false;
        }
    }

    public static void resetState() {
        resetKeys();
        pointerPressed = false;
        pointerDragging = false;
        pointerReleased = false;
    }

    public static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
    }

    public final void refresh() {
        repaint();
    }

    public static void showMenu(String title, Vector buttons) {
        popupMenu.showList(buttons, 2);
        popupMenu.title = title;
    }

    public static void restoreScreen() {
        popup = null;
    }

    public static void closeDialog() {
        dialog = null;
    }

    public static void showMessage(String text) {
        messageDialog.open(text, null, false);
        dialog = messageDialog;
    }

    public static void showMessageThen(String text, Action then) {
        messageDialog.open(text, then, false);
        dialog = messageDialog;
    }

    public static void showConfirm(String text, Action yes) {
        messageDialog.open(text, yes, true);
        dialog = messageDialog;
    }

    public static void setLoadingText(String text) {
        loadingText = text;
    }

    public static void showLoading() {
        messageDialog.openLoading(loadingText);
        dialog = messageDialog;
    }

    public static void showLoading(String text) {
        setLoadingText(text);
        showLoading();
    }

    public static void endLoading() {
        if (dialog == messageDialog && messageDialog.loading) {
            dialog = null;
        }
    }

    /** Currency 1 is xu, 2 is lượng. Says so and refuses when the player holds less than the amount. */
    public static boolean canPay(int currency, int amount) {
        if (GameMidlet.player.money[currency] < amount) {
            showMessage("Bạn không đủ tiền");
            return false;
        }
        return true;
    }

    public static void exitGame() {
        instance.stop();
        GameMidlet.instance.quit();
    }

    /** Scroll and selection of the grid or list screen that set its bounds last (tables, bank). */
    public static Nothing.Viewport scroller = new Nothing.Viewport();
    /** The screen a table room paints under itself while no game runs (the table lobby). */
    public static BaseScreen backgroundScreen;

    /** Darkens the screen under a panel. */
    public static void paintBackdrop(Graphics g) {
        g.setColor(0x1E1E1E);
        g.fillRect(-g.getTranslateX(), -g.getTranslateY(), width, height);
    }

    /** The list of cities (servers) shown after log-in. */
    public static Nothing.CityListScreen cityList = new Nothing.CityListScreen();

    /** 0 until the city map has been entered once from outside its overlays. */
    public static int entryState;

    /** Money with dot-grouped thousands: 1234567 gives "1.234.567". */
    public static String formatMoney(int amount) {
        String digits = String.valueOf(amount < 0 ? -amount : amount);
        StringBuffer grouped = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append('.');
            }
            grouped.append(digits.charAt(i));
        }
        return (amount < 0 ? "-" : "") + grouped.toString();
    }

    /** A price in xu and/or lượng; twoLines puts the lượng price on its own line. */
    public static String formatPrice(int coin, int gold, boolean twoLines) {
        String coinText = coin > 0 ? formatMoney(coin) + "$" : "";
        String goldText = gold > 0 ? formatMoney(gold) + " lượng" : "";
        if (coinText.length() > 0 && goldText.length() > 0) {
            return coinText + (twoLines ? "\n" : " hoặc ") + goldText;
        }
        return coinText.length() > 0 ? coinText : (goldText.length() > 0 ? goldText : "0$");
    }

    /** Closes the popup menu. */
    public static void closeMenu() {
        popupMenu.active = false;
    }

    /** The text-entry dialog; inputActive while its one-prompt form is up. */
    public static Nothing.InputDialog inputDialog = Nothing.InputDialog.getInstance();
    public static boolean inputActive;

    /** Takes the input dialog off the screen (after its OK ran). */
    public static void hideInput() {
        inputActive = false;
        if (dialog == inputDialog) {
            dialog = null;
        }
        if (popup == inputDialog) {
            popup = null;
        }
    }

    /** Drops the typed text and takes the input dialog off the screen. */
    public static void cancelInput() {
        inputDialog.field.clear();
        hideInput();
    }

    /** True on a touch screen (set from hasPointerEvents); the farm then walks to tapped plots. */
    public static boolean touchMode;
    /** Centre x of the popup icon strips (the farm popups); the screen centre. */
    public static int menuX;
    /** The pointer x of the last tap a screen acted on. */
    public static int lastPointerX;
    /** 0 while a map is being built, 1 once it is ready. */
    public static int loadingState;
    /** The tile map doing the per-frame map work. */
    public static Nothing.World tileMap = new Nothing.World();
    /** The cancel row of the choice popups. */
    public static Button cancelButton = new Button("Hủy", new Action() {
        public void execute() {
            closeMenu();
        }
    });
    /** Texts and numbers rising over the map (Nothing.FloatingText), in map units. */
    private static Vector floatingTexts = new Vector();

    /** Closes whatever covers the screen (menu, dialog, popup) before another screen takes over. */
    public static void closeScreen() {
        popupMenu.active = false;
        dialog = null;
        popup = null;
    }

    /** A text rising from a map point; style 1 marks a warning (red), 0 a plain one. */
    public static void addFloatingText(String text, int x, int y, int style, int color) {
        floatingTexts.addElement(new Nothing.FloatingText(x, y, text, style, color));
    }

    /** A signed number with an icon rising from a map point. */
    public static void addFloatingNumber(int value, int x, int y, javax.microedition.lcdui.Image icon, int color) {
        floatingTexts.addElement(new Nothing.FloatingText(x, y, value, icon, color));
    }

    /** Draws the rising texts (the graphics is at the map origin) and moves them; each lives 30 frames. */
    public static void paintEffects(Graphics g) {
        int scale = FarmBaseScreen.scale;
        for (int i = floatingTexts.size() - 1; i >= 0; i--) {
            Nothing.FloatingText floating = (Nothing.FloatingText) floatingTexts.elementAt(i);
            int color = floating.color;
            if (color == -1) {
                color = floating.isText ? (floating.style == 1 ? 0xFF3030 : 0xFFFFFF)
                        : (floating.text.startsWith("-") ? 0xFF3030 : 0xFFFF00);
            }
            int px = floating.x * scale;
            int py = floating.y * scale;
            g.setFont(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                    javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL));
            int w = g.getFont().stringWidth(floating.text);
            if (floating.icon != null) {
                g.drawImage(floating.icon, px - w / 2 - 1, py, Graphics.RIGHT | Graphics.BOTTOM);
            }
            g.setColor(0);
            g.drawString(floating.text, px + 1, py + 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.setColor(color);
            g.drawString(floating.text, px, py, Graphics.HCENTER | Graphics.BOTTOM);
            floating.age++;
            if ((floating.age & 1) == 0) {
                floating.y--;
            }
            if (floating.age > 30) {
                floatingTexts.removeElementAt(i);
            }
        }
    }

    /** Offers to pay a price in xu or in lượng; each row runs its payment; other (or null) runs on cancel. */
    public static void showPriceDialog(int coin, int gold, Action payCoin, Action payGold, Action other) {
        Vector rows = new Vector();
        if (coin > 0) {
            rows.addElement(new Button(formatPrice(coin, 0, false), payCoin));
        }
        if (gold > 0) {
            rows.addElement(new Button(formatPrice(0, gold, false), payGold));
        }
        rows.addElement(other == null ? cancelButton : new Button("Hủy", other));
        showMenu("Thanh toán", rows);
    }

    /** The first map object standing at map position x, y (World.objects), or null. */
    public static Nothing.MapObject findObject(int x, int y, boolean unused) {
        for (int i = 0; i < Nothing.World.objects.size(); i++) {
            Object entry = Nothing.World.objects.elementAt(i);
            if (entry instanceof Nothing.MapObject) {
                Nothing.MapObject object = (Nothing.MapObject) entry;
                if (object.x == x && object.y == y) {
                    return object;
                }
            }
        }
        return null;
    }

    /** Bus pass (BusAnimation): when offsetMode is not 0 the map is drawn verticalOffset px lower. */
    public static int offsetMode;
    public static int verticalOffset;

    /** True for a key the phone maps to a move or fire (arrows, fire and their digit keys). */
    private boolean isGameKey(int keyCode) {
        if (keyCode == '2' || keyCode == '4' || keyCode == '5' || keyCode == '6' || keyCode == '8') {
            return true; // the keypad moves (keyIndex): the city map walks with them
        }
        try {
            int action = getGameAction(keyCode);
            return action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE;
        } catch (Exception e) {
            return false;
        }
    }

    /** Position of the version label. */
    public static final class VersionPos {
        public int x;
        public int y;
        public int anchor;
    }

    /** Marks that overlays are stacked above the screen. */
    public static final class DepthIndicator {
        public final void paint(Graphics g) {
            smallFont.drawString(g, "+" + BaseScreen.overlayDepth, 2, 2, 0);
        }
    }

    public static final class StatusBar {
        public boolean visible;
    }

    /** Framed box behind popups. */
    public static final class Frame {
        public final void draw(Graphics g, int x, int y, int w, int h) {
            g.setColor(0x3A2410);
            g.fillRect(x, y, w, h);
            g.setColor(0xCC760F);
            g.drawRect(x, y, w - 1, h - 1);
        }
    }
}
