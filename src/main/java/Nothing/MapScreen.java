package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Whole-map view of the current World at scale 1: overview (looking) or edit (placing).
 * Speech bubbles read the two flags to draw unscaled and stay on screen.
 */
public final class MapScreen extends BaseScreen {
    public static MapScreen instance;
    public static boolean overviewMode;
    public static boolean editMode;
    private BaseScreen previous;

    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    private MapScreen() {
        rightCommand = new Button("Đóng", new CloseMapAction());
    }

    /** Opens over the current screen; edit selects the placing mode. */
    public final void open(boolean edit) {
        previous = GameCanvas.currentScreen;
        overviewMode = !edit;
        editMode = edit;
        activate();
    }

    public final void close() {
        overviewMode = false;
        editMode = false;
        if (previous != null) {
            previous.activate();
        }
    }

    public final void update() {
        if (previous != null) {
            previous.update();
        }
    }

    public final void paint(Graphics g) {
        if (previous != null) {
            int saved = FarmBaseScreen.scale;
            FarmBaseScreen.scale = 1;
            previous.paint(g);
            FarmBaseScreen.scale = saved;
            GameCanvas.resetGraphics(g);
        }
        super.paint(g);
    }

    static final class CloseMapAction implements Action {
        public final void execute() {
            MapScreen.getInstance().close();
        }
    }
}
