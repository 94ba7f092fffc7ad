package Nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Shared drawing data looked up by id: effect animations and pet creatures (registered as they are
 * received), the sprite regions and sheets (those of GameData), saved settings records, and the
 * item kinds that need a confirmation choice.
 */
public final class Resources {
    public static Hashtable animations = new Hashtable();
    public static Hashtable creatures = new Hashtable();
    /** Region cuts shared by all sprites; the same array as GameData.regions. */
    public static RegionFrame[] imageParts = GameData.regions;
    /** Item kinds that may only be used with a chosen (nonzero) action. */
    public static int[] restrictedKinds = new int[0];

    public static Animation getAnimation(short id) {
        return (Animation) animations.get(new Integer(id));
    }


    /** The creature of that id; an unknown id gets a plain level-0 creature drawn with region 0. */
    public static CreatureInfo getCreatureInfo(int id) {
        CreatureInfo info = (CreatureInfo) creatures.get(new Integer(id));
        if (info == null) {
            info = new CreatureInfo();
            creatures.put(new Integer(id), info);
        }
        return info;
    }

    /** Sheet i of the shared sprite images (null image when not loaded). */
    public static ImageSheet getImageSheet(int i) {
        imageParts = GameData.regions;
        return new ImageSheet(GameData.images != null && i >= 0 && i < GameData.images.length
                ? GameData.images[i] : null);
    }

    /** The first record of a record store as a stream, or null when there is none. */
    public static DataInputStream loadRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = null;
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
            store.closeRecordStore();
            if (data == null) {
                return null;
            }
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isRestricted(int kind) {
        for (int i = 0; i < restrictedKinds.length; i++) {
            if (restrictedKinds[i] == kind) {
                return true;
            }
        }
        return false;
    }
}
