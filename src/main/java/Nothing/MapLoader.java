package Nothing;

import Nothing.main.GameCanvas;

/**
 * Loads a map file into the World: load(n, entry) makes map file n current (map id n - 1) with its
 * tiles as stored, places the player at the map's spawn point (entry 0) or, for entry > 0, at
 * the left (1) or right (2) edge of the spawn row, and finishes with the tile set of the map.
 */
public final class MapLoader {
    private static MapLoader instance;

    public static MapLoader getInstance() {
        if (instance == null) {
            instance = new MapLoader();
        }
        return instance;
    }

    public final void load(int n, int entry) {
        World map = GameCanvas.tileMap;
        map.setMapId(n);
        Player player = Nothing.main.GameMidlet.player;
        if (entry == 1) {
            player.setPosition(World.tileSize + World.tileSize / 2, player.y);
        } else if (entry == 2) {
            player.setPosition((World.mapWidth - 2) * World.tileSize + World.tileSize / 2, player.y);
        }
        PackedImageLoader.load("/home.av");
        map.load(null, n);
        PackedImageLoader.dispose();
    }
}
