/*
 * Runs on its own thread, reading framed messages from the connection until it disconnects or a
 * read throws. Each frame is a type byte, a two-byte big-endian length and that many payload
 * bytes; once a key has arrived, every byte, header included, goes through Connection.decode.
 * Key-exchange frames install the key and turn decoding on, and all other frames go to the
 * handler's onMessage. When the loop ends while the connection is still marked running, it either
 * reports the lost connection and clears session state or asks the client to reconnect, then
 * closes the socket.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.io.IOException;

final class PacketReader implements Runnable {

    private Connection connection;

    PacketReader(Connection connection) {
        this.connection = connection;
    }

    public final void run() {
        byte type;
        int length;
        byte[] data;
        int readCount;
        int offset;
        int total;
        RecordBuffer record;

        // Any exception thrown while reading ends the loop through the outer catch, which ignores
        // it.
        try {
            while (true) {
                if (!this.connection.isConnected()) {
                    break;
                }

                type = this.connection.input.readByte();

                if (this.connection.encrypted) {
                    type = Connection.decode(this.connection, type);
                }

                if (this.connection.encrypted) {
                    byte lenHigh =
                        Connection.decode(this.connection,
                             this.connection.input.readByte());
                    byte lenLow = Connection.decode(this.connection,
                        this.connection.input.readByte());
                    // Example: decoded bytes 0x01 and 0x2C give a length of 256 + 44 = 300.
                    length = ((lenHigh & 255) << 8) | (lenLow & 255);
                } else {
                    length = this.connection.input.readUnsignedShort();
                }

                data = new byte[length];
                readCount = 0;
                offset = 0;

                // read may return fewer bytes than asked, so it is repeated with the remaining
                // space until length bytes have arrived.
                while (readCount != -1 && offset < length) {
                    if ((readCount = this.connection.input.read(data, offset,
                            length - offset)) > 0) {
                        offset += readCount;
                        this.connection.bytesReceived += offset + 5;
                        total = Connection.getInstance().bytesReceived + Connection.getInstance().bytesSent;
                        // Shows total traffic as whole Kb plus one digit from the remainder
                        // divided by 102: a total of 2560 gives 2 and 512 / 102 = 5, so "2.5Kb".
                        this.connection.trafficText = total / 1024 + "." + total % 1024 /
                            102 + "Kb";
                    }
                }

                if (this.connection.encrypted) {
                    for (int i = 0; i < data.length; i++) {
                        data[i] = Connection.decode(this.connection, data[i]);
                    }
                }

                record = new RecordBuffer(type, data);

                // If handling one message fails, the error is printed and the loop goes on to the
                // next frame, so a bad message does not drop the connection.
                try {
                    // Key exchange
                    if (record.command == (byte) -27) {
                        this.readKeyBytes(record);
                    } else {
                        this.connection.handler.onMessage(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        if (this.connection.running) {
            if (this.connection.handler != null) {
                // A drop more than 500 ms after startTime is treated as a lost connection; an
                // earlier drop asks the client to reconnect instead.
                if (System.currentTimeMillis() - this.connection.startTime >
                    500L) {
                    Nothing.main.GameCanvas.closeDialog();
                    GameMidlet.gameState = 8;

                    // Outside the start screen, the message comes with a RestartAction that runs
                    // after it; on the start screen, only the message is shown.
                    if (Nothing.main.GameCanvas.currentScreen != StartScreen.instance) {
                        Nothing.main.GameCanvas.showMessageThen("M\u1ea5t k\u1ebft n\u1ed1i", new RestartAction());
                    } else {
                        Nothing.main.GameCanvas.showMessage("M\u1ea5t k\u1ebft n\u1ed1i");
                    }

                    // Clears the login flag, the store screen, the cached player and session data,
                    // stops music and runs the chat screen's left command.
                    GameMidlet.session.loggedIn = false;
                    StoreScreen.instance = null;
                    PlayerCache.current = null;
                    MidiPlayer.instance.stop();
                    ChatScreen.getInstance().leftCommand.action.execute();
                    SessionData.clear();
                } else {
                    this.connection.handler.client.reconnect();
                }
            }

            if (Connection.getSocket(this.connection) != null) {
                Connection.closeSocket(this.connection);
            }
        }
    }

    /**
     * The payload is a count byte followed by that many key bytes.
     */
    private void readKeyBytes(RecordBuffer record) throws IOException {
        int count = record.dataIn.readByte();
        this.connection.key = new byte[count];

        for (int j = 0; j < count; j++) {
            this.connection.key[j] = record.dataIn.readByte();
        }

        // Each key byte is chained with the one before it
        for (int j = 0; j < this.connection.key.length - 1; j++) {
            // After this loop, each byte holds the XOR of all received bytes up to it; for
            // example, received 1, 2, 4 become 1, 3, 7.
            this.connection.key[j + 1] ^= this.connection.key[j];
        }

        // Decoding applies from the next frame's first byte, because this frame was already read
        // without it.
        this.connection.encrypted = true;
    }
}
