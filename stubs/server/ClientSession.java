import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

/**
 * One client connection of the stand-in server: sends the key record, then reads requests and
 * answers each one (one method per request below). Framing: [command][u16 length][body]; after
 * the key record every byte both ways is XOR-ed with the chained key, reading and writing each
 * keeping their own position in it.
 */
final class ClientSession implements Runnable {
    private final StubServer server;
    private final Socket socket;
    private InputStream in;
    private OutputStream out;
    private byte[] key;
    private int readPos;
    private int writePos;
    /** The account logged in on this connection, null before log-in. */
    private PlayerState player;

    ClientSession(StubServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public void run() {
        String who = socket.getRemoteSocketAddress().toString();
        StubServer.log("connected " + who);
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
            sendKey();
            while (true) {
                int command = (byte) readDecoded();
                int length = (readDecoded() << 8) | readDecoded();
                byte[] body = new byte[length];
                for (int i = 0; i < length; i++) {
                    body[i] = (byte) readDecoded();
                }
                DataInputStream req = new DataInputStream(new ByteArrayInputStream(body));
                try {
                    handle(command, req);
                } catch (EOFException e) {
                    StubServer.log("short request " + command + " (" + length + " bytes)");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (player != null) {
                player.online = false;
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
            StubServer.log("closed " + who);
        }
    }

    /** One case per request; requests the stand-in does not know are logged and ignored. */
    private void handle(int command, DataInputStream req) throws IOException {
        switch (command) {
            case Protocol.REQ_REGISTER:
                register(req);
                break;
            case Protocol.REQ_LOGIN:
                login(req);
                break;
            case Protocol.REQ_CITY_LIST:
                cityList(req);
                break;
            case Protocol.REQ_JOIN_ZONE:
                joinZone(req);
                break;
            case Protocol.REQ_CONNECT:
                connectCity(req);
                break;
            case Protocol.REQ_ACTION:
                action(req);
                break;
            case Protocol.REQ_CHANGE_PASSWORD:
                changePassword(req);
                break;
            // ---- requests issue 4: city map, zones, bus, settings, music ----
            // ---- requests issue 5: farm: enter, plots, harvest, land ----
            // ---- requests issue 6: farm shop, storage, animals, placement, items ----
            // ---- requests issue 7: chat, friends, message box ----
            // ---- requests issue 8: board tables, duel, card grid ----
            // ---- requests issue 9: bank, spin, tasks, store, offers ----
            default:
                StubServer.log("request " + command + " not handled by the stand-in");
                break;
        }
    }

    // ---- requests ----

    /** -30: UTF name, UTF password. Reply 6 REGISTERED, or 10 LOGIN_REFUSED. */
    private void register(DataInputStream req) throws IOException {
        String name = req.readUTF().trim().toLowerCase();
        String password = req.readUTF().toLowerCase();
        if (name.length() == 0 || password.length() == 0) {
            sendText(Protocol.LOGIN_REFUSED, "T\u00ean \u0111\u0103ng nh\u1eadp ho\u1eb7c m\u1eadt kh\u1ea9u kh\u00f4ng h\u1ee3p l\u1ec7");
            return;
        }
        if (server.create(name, password) == null) {
            sendText(Protocol.LOGIN_REFUSED, "T\u00ean \u0111\u0103ng nh\u1eadp \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng");
            return;
        }
        StubServer.log("registered " + name);
        sendText(Protocol.REGISTERED, "\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng. M\u1eddi b\u1ea1n \u0111\u0103ng nh\u1eadp.");
    }

    /** 1: UTF name, UTF password. Reply 2 LOGIN_OK then 1 CITY_LIST, or 10 LOGIN_REFUSED. */
    private void login(DataInputStream req) throws IOException {
        String name = req.readUTF().trim().toLowerCase();
        String password = req.readUTF().toLowerCase();
        PlayerState p = server.find(name);
        if (p == null) {
            sendText(Protocol.LOGIN_REFUSED, "T\u00e0i kho\u1ea3n kh\u00f4ng t\u1ed3n t\u1ea1i");
            return;
        }
        if (!p.password.equals(password)) {
            sendText(Protocol.LOGIN_REFUSED, "Sai m\u1eadt kh\u1ea9u");
            return;
        }
        if (player != null && player != p) {
            player.online = false;
        }
        player = p;
        p.online = true;
        p.city = null;
        StubServer.log("logged in " + name);
        Body body = body();
        body.writeInt(p.userId);
        body.writeUTF(p.name);
        send(Protocol.LOGIN_OK, body);
        cityList(req);
    }

    /** 2: empty. Reply 1 CITY_LIST (int cityId, byte type, u8 n, n x (UTF name, short id)). */
    private void cityList(DataInputStream req) throws IOException {
        if (player == null) {
            sendText(Protocol.LOGIN_REFUSED, "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp");
            return;
        }
        Body body = body();
        body.writeInt(0);
        body.writeByte(0);
        body.writeByte(server.cityNames.length);
        for (int i = 0; i < server.cityNames.length; i++) {
            body.writeUTF(server.cityNames[i]);
            body.writeShort(server.cityIds[i]);
        }
        send(Protocol.CITY_LIST, body);
    }

    /** 4: UTF city name. Reply 4 CITY_ENTERED (UTF name), or 5 CITY_REFUSED. */
    private void connectCity(DataInputStream req) throws IOException {
        String city = req.readUTF();
        if (player == null) {
            sendText(Protocol.LOGIN_REFUSED, "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp");
            return;
        }
        if (server.cityIndex(city) < 0) {
            send(Protocol.CITY_REFUSED, body());
            return;
        }
        player.city = city;
        player.zone = Protocol.CITY_ZONE;
        Body body = body();
        body.writeUTF(city);
        send(Protocol.CITY_ENTERED, body);
    }

    /** 3: byte zone id. Reply 8 ZONE_JOINED (byte zone id), or 3 REFUSED. */
    private void joinZone(DataInputStream req) throws IOException {
        int zone = req.readByte();
        if (player == null || player.city == null) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a v\u00e0o Th\u00e0nh Ph\u1ed1");
            return;
        }
        enterZone(zone);
    }

    /** 5: byte action; 8 = back to the city map. Reply 8 ZONE_JOINED (8). */
    private void action(DataInputStream req) throws IOException {
        int action = req.readByte();
        if (action == Protocol.CITY_ZONE && player != null && player.city != null) {
            enterZone(Protocol.CITY_ZONE);
        } else {
            StubServer.log("action " + action + " ignored");
        }
    }

    /** 49: UTF old, UTF new. Reply 7 PASSWORD_SET, or 3 REFUSED when the old one is wrong. */
    private void changePassword(DataInputStream req) throws IOException {
        String oldPassword = req.readUTF().toLowerCase();
        String newPassword = req.readUTF().toLowerCase();
        if (player == null) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp");
            return;
        }
        synchronized (server) {
            if (!player.password.equals(oldPassword)) {
                sendText(Protocol.REFUSED, "M\u1eadt kh\u1ea9u c\u0169 kh\u00f4ng \u0111\u00fang");
                return;
            }
            if (newPassword.length() == 0) {
                sendText(Protocol.REFUSED, "M\u1eadt kh\u1ea9u m\u1edbi kh\u00f4ng h\u1ee3p l\u1ec7");
                return;
            }
            player.password = newPassword;
        }
        sendText(Protocol.PASSWORD_SET, "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");
    }

    private void enterZone(int zone) throws IOException {
        player.zone = zone;
        Body body = body();
        body.writeByte(zone);
        send(Protocol.ZONE_JOINED, body);
    }

    // ==== requests issue 4: city map, zones, bus, settings, music ====

    // ==== requests issue 5: farm: enter, plots, harvest, land ====

    // ==== requests issue 6: farm shop, storage, animals, placement, items ====

    // ==== requests issue 7: chat, friends, message box ====

    // ==== requests issue 8: board tables, duel, card grid ====

    // ==== requests issue 9: bank, spin, tasks, store, offers ====

    // ---- framing and key stream ----

    /** The key record, in plain: -27, length, count byte, key bytes. Both sides chain the key. */
    private void sendKey() throws IOException {
        Random random = new Random();
        byte[] raw = new byte[6];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (1 + random.nextInt(255));
        }
        byte[] frame = new byte[3 + 1 + raw.length];
        frame[0] = (byte) Protocol.KEY;
        frame[1] = 0;
        frame[2] = (byte) (1 + raw.length);
        frame[3] = (byte) raw.length;
        System.arraycopy(raw, 0, frame, 4, raw.length);
        out.write(frame);
        out.flush();
        key = raw.clone();
        for (int j = 0; j < key.length - 1; j++) {
            key[j + 1] ^= key[j];
        }
    }

    private int readDecoded() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return (b ^ key[readPos++ % key.length]) & 255;
    }

    /** A reply body being written. */
    static final class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    private static Body body() {
        return new Body();
    }

    private void sendText(int command, String text) throws IOException {
        Body body = body();
        body.writeUTF(text);
        send(command, body);
    }

    /** Frames and encodes one message. */
    private synchronized void send(int command, Body body) throws IOException {
        byte[] data = body.bytes();
        byte[] frame = new byte[3 + data.length];
        frame[0] = (byte) command;
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[writePos++ % key.length];
        }
        out.write(frame);
        out.flush();
    }
}
