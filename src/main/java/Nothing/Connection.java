package Nothing;

import Nothing.main.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * The one socket to the game server. The address comes from the MIDlet properties Server-Host and
 * Server-Port. A PacketReader thread reads the incoming records and hands them to the handler.
 * After the key record (-27) both directions pass every byte through the key stream: XOR with the
 * chained key bytes in turn, with separate positions for reading and writing.
 */
public final class Connection {
    private static Connection instance;

    public DataInputStream input;
    DataOutputStream output;
    private SocketConnection socket;

    public volatile boolean connected;
    public volatile boolean running;
    public volatile boolean encrypted;
    public byte[] key;
    private int readPos;
    private int writePos;

    public int bytesReceived;
    public int bytesSent;
    public String trafficText = "0.0Kb";
    /** Bytes received and sent so far, shown on the stats screen. */
    public int dataCount;
    public long startTime;

    public MessageHandler handler = new MessageHandler();

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }

    public final boolean isConnected() {
        return connected && socket != null;
    }

    /** Opens the socket, starts the reader and waits (at most 5 s) for the key record. */
    public final synchronized boolean open() {
        if (isConnected()) {
            return true;
        }
        String host = "127.0.0.1";
        String port = "19090";
        if (GameMidlet.instance != null) {
            String hostProperty = GameMidlet.instance.getAppProperty("Server-Host");
            String portProperty = GameMidlet.instance.getAppProperty("Server-Port");
            if (hostProperty != null && hostProperty.length() > 0) {
                host = hostProperty.trim();
            }
            if (portProperty != null && portProperty.length() > 0) {
                port = portProperty.trim();
            }
        }
        try {
            socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
            input = socket.openDataInputStream();
            output = socket.openDataOutputStream();
        } catch (Exception e) {
            closeSocket(this);
            return false;
        }
        encrypted = false;
        key = null;
        readPos = 0;
        writePos = 0;
        connected = true;
        running = true;
        startTime = System.currentTimeMillis();
        new Thread(new PacketReader(this)).start();
        for (int i = 0; i < 100 && !encrypted && connected; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        if (!encrypted) {
            close();
            return false;
        }
        return true;
    }

    /** Closes on purpose: the reader then ends without the connection-lost path. */
    public final void close() {
        running = false;
        closeSocket(this);
    }

    /** Key stream for incoming bytes. */
    static byte decode(Connection c, byte b) {
        return (byte) (b ^ c.key[c.readPos++ % c.key.length]);
    }

    /** Key stream for outgoing bytes, used once the key record has come. */
    final byte encode(byte b) {
        if (!encrypted) {
            return b;
        }
        return (byte) (b ^ key[writePos++ % key.length]);
    }

    /** Writes one framed record: command, 16-bit length, body. */
    final synchronized void write(byte command, byte[] body) throws IOException {
        byte[] frame = new byte[body.length + 3];
        frame[0] = command;
        frame[1] = (byte) (body.length >> 8);
        frame[2] = (byte) body.length;
        System.arraycopy(body, 0, frame, 3, body.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] = encode(frame[i]);
        }
        output.write(frame);
        output.flush();
        bytesSent += frame.length;
        dataCount = bytesReceived + bytesSent;
    }

    static SocketConnection getSocket(Connection c) {
        return c.socket;
    }

    static void closeSocket(Connection c) {
        c.connected = false;
        try {
            if (c.input != null) {
                c.input.close();
            }
        } catch (Exception e) {
        }
        try {
            if (c.output != null) {
                c.output.close();
            }
        } catch (Exception e) {
        }
        try {
            if (c.socket != null) {
                c.socket.close();
            }
        } catch (Exception e) {
        }
        c.input = null;
        c.output = null;
        c.socket = null;
    }
}
