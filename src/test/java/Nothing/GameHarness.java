package Nothing;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
        final Method main = Class.forName("StubServer").getMethod("main", String[].class);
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

    /** Waits until the screen shows with no dialog over it and no registration under way. */
    public static void waitForScreen(String what, final BaseScreen screen) throws Exception {
        waitUntil(what, new Check() {
            public boolean ok() {
                return GameCanvas.currentScreen == screen && GameCanvas.dialog == null && !LoginScreen.getInstance().registering;
            }
        });
    }

    /** Closes what is open and logs out: a test then starts on the start screen, logged out. */
    public static void backToTheStartScreenLoggedOut() throws Exception {
        start();
        synchronized (GameCanvas.class) {
            GameCanvas.closeDialog();
            GameCanvas.restoreScreen();
            GameCanvas.popupMenu.active = false;
            if (GameCanvas.currentScreen != StartScreen.getInstance()) {
                new LogoutCommand().execute();
            }
        }
        waitForScreen("the start screen", StartScreen.getInstance());
    }

    /** After a test: closes the chat line, menu and popup, logs out and returns to the start screen ("Màn hình chính"). */
    public static void logOutAndReturnToTheStartScreen() throws Exception {
        synchronized (GameCanvas.class) {
            ChatScreen.chatOpen = false;
            GameCanvas.popupMenu.active = false;
            GameCanvas.popup = null;
            new LogoutCommand().execute();
            new ReturnToMenuAction().execute();
        }
        frames(2);
    }

    /** The text of the open message (or confirm) dialog, its lines joined by spaces; "" when none is open. */
    public static String messageText() throws Exception {
        if (!(GameCanvas.dialog instanceof MessageDialog)) {
            return "";
        }
        Vector lines = (Vector) fieldOf(GameCanvas.dialog, "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        return text.toString();
    }

    /** The rows (Buttons) of the popup menu. */
    public static Vector popupMenuRows() throws Exception {
        return (Vector) fieldOf(GameCanvas.popupMenu, "items");
    }

    /** The selected row of the popup menu. */
    public static Button selectedPopupMenuRow() throws Exception {
        return (Button) popupMenuRows().elementAt(((Integer) fieldOf(GameCanvas.popupMenu, "selectedIndex")).intValue());
    }

    /** Paints one frame of the canvas into an image, as the phone does. */
    public static Image paintFrame() throws Exception {
        Image frame = Image.createImage(GameCanvas.width, GameCanvas.height);
        Method paint = GameCanvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        synchronized (GameCanvas.class) {
            paint.invoke(GameCanvas.instance, frame.getGraphics());
        }
        return frame;
    }

    /**
     * Reads a field by reflection, private ones too: a static field of target when target is a
     * Class, else a field of target's class or of one of its superclasses.
     */
    public static Object fieldOf(Object target, String name) throws Exception {
        return declaredField(target, name).get(target instanceof Class ? null : target);
    }

    /** Sets a field by reflection, as fieldOf reads it. */
    public static void setField(Object target, String name, Object value) throws Exception {
        declaredField(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field declaredField(Object target, String name) throws NoSuchFieldException {
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // in a superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The running stand-in server (StubServer.instance; default package, so by reflection). */
    public static Object stubServer() throws Exception {
        return fieldOf(Class.forName("StubServer"), "instance");
    }

    /** The stand-in server's state of the player with that account name (StubServer.find). */
    public static Object serverPlayer(String name) throws Exception {
        Method find = Class.forName("StubServer").getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        return find.invoke(stubServer(), name);
    }

    /**
     * Another player on a connection of its own: a raw socket speaking the protocol. The server
     * opens with the key record in plain (-27, u16 length, key length, key bytes); each key byte
     * is chained (XORed with the one before), then every byte of both streams is XORed with the
     * next key byte. Messages are [command][u16 length][body].
     */
    public static final class ProtocolClient {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        private final byte[] key;
        private int readPosition;
        private int writePosition;

        public ProtocolClient() throws Exception {
            socket = new Socket("127.0.0.1", PORT);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            DataInputStream plain = new DataInputStream(in);
            plain.readByte(); // -27
            plain.readUnsignedShort();
            key = new byte[plain.readByte()];
            plain.readFully(key);
            for (int j = 0; j < key.length - 1; j++) {
                key[j + 1] ^= key[j];
            }
        }

        /** The strings as writeUTF writes them, one after another. */
        public static byte[] utf(String... texts) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            for (int i = 0; i < texts.length; i++) {
                data.writeUTF(texts[i]);
            }
            return bytes.toByteArray();
        }

        public void send(int command, byte[] body) throws Exception {
            byte[] frame = new byte[3 + body.length];
            frame[0] = (byte) command;
            frame[1] = (byte) (body.length >> 8);
            frame[2] = (byte) body.length;
            System.arraycopy(body, 0, frame, 3, body.length);
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[writePosition++ % key.length];
            }
            out.write(frame);
            out.flush();
        }

        private int read() throws Exception {
            int b = in.read();
            return (b ^ key[readPosition++ % key.length]) & 255;
        }

        /** Reads messages until one of the command comes; returns its body. */
        public byte[] expect(int command) throws Exception {
            socket.setSoTimeout(8000);
            while (true) {
                int received = (byte) read();
                byte[] body = new byte[(read() << 8) | read()];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) read();
                }
                if (received == command) {
                    return body;
                }
            }
        }

        /** As expect, the body to read from. */
        public DataInputStream expectData(int command) throws Exception {
            return new DataInputStream(new ByteArrayInputStream(expect(command)));
        }

        /** Sends the log-in (1) without waiting for the answer. */
        public void logIn(String name, String password) throws Exception {
            send(1, utf(name, password));
        }

        /** Registers the account (-30) and logs in with it; returns the user id the server gives. */
        public int registerAndLogIn(String name, String password) throws Exception {
            send(-30, utf(name, password));
            expect(6);
            logIn(name, password);
            return expectData(2).readInt();
        }

        /** After the log-in: waits for the city list (1) and enters the city of that name (4). */
        public void enterCity(String cityName) throws Exception {
            expect(1);
            send(4, utf(cityName));
            expect(4);
        }

        /** A chat line (31) to the channel: 0 public, else a user id. */
        public void chat(int channel, String text) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeInt(channel);
            data.writeUTF(text);
            send(31, bytes.toByteArray());
        }

        public void close() throws Exception {
            socket.close();
        }
    }

    /** Types into the open input dialog and confirms it, as a player does with the keypad. */
    public static void typeInDialog(String text) throws Exception {
        synchronized (GameCanvas.class) {
            GameCanvas.inputDialog.field.setText(text);
        }
        fire();
    }

    /** Fills the log-in form (or the register form) and presses its left soft key. */
    public static void submitLoginForm(String name, String password, boolean register) throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        synchronized (GameCanvas.class) {
            login.open(register);
            login.usernameField.setText(name);
            login.passwordField.setText(password);
        }
        leftSoftKey();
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
        submitLoginForm(name, password, true);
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
        waitForScreen("the city list", GameCanvas.cityList);
        for (int i = 0; i < 10 && GameCanvas.cityList.selectedIndex != cityRow; i++) {
            pressDigit(8);
        }
        fire();
        waitForScreen("the city map", CityMapScreen.getInstance());
    }
}
