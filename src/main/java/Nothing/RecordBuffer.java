/*
 * Holds a command byte with either an output stream pair for building a payload or an input stream
 * pair over received bytes. Which pair exists depends on the constructor; the no-argument one
 * leaves all four streams null.
 */
package Nothing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class RecordBuffer {
    public byte command;
    ByteArrayOutputStream byteOut = null;
    DataOutputStream dataOut = null;
    private ByteArrayInputStream byteIn = null;
    DataInputStream dataIn = null;

    public RecordBuffer() {
    }

    public RecordBuffer(byte command) {
        this.command = command;
        this.byteOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(this.byteOut);
    }

    public RecordBuffer(byte command, byte[] data) {
        this.command = command;
        this.byteIn = new ByteArrayInputStream(data);
        this.dataIn = new DataInputStream(this.byteIn);
    }
}
