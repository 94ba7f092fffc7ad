package Nothing;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds and sends requests: startMessage(command), the field writers, then sendMessage(), which
 * frames [command][u16 length][body] and sends it through Connection (opening it when needed).
 * The last request is kept so that reconnect() can send it again.
 */
public abstract class NetworkClient {

    /** The request being built; its fields are written through message.output. */
    public static final class Message {
        public final byte command;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        public final DataOutputStream output = new DataOutputStream(bytes);

        Message(byte command) {
            this.command = command;
        }
    }

    protected Message message;
    private byte lastCommand;
    private byte[] lastBody;
    private int retries;

    public final void startMessage(byte command) {
        message = new Message(command);
    }

    public final void putByte(int value) {
        try {
            message.output.writeByte(value);
        } catch (IOException e) {
        }
    }

    public final void putShort(int value) {
        try {
            message.output.writeShort(value);
        } catch (IOException e) {
        }
    }

    public final void putInt(int value) {
        try {
            message.output.writeInt(value);
        } catch (IOException e) {
        }
    }

    public final void writeString(String value) {
        try {
            message.output.writeUTF(value == null ? "" : value);
        } catch (IOException e) {
        }
    }

    /** Sends the message built since startMessage; a failed connect is reported by the handler. */
    public final void sendMessage() {
        if (message == null) {
            return;
        }
        byte command = message.command;
        byte[] body = message.bytes.toByteArray();
        message = null;
        lastCommand = command;
        lastBody = body;
        retries = 0;
        send(command, body);
    }

    private void send(byte command, byte[] body) {
        Connection connection = Connection.getInstance();
        if (!connection.isConnected() && !connection.open()) {
            connection.handler.onConnectFailed();
            return;
        }
        try {
            connection.write(command, body);
        } catch (IOException e) {
            Connection.closeSocket(connection);
        }
    }

    /** One request with a single text field (4 = connect to the named city server). */
    public final void sendCommand(byte command, String text) {
        startMessage(command);
        writeString(text);
        sendMessage();
    }

    /** Request 5: a one-byte action code (8 = go back to the city map). */
    public final void sendAction(int action) {
        startMessage((byte) 5);
        putByte(action);
        sendMessage();
    }

    /**
     * Called by the reader when the link drops right after it was opened: opens it again a
     * moment later (once the old reader has closed its socket) and repeats the last request.
     */
    public final void reconnect() {
        final byte command = lastCommand;
        final byte[] body = lastBody;
        if (++retries > 2) {
            Connection.getInstance().handler.onConnectFailed();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                if (body != null) {
                    send(command, body);
                } else if (!Connection.getInstance().open()) {
                    Connection.getInstance().handler.onConnectFailed();
                }
            }
        }).start();
    }
}
