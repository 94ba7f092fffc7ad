/*
 * Loads a packed resource of named entries into memory and returns them as Images or byte copies.
 * The constructor reads a count byte, then a length-prefixed name and an unsigned short size for
 * each entry, then all entry bodies in one block. Names and bodies are XORed with a repeating key.
 * load sets the static instance that getImage and dispose use, so load must run before either.
 */
package Nothing;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class PackedImageLoader {
	 private byte key[];
    private byte data[];
    private int keyLength;
    static PackedImageLoader instance;
    private int count;
    private String names[];
    private int sizes[];
    private int offsets[];
    private String resourceName;
    private DataInputStream stream;
    private int position;

    public PackedImageLoader() {
        
    	key = new byte[] { 'K', 'E', 'Y' };
    	keyLength = key.length;
    }

    public static void dispose() {
        instance.closeStream();
        instance = null;
        System.gc();
    }

    public PackedImageLoader(String fileName) {
    	key = new byte[] { 'K', 'E', 'Y' };
        keyLength = key.length;
        resourceName = fileName;
        position = 0;

        // The whole resource is read here and the stream is closed before the constructor returns,
        // so later lookups touch only the arrays.
        stream = new DataInputStream(getClass().getResourceAsStream(resourceName));

        int length = 0;
        try {
            int pos = 0;
            count = stream.readUnsignedByte();
            position++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            for (int i = 0; i < count; i++) {
                byte nameBytes[] = new byte[stream.readByte()];
                stream.readFully(nameBytes);
                xorDecode(nameBytes);
                names[i] = new String(nameBytes);
                offsets[i] = pos;
                sizes[i] = stream.readUnsignedShort();
                // Offsets are running sums of sizes: sizes 10, 4 and 7 give offsets 0, 10 and 14
                // and a data block of 21 bytes.
                pos += sizes[i];
                length += sizes[i];
                position += (3 + nameBytes.length);
            }
            data = new byte[length];
            stream.readFully(data);
            // The data is decoded as one block, with the key index starting again at 0, separately
            // from the decoding of each name.
            xorDecode(data);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        closeStream();
    }

    public static Image getImage(String name) {
        // ".png" is appended, so callers pass the name without its extension; getBytes instead
        // needs the full stored name.
        return instance.findImage(name + ".png");
    }

    public static void load(String resourceName) {
        // The path is Texts.resourcePath() followed by resourceName, and the new loader replaces any earlier
        // instance.
        instance = new PackedImageLoader(Texts.resourcePath() + resourceName);
    }

    private void xorDecode(byte[] buffer) {
        int bufferLength = buffer.length;
        for (int i = 0; i < bufferLength; i++) {
            buffer[i] ^= key[i % keyLength];
        }
    }

    private void closeStream() {
        try {
            if (stream == null) {
                return;
            }
            stream.close();

        } catch (IOException ex) {
        }
    }

    private Image findImage(String name) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(name) == 0)
                return Image.createImage(data, offsets[i], sizes[i]);
        }
        return null;
    }

    public final byte[] getBytes(String name) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(name) == 0) {
                byte[] bytes = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], bytes, 0, sizes[i]);
                return bytes;
            }
        }
        return null;
    }
}
