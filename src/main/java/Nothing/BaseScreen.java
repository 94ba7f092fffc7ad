/*
 * Provides the shared base for game screens. activate resets canvas state and makes the screen the
 * canvas's current screen in full-screen mode. paint draws the inherited content unless a popup,
 * dialog or chat is open, then one indicator at versionPos and optional badges. Static helpers
 * tile tileImage across the screen and build a full-screen cachedBackground once, on first use,
 * from the tiles plus two-colour concentric square outlines; later paints reuse it. selectedIndex
 * belongs to each screen, while the overlay depth and the images are shared by every screen.
 */
package Nothing;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends FarmBaseScreen {
    public static int hintMargin = 20;
    public static Image cachedBackgroundImage;
    public static Image cachedBackground;
    public static Image tileImage;
    public static Image panelImage;
    public int selectedIndex = 0;
    /**
     * Shared by all screens: when above zero, paint shows the depth indicator on most screens and
     * CityMapScreen.activate reopens the overlay.
     */
    public static int overlayDepth = 0;
    public static int maxOverlayDepth = 20;
    public static int pendingOverlays = 0;
    public static Image badgeImage;
    public static Image badgeImage2;
    public static int frameCounter = 0;

    static {
        int[] colorsA = {4802889, 3092271};
        int[] colorsB = {14400144, 12689526};
    }

    public void setSelectedIndex(int idx, boolean b) {
        selectedIndex = idx;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * resetState runs before currentScreen is switched, so the reset happens while the previous
     * screen is still current; CityMapScreen calls this after loading and relies on currentScreen
     * being itself afterwards.
     */
    public void activate() {
        GameCanvas.resetState();
        GameCanvas.currentScreen = this;
        GameCanvas.instance.setFullScreenMode(true);
    }

    public abstract void update();

    public void onKey(int keyCode) {
    }

    /**
     * The inherited paint runs only when no popup menu, popup, dialog or chat is up; otherwise
     * only the graphics state is reset. One indicator is then chosen: a fixed string while
     * disconnected, the connection's dataCount on the stats screen, or the depth indicator when
     * overlayDepth is above zero and the screen is not the start, overlay alt or world screen.
     */
    public void paint(Graphics g) {
        if (!GameCanvas.popupMenu.active && GameCanvas.popup == null &&
                GameCanvas.dialog == null && !ChatScreen.chatOpen) {
            super.paint(g);
        } else {
            GameCanvas.resetGraphics(g);
        }
        if (!Connection.getInstance().isConnected()) {
            GameCanvas.smallFont.drawString(g, "1.8.9",
                    GameCanvas.versionPos.x, GameCanvas.versionPos.y, GameCanvas.versionPos.anchor);
        } else if (GameCanvas.currentScreen == StatsScreen.instance) {
            GameCanvas.smallFont.drawString(g, String.valueOf(Connection.getInstance().dataCount),
                    GameCanvas.versionPos.x, GameCanvas.versionPos.y, GameCanvas.versionPos.anchor);
        } else if (overlayDepth > 0 &&
                GameCanvas.currentScreen != StartScreen.getInstance() &&
                GameCanvas.currentScreen != OverlayScreen.altScreen &&
                GameCanvas.currentScreen != WorldScreen.instance) {
            GameCanvas.depthIndicator.paint(g);
        }
        // Badges need both an image and isBadgeShown; the second badge is drawn only when platform
        // is 9, at a fixed offset to the right of the first.
        if (badgeImage != null && FarmBaseScreen.isBadgeShown()) {
            g.drawImage(badgeImage, 43, 30, Graphics.HCENTER | Graphics.VCENTER);
            if (GameMidlet.platform == 9) {
                g.drawImage(badgeImage2, 113, 30, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public void paintBackground(Graphics g) {
    }

    /**
     * Rows and columns are the screen size divided by the unscaled tile size, times scale, plus
     * one; e.g. height 320 at scale 1 gives 320 / 24 + 1 = 14 rows of 24 pixels, 336 pixels in
     * all, so the last row runs past the edge.
     */
    public static void paintTiledBackground(Graphics g) {
        for (int row = 0; row < GameCanvas.instance.getHeight() / 24 * FarmBaseScreen.scale + 1; ++row) {
            for (int col = 0; col < GameCanvas.width / 64 * FarmBaseScreen.scale + 1; ++col) {
                g.drawImage(tileImage, col * 64 * FarmBaseScreen.scale, row * 24 * FarmBaseScreen.scale, 0);
            }
        }
    }

    /**
     * The image is built only on first use; later calls draw the stored image without repainting
     * it, so it shows the tiles and screen size from build time.
     */
    public static void paintCachedBackground(Graphics g) {
        if (cachedBackground == null) {
            buildCachedBackground();
        }
        g.drawImage(cachedBackground, 0, 0, 0);
    }

    public static void buildCachedBackground() {
        int screenH = GameCanvas.instance.getHeight();
        // An existing image is reused and repainted, not resized.
        if (cachedBackground == null) {
            cachedBackground = Image.createImage(GameCanvas.width, screenH);
        }
        Graphics g = cachedBackground.getGraphics();
        paintTiledBackground(g);
        int spacing = 0;
        // Spacing is a tenth of the larger screen side and serves as both ring step and ring
        // count; e.g. 240x320 gives spacing 32, so rings i = 0 to 31 with half-sizes 0, 32, 64 and
        // so on, of which only the first few fall on screen.
        if (GameCanvas.width < screenH) {
            spacing = screenH / 10;
        } else {
            spacing = GameCanvas.width / 10;
        }
        // concentric squares around the screen centre
        for (int i = 0; i < spacing; ++i) {
            // Each ring is drawn twice in two colours, the second one pixel right of and one pixel
            // below the first.
            g.setColor(6629892);
            g.drawRect(GameCanvas.halfWidth - i * spacing - 1, screenH / 2 - i * spacing,
                    i * spacing << 1, i * spacing << 1);
            g.setColor(13399567);
            g.drawRect(GameCanvas.halfWidth - i * spacing, screenH / 2 - i * spacing + 1,
                    i * spacing << 1, i * spacing << 1);
        }
    }
}
