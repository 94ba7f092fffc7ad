/*
 * Fills the catalog tables once, when the class is first used, from one binary stream read in a
 * fixed order: sheet images, regions, plants, animals, items, then furniture. Each section starts
 * with a count; only the regions use a u16 count, the others a u8. Lookups find plants by array
 * index and the other kinds by a linear search on id.
 */
package Nothing;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm catalog: plants (seedList, indexed by crop id, as SpriteFrames: name, frameIds of the
 * growth stages 0..5, 6 withered and 7 icon, posX grow minutes, posY harvest window minutes,
 * offsets coin/gold seed price, width sale price), animals and machines (CropInfo), items
 * (ItemDef), furniture (CropInfo: id, name, prices), and the sprite regions and sheet images the
 * plant frames are cut from. Read once from the data file "/farmdata"; sheet images come from
 * the pack "/farm.av".
 */
public final class GameData {
    public static SpriteFrame[] seedList = new SpriteFrame[0];
    public static Vector animalDefs = new Vector();
    public static Vector itemDefs = new Vector();
    public static Vector furnitureDefs = new Vector();
    public static RegionFrame[] regions = new RegionFrame[0];
    public static Image[] images = new Image[0];

    static {
        // load catches its own errors, so the class finishes initialising even when the data is
        // bad.
        load();
    }

    private static void load() {
        InputStream in = GameData.class.getResourceAsStream(Texts.resourcePath() + "/farmdata");
        // With no data file every table keeps its empty default.
        if (in == null) {
            return;
        }
        DataInputStream d = new DataInputStream(in);
        try {
            PackedImageLoader pack = new PackedImageLoader(Texts.resourcePath() + "/farm.av");
            // Each sheet is named by a UTF string; the name plus ".png" is looked up in the pack,
            // and a missing entry leaves a null slot.
            int n = d.readUnsignedByte();
            images = new Image[n];
            for (int i = 0; i < n; i++) {
                byte[] png = pack.getBytes(d.readUTF() + ".png");
                images[i] = png == null ? null : Image.createImage(png, 0, png.length);
            }
            // A region's position in the file becomes its unitId. Its imageIndex (a u8) points
            // into images, followed by the source rectangle as four shorts.
            n = d.readUnsignedShort();
            regions = new RegionFrame[n];
            for (int i = 0; i < n; i++) {
                RegionFrame r = new RegionFrame();
                r.unitId = (short) i;
                r.imageIndex = (short) d.readUnsignedByte();
                r.srcX = d.readShort();
                r.srcY = d.readShort();
                r.width = d.readShort();
                r.height = d.readShort();
                regions[i] = r;
            }
            // The same region array is handed to Resources.imageParts.
            Resources.imageParts = regions;
            // Each plant record holds a UTF name (also used as label), then five shorts for posX,
            // posY, both offsets and width.
            n = d.readUnsignedByte();
            seedList = new SpriteFrame[n];
            for (int i = 0; i < n; i++) {
                SpriteFrame p = new SpriteFrame();
                p.name = d.readUTF();
                p.label = p.name;
                p.posX = d.readShort();
                p.posY = d.readShort();
                p.offsets[0] = d.readShort();
                p.offsets[1] = d.readShort();
                p.width = d.readShort();
                // There are always exactly eight frame ids, so every plant record has the same
                // length after its name.
                p.frameIds = new short[8];
                for (int k = 0; k < 8; k++) {
                    p.frameIds[k] = d.readShort();
                }
                seedList[i] = p;
            }
            n = d.readUnsignedByte();
            // Animal record: u16 id, UTF name, u8 type, short product image, u16 feed minutes, int
            // price, UTF product name, three shorts of image ids, then two int prices.
            for (int i = 0; i < n; i++) {
                CropInfo c = new CropInfo();
                c.id = d.readUnsignedShort();
                c.name = d.readUTF();
                c.type = d.readUnsignedByte();
                c.productImageId = d.readShort();
                c.feedMinutes = d.readUnsignedShort();
                c.price = d.readInt();
                c.productName = d.readUTF();
                for (int k = 0; k < 3; k++) {
                    c.imageIds[k] = d.readShort();
                }
                c.prices[0] = d.readInt();
                c.prices[1] = d.readInt();
                animalDefs.addElement(c);
            }
            n = d.readUnsignedByte();
            // Item record: u16 id, UTF name, listed flag, int coin price, int gold price, byte
            // kind, u8 target type, short image id.
            for (int i = 0; i < n; i++) {
                ItemDef item = new ItemDef();
                item.id = d.readUnsignedShort();
                item.name = d.readUTF();
                item.listed = d.readBoolean();
                item.priceCoin = d.readInt();
                item.priceGold = d.readInt();
                item.kind = d.readByte();
                item.targetType = d.readUnsignedByte();
                item.imageId = d.readShort();
                itemDefs.addElement(item);
            }
            n = d.readUnsignedByte();
            // A furniture record carries only its u16 id, UTF name and two int prices.
            for (int i = 0; i < n; i++) {
                CropInfo f = new CropInfo();
                f.id = d.readUnsignedShort();
                f.name = d.readUTF();
                f.prices[0] = d.readInt();
                f.prices[1] = d.readInt();
                furnitureDefs.addElement(f);
            }
            d.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The plant of a crop id, or null. */
    public static SpriteFrame findPlant(int id) {
        // The id is used directly as the array index. With ten plants, ids 0 to 9 resolve, while
        // -1 and 10 give null.
        return id >= 0 && id < seedList.length ? seedList[id] : null;
    }

    /** The plant of a crop id for its growth times and prices (the same entry as findPlant). */
    public static SpriteFrame getPlant(int id) {
        return findPlant(id);
    }

    public static CropInfo findAnimal(int id) {
        return findIn(animalDefs, id);
    }

    public static CropInfo findFurniture(int id) {
        return findIn(furnitureDefs, id);
    }

    /**
     * When two entries share an id, the first one in file order is returned; null is returned when
     * none matches.
     */
    private static CropInfo findIn(Vector v, int id) {
        for (int i = 0; i < v.size(); i++) {
            CropInfo c = (CropInfo) v.elementAt(i);
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }
}
