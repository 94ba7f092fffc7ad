package Nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * The tile map of the current map and what stands on it. The map state is static (tiles,
 * tileTypes, size, objects, actors, effect lists); one instance, GameCanvas.tileMap, does the
 * per-frame work (setMapId/load, scroll, update, paintBackground/paintForeground).
 *
 * Map files are numbered from 1: file "/map" + n is map id n - 1 (the farm is file 25, map 24).
 * File format: u8 width, u8 height, u8 markCount, markCount x
 * (u8 kind, u8 tileX, u8 tileY), then width*height tile bytes, row by row. Mark kinds: 0 grid
 * start, 1 grid end, 2 name label, 3..6 land areas 0..3, 7 animal area, 8 machine area, 9 player
 * spawn, 10 base size (x = plot columns, y = machine rows).
 *
 * Tile ids: 1 tree/fence (blocked), 4 unowned land, 14 pond water (blocked), 33..37 plot states,
 * 100 pond bank (blocked); others are walkable ground. tileTypes: 0 walkable, 1 blocked, 51 plot
 * land (resetTile), 46/47 machine/animal slots.
 */
public final class World {
    public static final int tileSize = 24;
    public static int mapId = -1;
    public static int mapWidth;
    public static int mapHeight;
    public static short[] tiles = new short[0];
    public static byte[] tileTypes = new byte[0];

    public static Vector objects = new Vector();
    public static Vector actors = new Vector();
    /** Farm effects (feed particles and the like): DrawableEntity, update() and paint(g). */
    public static Vector effects = new Vector();
    /** SpriteObject lists by mode: 0 follows an entity, 1 under the objects, 2 over them, 3 on top. */
    public static Vector attachedEffects = new Vector();
    public static Vector lowerEffects = new Vector();
    public static Vector upperEffects = new Vector();
    public static Vector overlayEffects = new Vector();

    /** The player's pet on the farm (made by FarmScreen.enterFarm), or null. */
    public static WanderingMonster pet;
    /** The actor the player stands next to (an animal), or null. */
    public static DrawableEntity selectedActor;
    /** Right soft key while an actor is selected: lets go of it. */
    public static Button actorButton = new Button("Bỏ chọn", new Action() {
        public void execute() {
            selectedActor = null;
        }
    });

    private static int fileWidth;
    private static int[] marks = new int[0];
    private static byte[] fileTiles = new byte[0];
    private static int loadedFile = -1;
    private static int baseColumns;
    private static int baseRows;
    private static int spawnX = -1;
    private static int spawnY = -1;

    /** The bus of the map (BusAnimation), made here so its art is read before any map pack is open. */
    private static final BusAnimation bus = new BusAnimation();
    /** Set by the zone reply: the next map loaded is reached by bus. */
    public static boolean arriving;

    private TileStrip tileSet;
    private Image[] groundImages;

    /** Tile index under a map pixel, kept inside the map. */
    public static int tileIndexAt(int px, int py) {
        int tx = px / tileSize;
        int ty = py / tileSize;
        if (tx < 0) {
            tx = 0;
        } else if (tx >= mapWidth) {
            tx = mapWidth - 1;
        }
        if (ty < 0) {
            ty = 0;
        } else if (ty >= mapHeight) {
            ty = mapHeight - 1;
        }
        int index = ty * mapWidth + tx;
        return index < 0 ? 0 : index;
    }

    /** Tile id under a map pixel. */
    public static int tileAt(int px, int py) {
        return tiles.length == 0 ? 0 : tiles[tileIndexAt(px, py)];
    }

    /** True when the map pixel is inside the map and its tile does not block walking. */
    public static boolean isFree(int px, int py) {
        if (px < 0 || py < 0 || px >= mapWidth * tileSize || py >= mapHeight * tileSize) {
            return false;
        }
        int index = tileIndexAt(px, py);
        return index >= tileTypes.length || tileTypes[index] != 1;
    }

    /** The tile bytes of map file n (header skipped), or null when there is no such file. */
    public static InputStream openMap(int n) {
        if (!readFile(n)) {
            return null;
        }
        return new ByteArrayInputStream(fileTiles);
    }

