package Nothing.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import Nothing.Account;
import Nothing.Player;
import Nothing.SessionData;
import Nothing.StartScreen;

/**
 * The MIDlet: creates the canvas, makes it current, starts its loop and opens the start screen.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static Player player = new Player();
    public static SessionData session = new SessionData();
    public static Account account = new Account();
    public static int platform;
    public static int gameState;
    /** The spot the farm placement view is centred on (SelectCellCommand). */
    public static Nothing.View view = new Nothing.View();

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (GameCanvas.instance == null) {
            GameCanvas canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            Nothing.AvatarSettings.getInstance().readOptions(); // the saved volume
            StartScreen.getInstance().activate();
            canvas.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.stop();
        }
    }

    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /** Hands an address to the phone (browser, SMS, call). */
    public static void request(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(String url) {
        request(url);
    }
}
