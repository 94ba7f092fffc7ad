package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Shown over a screen (its background, which keeps updating and painting underneath) while
 * overlays are stacked (BaseScreen.overlayDepth > 0): a box telling how many are waiting.
 * "Đóng" clears the count and returns to the background.
 */
public final class OverlayScreen extends BaseScreen {
    private static OverlayScreen instance;
    /** The overlay screen itself; BaseScreen draws no depth marker over it. */
    public static BaseScreen altScreen;
    public BaseScreen background;

    public static OverlayScreen getInstance() {
        if (instance == null) {
            instance = new OverlayScreen();
            altScreen = instance;
        }
        return instance;
    }

    private OverlayScreen() {
        centerCommand = new Button("Đóng", new CloseOverlayAction(this));
    }

    public final void open(BaseScreen screen) {
        background = screen == this ? background : screen;
        activate();
    }

    public final void close() {
        BaseScreen.overlayDepth = 0;
        BaseScreen back = background;
        background = null;
        if (back != null) {
            // The background was never left, so it is made current again without reloading.
            GameCanvas.resetState();
            GameCanvas.currentScreen = back;
        }
    }

    public final void update() {
        if (background != null) {
            background.update();
        }
    }

    public final void paint(Graphics g) {
        if (background != null) {
            background.paint(g);
            GameCanvas.resetGraphics(g);
        }
        int w = GameCanvas.width - 40;
        int h = FarmBaseScreen.rowHeight * 2;
        int x = 20;
        int y = (GameCanvas.height - h) / 2;
        GameCanvas.popupFrame.draw(g, x, y, w, h);
        GameCanvas.textFont.drawString(g, "Bạn có " + BaseScreen.overlayDepth + " thông báo mới",
                GameCanvas.halfWidth, y + (h - GameCanvas.textFont.getHeight()) / 2, 2);
        super.paint(g);
    }

    static final class CloseOverlayAction implements Action {
        private final OverlayScreen screen;

        CloseOverlayAction(OverlayScreen screen) {
            this.screen = screen;
        }

        public final void execute() {
            screen.close();
        }
    }
}