    /** Reads and keeps the header and tiles of map file n. */
    private static boolean readFile(int n) {
        if (loadedFile == n) {
            return true;
        }
        InputStream in = World.class.getResourceAsStream(Texts.resourcePath() + "/map" + n);
        if (in == null) {
            return false;
        }
        try {
            DataInputStream data = new DataInputStream(in);
            int w = data.readUnsignedByte();
            int h = data.readUnsignedByte();
            int count = data.readUnsignedByte();
            int[] m = new int[count * 3];
            for (int i = 0; i < m.length; i++) {
                m[i] = data.readUnsignedByte();
            }
            byte[] t = new byte[w * h];
            data.readFully(t);
            data.close();
            fileWidth = w;
            mapHeight = h;
            marks = m;
            fileTiles = t;
            loadedFile = n;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes map file n the current map (map id n - 1): size, tiles, and the layout points the
     * farm needs before it widens the map (grid start and end, base size).
     */
    public final void setMapId(int n) {
        mapId = n - 1;
        if (!readFile(n)) {
            mapWidth = mapHeight = 0;
            tiles = new short[0];
            tileTypes = new byte[0];
            return;
        }
        mapWidth = fileWidth;
        tiles = new short[fileTiles.length];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = (short) (fileTiles[i] & 0xFF);
        }
        computeTypes();
        spawnX = spawnY = -1;
        for (int i = 0; i + 2 < marks.length; i += 3) {
            int kind = marks[i];
            int tx = marks[i + 1];
            int ty = marks[i + 2];
            if (kind == 0) {
                FarmScreen.gridStart = new TilePoint(tx * tileSize, ty * tileSize);
            } else if (kind == 1) {
                FarmScreen.gridEnd = new TilePoint(tx * tileSize, ty * tileSize);
            } else if (kind == 9) {
                spawnX = tx * tileSize + tileSize / 2;
                spawnY = ty * tileSize + tileSize / 2;
            } else if (kind == 10) {
                baseColumns = tx;
                baseRows = ty;
                FarmLayout.baseColumns = tx;
                MachineArea.baseRows = ty;
            }
        }
        if (spawnX >= 0) {
            GameMidlet.player.setPosition(spawnX, spawnY);
        }
        GameMidlet.player.hidden = false; // a departing bus hid the player; every entry shows them
        GameMidlet.player.setState((byte) 0);
        objects.removeAllElements();
        actors.removeAllElements();
        effects.removeAllElements();
        attachedEffects.removeAllElements();
        lowerEffects.removeAllElements();
        upperEffects.removeAllElements();
        overlayEffects.removeAllElements();
        selectedActor = null;
    }

    /** tileTypes from the tile ids: trees, pond water and pond bank block walking. */
    private static void computeTypes() {
        tileTypes = new byte[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            int t = tiles[i];
            tileTypes[i] = (byte) (t == 1 || t == 14 || t == 100 ? 1 : 0);
        }
    }

    /**
     * Finishes loading map file n after the caller has set (and perhaps widened) tiles: tile
     * types for the new width, the tile set "t" + n from the open pack (or plain colours), the
     * layout points shifted by the inserted columns, and the camera on the player.
     * objects: a Vector of MapObjects to place, or null for none.
     */
    public final void load(Vector newObjects, int n) {
        computeTypes();
        Image strip = PackedImageLoader.getImage("t" + n);
        tileSet = strip == null ? null : new TileStrip(strip, tileSize * FarmBaseScreen.scale,
                tileSize * FarmBaseScreen.scale);
        groundImages = FarmScreen.tileImages;
        if (newObjects != null) {
            for (int i = 0; i < newObjects.size(); i++) {
                objects.addElement(newObjects.elementAt(i));
            }
        }
        // columns were inserted after column startX (plot columns) and after endX (machine rows)
        int startX = FarmScreen.gridStart == null ? mapWidth : FarmScreen.gridStart.x / tileSize;
        int endX = FarmScreen.gridEnd == null ? mapWidth : FarmScreen.gridEnd.x / tileSize + 2;
        int addStart = mapWidth > fileWidth ? FarmScreen.farmColumns - baseColumns : 0;
        int addEnd = mapWidth > fileWidth ? FarmScreen.farmRows - baseRows : 0;
        FarmScreen farm = FarmScreen.getInstance();
        for (int i = 0; i + 2 < marks.length; i += 3) {
            int kind = marks[i];
            int tx = marks[i + 1];
            int shift = (tx > startX ? addStart : 0) + (tx > endX ? addEnd : 0);
            tx += shift;
            int ty = marks[i + 2];
            if (kind == 2) {
                FarmScreen.labelTile = new TilePoint(tx * tileSize, ty * tileSize);
            } else if (kind >= 3 && kind <= 6) {
                if (farm.landAreas != null && kind - 3 < farm.landAreas.length) {
                    farm.landAreas[kind - 3] = new TilePoint(tx, ty);
                }
            } else if (kind == 7) {
                FieldSlot.animalArea = new TilePoint(tx * tileSize + tileSize / 2, ty * tileSize + tileSize / 2);
            } else if (kind == 8) {
                MachineArea.position = new TilePoint(tx * tileSize + tileSize / 2, ty * tileSize + tileSize / 2);
            }
        }
        Camera cam = Camera.getInstance();
        Camera.following = true; // the city map turned it off; the farm view follows the player
        cam.follow(GameMidlet.player.x, GameMidlet.player.y, mapWidth * tileSize * FarmBaseScreen.scale,
                mapHeight * tileSize * FarmBaseScreen.scale);
        cam.x = cam.targetX;
        cam.y = cam.targetY;
        if (arriving) {
            // the player came from the city map: the bus brings them to where they stand
            arriving = false;
            BusAnimation.target = new TilePoint(GameMidlet.player.x, GameMidlet.player.y);
            cam.y = cam.targetY = cam.maxY; // the bus drives along the bottom row
            bus.start((byte) 1);
            cam.targetX = cam.x; // start put the view on the stop; it stays there while locked
        }
    }

    /** "Thoát" on the farm: the bus stops below the player and carries them away; it sends the leave (8). */
    public static void leaveByBus() {
        if (BusAnimation.running) {
            NetworkSender.getInstance().sendAction(8); // the bus that brought the player is still here
            return;
        }
        BusAnimation.target = new TilePoint(GameMidlet.player.x, GameMidlet.player.y);
        bus.start((byte) -1);
    }

    /** Makes a tile plot land (type 51), keeping its tile id. */
    public static void resetTile(int tx, int ty) {
        int index = ty * mapWidth + tx;
        if (index >= 0 && index < tileTypes.length) {
            tileTypes[index] = 51;
        }
    }

    /** Adds a picture from the open pack as a map decoration at a map pixel. */
    public static void addSprite(String name, int px, int py) {
        Image image = PackedImageLoader.getImage(name);
        MapObject sprite = new MapObject(1, px, py, image == null ? tileSize : image.getWidth() / FarmBaseScreen.scale);
        sprite.image = image;
        objects.addElement(sprite);
    }

    /** Adds a slot marker (-8 animal pen, -7 machine stand) at a map pixel. */
    public static void addMarker(int type, int px, int py) {
        objects.addElement(new MapObject(type, px, py, tileSize));
    }

    /** Sorts the entities by y (insertion sort), so lower ones are drawn over higher ones. */
    public static void sortObjects(Vector v) {
        for (int i = 1; i < v.size(); i++) {
            DrawableEntity e = (DrawableEntity) v.elementAt(i);
            int j = i - 1;
            while (j >= 0 && ((DrawableEntity) v.elementAt(j)).y > e.y) {
                j--;
            }
            if (j + 1 != i) {
                v.removeElementAt(i);
                v.insertElementAt(e, j + 1);
            }
        }
    }

    /** The entity with the given id: a character's charId or an object's id; the player too. */
    public static DrawableEntity findEntity(int id) {
        Player player = GameMidlet.player;
        if (player != null && player.charId == id) {
            return player;
        }
        for (int i = 0; i < actors.size(); i++) {
            Object o = actors.elementAt(i);
            if (o instanceof GameCharacter && ((GameCharacter) o).charId == id) {
                return (DrawableEntity) o;
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof GameObject && ((GameObject) o).id == id) {
                return (DrawableEntity) o;
            }
        }
        return null;
    }

    /** Keeps the camera on the player. */
    public final void scroll() {
        Camera cam = Camera.getInstance();
        cam.follow(GameMidlet.player.x, GameMidlet.player.y, mapWidth * tileSize * FarmBaseScreen.scale,
                mapHeight * tileSize * FarmBaseScreen.scale);
    }

    /**
     * One tick: camera easing, actors and effects, and the actor in front of the player (within
     * 30 px ahead, 20 px up or down) becomes selectedActor, unless a menu is open.
     */
    public final void update() {
        Camera.getInstance().update();
        for (int i = actors.size() - 1; i >= 0; i--) {
            if (i < actors.size()) {
                ((DrawableEntity) actors.elementAt(i)).update();
            }
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            if (i < effects.size()) {
                ((DrawableEntity) effects.elementAt(i)).update();
            }
        }
        if (pet != null) {
            pet.update();
        }
        updateSprites(attachedEffects);
        updateSprites(lowerEffects);
        updateSprites(upperEffects);
        updateSprites(overlayEffects);
        if (BusAnimation.running) {
            bus.tick();
        }

        Player player = GameMidlet.player;
        DrawableEntity best = null;
        int bestDistance = 31;
        for (int i = 0; i < actors.size(); i++) {
            DrawableEntity a = (DrawableEntity) actors.elementAt(i);
            int dx = a.x - player.x;
            if (player.direction == GameCharacter.DIR_LEFT) {
                dx = -dx;
            }
            if (dx < -6 || Util.abs(a.y - player.y) > 20) {
                continue;
            }
            int d = Util.abs(dx);
            if (d < bestDistance) {
                bestDistance = d;
                best = a;
            }
        }
        if (!GameCanvas.popupMenu.active) { // the animal popup acts on the actor it was opened for
            selectedActor = best;
        }
    }

    private static void updateSprites(Vector v) {
        for (int i = v.size() - 1; i >= 0; i--) {
            if (i < v.size()) {
                ((SpriteObject) v.elementAt(i)).updateFrame();
            }
        }
    }

    private static void paintSprites(Vector v, Graphics g) {
        for (int i = 0; i < v.size(); i++) {
            ((SpriteObject) v.elementAt(i)).render(g);
        }
    }

    /** Moves the drawing origin to the camera and draws the ground tiles in view. */
    public final void paintBackground(Graphics g) {
        Camera cam = Camera.getInstance();
        GameCanvas.resetGraphics(g);
        g.setColor(0x3C7A28);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.translate(-cam.x, -cam.y);
        int size = tileSize * FarmBaseScreen.scale;
        if (size <= 0 || mapWidth <= 0) {
            return;
        }
        int c0 = cam.x / size;
        int r0 = cam.y / size;
        int c1 = (cam.x + GameCanvas.width) / size + 1;
        int r1 = (cam.y + GameCanvas.height) / size + 1;
        if (c0 < 0) {
            c0 = 0;
        }
        if (r0 < 0) {
            r0 = 0;
        }
        if (c1 > mapWidth) {
            c1 = mapWidth;
        }
        if (r1 > mapHeight) {
            r1 = mapHeight;
        }
        for (int r = r0; r < r1; r++) {
            for (int c = c0; c < c1; c++) {
                int index = r * mapWidth + c;
                if (index >= tiles.length) {
                    continue;
                }
                paintTile(g, tiles[index], c * size, r * size, size);
            }
        }
    }

    private void paintTile(Graphics g, int t, int px, int py, int size) {
        if (tileSet != null && t < tileSet.frameCount) {
            tileSet.drawFrame(t, px, py, 0, 0, g);
            return;
        }
        Image img = null;
        if (groundImages != null && groundImages.length > 1) {
            img = t == 14 ? groundImages[0] : (t == 0 || t == 2 || t == 33) ? groundImages[1] : null;
        }
        if (img != null && img.getWidth() >= size) {
            g.drawRegion(img, 0, 0, size, size, 0, px, py, 0);
            return;
        }
        int color;
        switch (t) {
            case 1: color = 0x1E5A1E; break;
            case 2: color = 0xC8B070; break;
            case 4: color = 0x5A8A3A; break;
            case 14: color = 0x3070D0; break;
            case 34: color = 0x7A4A20; break;
            case 35: color = 0x8E5C2C; break;
            case 36: color = 0xA88050; break;
            case 37: color = 0x5A3414; break;
            case 100: color = 0x8AA0B0; break;
            default: color = 0x4C9A30; break;
        }
        g.setColor(color);
        g.fillRect(px, py, size, size);
        if (t >= 34 && t <= 37) {
            g.setColor(0x3A2008);
            g.drawRect(px + 1, py + 1, size - 3, size - 3);
        }
    }

    /** The ground effects (SpriteObjects of mode 1), under the objects. */
    public final void paintForeground(Graphics g) {
        paintSprites(lowerEffects, g);
    }

    /**
     * Objects, actors and the player in order of y, then the effects; then restores the drawing
     * origin moved by paintBackground.
     */
    public static void paint(Graphics g) {
        Vector all = new Vector();
        for (int i = 0; i < objects.size(); i++) {
            all.addElement(objects.elementAt(i));
        }
        for (int i = 0; i < actors.size(); i++) {
            all.addElement(actors.elementAt(i));
        }
        if (GameMidlet.player != null) {
            all.addElement(GameMidlet.player);
        }
        if (pet != null) {
            all.addElement(pet);
        }
        sortObjects(all);
        for (int i = 0; i < all.size(); i++) {
            ((DrawableEntity) all.elementAt(i)).paint(g);
        }
        paintSprites(attachedEffects, g);
        paintSprites(upperEffects, g);
        for (int i = 0; i < effects.size(); i++) {
            ((DrawableEntity) effects.elementAt(i)).paint(g);
        }
        paintSprites(overlayEffects, g);
        if (BusAnimation.running) {
            bus.paint(g);
        }
        GameCanvas.resetGraphics(g);
    }
}
