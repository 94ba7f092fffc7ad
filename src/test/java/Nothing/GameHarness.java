package Nothing;

import static org.junit.Assert.fail;

import java.net.Socket;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import Nothing.main.GameCanvas;

/**
 * Runs the game as a player does: the stand-in server (stubs/server) on the port of Nothing.jad
 * and the MIDlet headless in the emulator, in this JVM (each test class gets its own JVM), and
 * drives it with key presses.
 */
public final class GameHarness {
    /** The port of Nothing.jad; another one (-Dstub.port) runs on a copy of the JAD. */
    public static final int PORT = Integer.getInteger("stub.port", 19090).intValue();
    private static boolean started;

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Starts the server and the MIDlet once, and waits for the start screen. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        final java.lang.reflect.Method main = Class.forName("StubServer").getMethod("main", String[].class);
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    main.invoke(null, (Object) new String[] {String.valueOf(PORT)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.setDaemon(true);
        server.start();
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", PORT).close();
                break;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        String jad = "Nothing.jad";
        if (PORT != 19090) {
            java.io.File copy = java.io.File.createTempFile("game", ".jad");
            copy.deleteOnExit();
            String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(jad).toPath()), "UTF-8");
            java.nio.file.Files.write(copy.toPath(), text.replace("19090", String.valueOf(PORT)).getBytes("UTF-8"));
            jad = copy.getPath();
        }
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                "--propertiesjad", jad, "Nothing.main.GameMidlet"});
        waitUntil("the start screen", new Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == StartScreen.getInstance();
            }
        });
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key (key codes as the phone sends them), one frame apart. */
    public static void press(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        frames(2);
        display().keyReleased(keyCode);
        frames(1);
    }

    public static void pressDigit(int digit) throws Exception {
        press('0' + digit);
    }

    public static void leftSoftKey() throws Exception {
        press(-6);
    }

    public static void rightSoftKey() throws Exception {
        press(-7);
    }

    public static void fire() throws Exception {
        press(-5);
    }

    /** Waits for n frames of the canvas loop. */
    public static void frames(int n) throws Exception {
        int until = GameCanvas.tick + n;
        for (int i = 0; i < 200 && GameCanvas.tick < until; i++) {
            Thread.sleep(10);
        }
    }

    public static void waitUntil(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            synchronized (GameCanvas.class) {
                if (check.ok()) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Types into the open input dialog and confirms it, as a player does with the keypad. */
    public static void typeInDialog(String text) throws Exception {
        synchronized (GameCanvas.class) {
            GameCanvas.inputDialog.field.setText(text);
        }
        fire();
    }

    /**
     * From the start screen: registers the account, logs in, takes the first city and waits for
     * the city map.
     */
    public static void enterCity(final String name, String password) throws Exception {
        enterCity(name, password, 0);
    }

    /** As enterCity(name, password), into the city in row cityRow of the city list. */
    public static void enterCity(final String name, String password, int cityRow) throws Exception {
        start();
        waitUntil("the start screen", new Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == StartScreen.getInstance() && GameCanvas.dialog == null;
            }
        });
        LoginScreen login = LoginScreen.getInstance();
        synchronized (GameCanvas.class) {
            login.open(true);
            login.usernameField.setText(name);
            login.passwordField.setText(password);
        }
        leftSoftKey();
        waitUntil("the registration", new Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == LoginScreen.getInstance() && !LoginScreen.getInstance().registering
                        && GameCanvas.dialog != null;
            }
        });
        synchronized (GameCanvas.class) {
            GameCanvas.closeDialog();
        }
        leftSoftKey();
        waitUntil("the city list", new Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == GameCanvas.cityList && GameCanvas.dialog == null;
            }
        });
        for (int i = 0; i < 10 && GameCanvas.cityList.selectedIndex != cityRow; i++) {
            pressDigit(8);
        }
        fire();
        waitUntil("the city map", new Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == CityMapScreen.getInstance() && GameCanvas.dialog == null;
            }
        });
    }
}
