/*
 * Builds the placeholder resources in src/main/resources: the image packs read by
 * Nothing.PackedImageLoader (u8 count; per entry s8 name length, name XOR "KEY", u16 size;
 * then all data XOR "KEY" as one buffer) holding one blank flat-colour PNG per entry the
 * code loads, and the raw map files (citiMap, map25; /farmdata is a separate hand-made data file).
 * Run from the project root:
 *   java tools/MakePacks.java src/main/resources
 */
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class MakePacks {
    static final byte[] KEY = { 'K', 'E', 'Y' };
    static final int CLEAR = 0x00000000;

    // Each entry: name, width, height (frame width x frames * frame height for strips), ARGB colour.
    static final Object[][] MAIN = {
        { "up", 13, 11 * 8, 0xFFE0C040 },   // TileStrip 13x11 (CityMapScreen)
        { "ct", 16, 16 * 50, 0xFF58A048 },  // TileStrip 16x16, map bytes 0..49 ('1' = 49)
        { "c", 8, 8 * 4, 0xFFFFFFFF },      // TileStrip 8x8 bubble corners 0..3 (SpeechBubble)
        { "cB", 8, 8 * 4, 0xFFFFF0C0 },
        { "ar", 8, 6, 0xFFFFFFFF },         // bubble tails
        { "ara", 8, 6, 0xFFFFF0C0 },
        { "cursor", 12, 8, 0xFFFFFFFF },    // Hud.cursorImage
        { "icon", 16, 16 * 16, 0xFFD0D0D0 },// Assets.iconSheet, 16x16 frames ("icon" of the open pack)
    };
    static final Object[][] EFFECT = {
        { "k", 40, 40 * 7, 0xFFC06030 },    // TileStrip 40x40, frame = zone index 0..6
        { "sIc", 24, 8, 0x60000000 },       // node shadow
        { "b_p", 28, 12, 0xFFF0E060 },      // selected node base
        { "sp0", 8, 8, 0xFFFFFFA0 },        // CityMapScreen.sparkleImages
        { "sp1", 8, 8, 0xFFA0FFFF },
    };
    static final Object[][] HOME = {
        { "buyLand", 24, 24, 0xFFB08040 },  // FarmScreen buy-land marker
        { "bus", 48, 32, 0xFFD04030 },      // BusAnimation
        { "22", 24, 24, 0xFF80C0E0 },       // World.addSprite("22", ..) in FarmScreen.enterFarm
    };
    static final Object[][] FARM = {
        { "cut", 24, 24 * 8, 0xFFA0A0A0 },  // TileStrip 24x24
        { "vp", 16, 16 * 8, 0xFF70B040 },   // TileStrip 16x16
        { "w", 24, 24, 0xFF4080D0 },        // tileImages[0]
        { "g", 24, 24, 0xFF60A040 },        // tileImages[1]
        { "wg", 13, 9 * 8, 0xFF60A0E0 },    // TileStrip 13x9
        { "m", 27, 17 * 8, 0xFF806040 },    // TileStrip 27x17
        { "tc", 13, 13 * 8, 0xFFC0C0C0 },   // TileStrip 13x13
        { "coin", 12, 12, 0xFFF0C020 },     // FarmScreen, BankScreen
        { "iB", 9, 13 * 8, 0xFFA07040 },    // TileStrip 9x13
        { "pl", 24, 24 * 32, 0xFF50B030 },  // GameData plant sheet: 32 regions of 24x24 (/farmdata)
        // ImageCache "i" + id: products, animals (square frames stacked, 2 frames), item icons
        { "i150", 16, 16, 0xFFF8F0D0 }, { "i151", 16, 16, 0xFFF0F0F0 },
        { "i200", 24, 48, 0xFFF0E0A0 }, { "i201", 24, 48, 0xFFF0D080 }, { "i202", 24, 48, 0xFFE0C060 },
        { "i203", 24, 48, 0xFFC0A080 }, { "i204", 24, 48, 0xFFA08060 }, { "i205", 24, 48, 0xFF806040 },
        { "i206", 24, 48, 0xFF80C0F0 }, { "i207", 24, 48, 0xFF60A0E0 }, { "i208", 24, 48, 0xFF4080D0 },
        { "i111", 16, 16, 0xFFE0C080 }, { "i112", 16, 16, 0xFFC0E080 },
        { "i113", 16, 16, 0xFF806040 }, { "i114", 16, 16, 0xFFC04040 },
        { "i115", 16, 16, 0xFF40A0C0 }, { "i116", 16, 16, 0xFF80C040 }, { "i117", 16, 16, 0xFFE08040 }, // medicines
        // item, gift, task and chest icons the server sends (account grid, chest, friends' gifts)
        { "i0", 16, 16, 0xFFE04080 }, { "i1", 16, 16, 0xFFF0A030 }, { "i2", 16, 16, 0xFF30A0F0 },
        { "i3", 16, 16, 0xFF909090 }, { "i4", 16, 16, 0xFF40C0C0 }, { "i5", 16, 16, 0xFFE0E040 },
        { "i7", 16, 16, 0xFFA06020 },
        { "i300", 20, 24, 0xFFD06090 }, { "i301", 20, 24, 0xFF9060D0 }, // placed objects (codes 300..)
    };
    static final Object[][] ONGAME = {
        { "lock", 12, 14, 0xFF808080 },     // BoardScreen
        { "wood", 64, 24, 0xFF8C6238 },     // BaseScreen.tileImage, 64x24 tiles
        { "play", 12, 12, 0xFF40C040 },
        { "ban0", 48, 48 * 8, 0xFF306030 }, // TileStrip 48x48 (80x41 at scale 2)
        { "ban1", 48, 48 * 8, 0xFF304060 }, // TileStrip 48x48 (80x80 at scale 2)
    };

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "src/main/resources");
        dir.mkdirs();
        writePack(new File(dir, "main.av"), MAIN);
        writePack(new File(dir, "effect.av"), EFFECT);
        writePack(new File(dir, "home.av"), HOME);
        writePack(new File(dir, "farm.av"), FARM);
        writePack(new File(dir, "ongame.av"), ONGAME);
        write(new File(dir, "citiMap"), cityMap());
        write(new File(dir, "map25"), farmMap());
    }

    static byte[] png(int w, int h, int argb) throws IOException {
        byte[] r = { (byte) (argb >> 16), 0 }, g = { (byte) (argb >> 8), 0 };
        byte[] b = { (byte) argb, 0 }, a = { (byte) (argb >>> 24), 0 };
        IndexColorModel cm = new IndexColorModel(1, 2, r, g, b, a);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY, cm);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void writePack(File file, Object[][] entries) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(all);
        head.writeByte(entries.length);
        for (Object[] e : entries) {
            byte[] png = png((Integer) e[1], (Integer) e[2], (Integer) e[3]);
            byte[] name = xor((e[0] + ".png").getBytes("UTF-8"));
            head.writeByte(name.length);
            head.write(name);
            head.writeShort(png.length);
            data.write(png);
        }
        head.write(xor(data.toByteArray()));
        write(file, all.toByteArray());
    }

    static byte[] xor(byte[] buf) {
        for (int i = 0; i < buf.length; i++)
            buf[i] ^= KEY[i % KEY.length];
        return buf;
    }

    // 24x24 tiles read row-major by CityMapScreen: 0 grass, 2 road, 3 edge, '1' = one of the 7 zones.
    static byte[] cityMap() {
        int w = 24, h = 24;
        byte[] map = new byte[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                map[y * w + x] = (byte) (x == 0 || y == 0 || x == w - 1 || y == h - 1 ? 3
                        : x == 11 || y == 11 ? 2 : 0);
        int[][] nodes = { { 5, 5 }, { 17, 5 }, { 11, 7 }, { 4, 12 }, { 19, 13 }, { 8, 18 }, { 16, 20 } };
        for (int[] n : nodes)
            map[n[1] * w + n[0]] = '1';
        return map;
    }

    // Map file 25 (map id 24, the farm), World's format: u8 width, u8 height, u8 markCount,
    // markCount x (u8 kind, u8 tileX, u8 tileY), then the tile bytes row by row.
    // Marks: 0 grid start, 1 grid end, 2 name label, 3..6 land areas, 7 animal area,
    // 8 machine area, 9 player spawn, 10 base size (plot columns, machine rows).
    static byte[] farmMap() {
        int[] marks = { 0, 10, 2, 1, 5, 10, 2, 10, 2, 3, 10, 2, 4, 10, 4, 5, 10, 6, 6, 10, 8,
                7, 2, 9, 8, 2, 11, 9, 8, 6, 10, 6, 2 };
        // # tree 1, . grass 0, p empty plot 35, = path 2, b pond bank 100, ~ pond 14
        String[] rows = {
            "########################",
            "#......................#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#.........pppppp.......#",
            "#................b~~~~~#",
            "#................b~~~~~#",
            "#================b~~~~~#",
            "#................b~~~~~#",
            "#......................#",
            "########################",
        };
        String chars = "#.p=b~";
        int[] ids = { 1, 0, 35, 2, 100, 14 };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(rows[0].length());
        out.write(rows.length);
        out.write(marks.length / 3);
        for (int m : marks)
            out.write(m);
        for (String row : rows)
            for (int i = 0; i < row.length(); i++)
                out.write(ids[chars.indexOf(row.charAt(i))]);
        return out.toByteArray();
    }

    static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        System.out.println(file + " " + bytes.length + " bytes");
    }
}
