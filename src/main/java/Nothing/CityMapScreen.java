/*
 * Shows the city map: a tile grid read from a bundled resource, seven selectable zone nodes that
 * bob up and down, drifting sparkle particles, and a camera scrolling over them. activate must run
 * before update or paint, since it loads the sprites, fills mapData and the nodes from the map
 * file and sets camera bounds through updateCamera. Each frame update moves camera, nodes and
 * particles; handleInput turns taps, drags and direction keys into a selected node or a camera
 * target; paintBackground draws only the visible tiles. The class also builds the settings menu
 * and the change-password dialog and checks that form.
 */
package Nothing;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CityMapScreen extends BaseScreen {
    /**
     * Single shared instance, created on the first getInstance call; the map state below lives on
     * it across activations.
     */
    public static CityMapScreen instance;

    /**
     * Map size in tiles: 24 by 24 by default, 34 by 26 when GameCanvas.sizeLevel is above zero.
     */
    private int mapWidth;
    private int mapHeight;
    /**
     * Number of zone nodes, fixed at 7; update and paint read every slot, so the map file must
     * supply this many '1' tiles for every slot to be filled.
     */
    private int nodeCount;
    /**
     * Tile frame indices in row-major order: cell (x, y) is at y * mapWidth + x.
     */
    private byte[] mapData;
    /**
     * Node x and y are the pixel top-left of the node's tile; z is the current bob offset, added
     * at half size to the drawn y.
     */
    private Point3[] nodes;
    /**
     * Per-node step added to z on each update; update sets it to -1 once z passes 6 and to 1 once
     * z reaches 0 or below.
     */
    private int[] nodeDirections;
    /**
     * Tile edge in pixels, 16 * scale.
     */
    private int tileSize;
    private static TileStrip tileSprite;
    public static Image[] sparkleImages = new Image[2];
    public static TileStrip upSprite;
    private static TileStrip zoneIcons;
    private static Image shadowImage;
    private static Image selectedIconImage;
    /**
     * Drifting sparkles: x and y are map pixel positions, and z is both the leftward speed and the
     * sparkleImages index, so it stays 0 or 1.
     */
    private static Vector particles = new Vector<>();
    private Button chooseItem;
    private Button menuItem;
    private Camera camera;
    /**
     * Camera position captured when a drag begins; pointer travel is applied to this fixed start
     * rather than added up each frame.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * True from the first dragging frame until the pointer is released.
     */
    private boolean dragging;

    /**
     * Drops the tile sprite, zone icons, shadow and selected-node images; upSprite and
     * sparkleImages are kept. activate loads them again.
     */
    public static void clearImages() {
        tileSprite = null;
        zoneIcons = null;
        shadowImage = null;
        selectedIconImage = null;
    }

    public static CityMapScreen getInstance() {
        if (instance == null)
            instance = new CityMapScreen();
        return instance;
    }

    public final void activate() {
        // With account status 0 the start screen is activated instead, unless CityConnector is
        // busy, in which case activation is abandoned.
        if (GameMidlet.account.status == 0) {
            if (CityConnector.busy) {
                return;
            }
            StartScreen.getInstance().activate();
            GameCanvas.endLoading();
            return;
        }
        tileSize = 16 * FarmBaseScreen.scale;
        // Each packed file is loaded, read and disposed before the next is opened, so every image
        // from main.av is taken before effect.av is loaded.
        PackedImageLoader.load("/main.av");
        upSprite = TileStrip.load("up", 13 * FarmBaseScreen.scale, 11 * FarmBaseScreen.scale);
        tileSprite = TileStrip.load("ct", tileSize, tileSize);
        PackedImageLoader.dispose();
        PackedImageLoader.load("/effect.av");
        zoneIcons = TileStrip.load("k", 40 * FarmBaseScreen.scale, 40 * FarmBaseScreen.scale);
        shadowImage = PackedImageLoader.getImage("sIc");
        selectedIconImage = PackedImageLoader.getImage("b_p");
        sparkleImages[0] = PackedImageLoader.getImage("sp0");
        sparkleImages[1] = PackedImageLoader.getImage("sp1");
        PackedImageLoader.dispose();
        GameCanvas.instance.refresh();
        // entryState goes back to 0 unless arriving from an overlay or avatar settings; the end of
        // activate moves 0 on to 1.
        if (!(GameCanvas.currentScreen instanceof OverlayScreen) && GameCanvas.currentScreen != AvatarSettings.instance)
            GameCanvas.entryState = 0;
        selectedIndex = 2;
        GameCanvas.statusBar.visible = false;
        GameCanvas.popupMenu.active = false;
        GameMidlet.account.setMode((byte) 0);
        // mapData is reallocated and nodeIdx restarts at 0 on each activation, so the nodes are
        // rebuilt from the file with fresh random bob values every time.
        mapData = new byte[mapWidth * mapHeight];
        int nodeIdx = 0;
        // The file is read as mapWidth * mapHeight bytes in row-major order, one frame index of
        // tileSprite per tile.
        InputStream stream = getClass().getResourceAsStream(Texts.resourcePath() + "/citiMap");
        try {
            for (int y = 0; y < mapHeight; ++y) {
                for (int x = 0; x < mapWidth; ++x) {
                    mapData[y * mapWidth + x] = (byte)stream.read();
                    // a '1' tile marks a selectable zone node
                    if (mapData[y * mapWidth + x] == 49) {
                        // Node pixel positions come from tile coordinates; e.g. tile (5, 3) with
                        // tileSize 16 sits at (80, 48).
                        nodes[nodeIdx] = new Point3();
                        nodes[nodeIdx].x = x * tileSize;
                        nodes[nodeIdx].y = y * tileSize;
                        nodes[nodeIdx].z = Util.random(6);
                        nodeDirections[nodeIdx] = Util.randomBetween(1, -1);
                        ++nodeIdx;
                    }
                }
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.reset();
        Camera.following = false;
        GameMidlet.account.reset();
        SelectionState.index = -1;
        SelectionState.reset();
        particles.removeAllElements();
        // Seven particles are spread across the map at x = i * mapPixelWidth / 10 + 50, so with a
        // 384-pixel map i = 3 gives 1152 / 10 + 50 = 165; y is a random tenth of the map width
        // plus 20.
        for (int i = 0; i < 7; ++i) {
            particles.addElement(new Point3(i * (mapWidth * tileSize) / 10 + 50,
                    Util.random(10) * (mapWidth * tileSize / 10) + 20, Util.random(2)));
        }
        // The centre command runs the choose action for the selected zone.
        centerCommand = chooseItem;
        if (!CityConnector.busy) {
            GameCanvas.endLoading();
        }
        // super.activate makes this the current screen, which updateCamera needs before it will
        // set camera bounds.
        super.activate();
        updateCamera();
        // An open overlay stack is reopened on top of this screen.
        if (BaseScreen.overlayDepth > 0) {
            OverlayScreen.getInstance().open(GameCanvas.currentScreen);
        }
        BusAnimation.running = false;
        // With selectedIndex set to 2 above, the camera starts aimed at node 2.
        centerCameraOnSelected();
        if (GameCanvas.entryState == 0) {
            GameCanvas.entryState = 1;
        }
    }

    /**
     * Bounds are the map's pixel size minus the screen size, floored at 0; e.g. a 24-tile map at
     * tileSize 16 on a 240-pixel-wide screen gives maxX = 384 - 240 = 144. They change only while
     * this screen is current or is the overlay's background. tileSize is recomputed last, so a
     * scale change affects the bounds only on the next call.
     */
    public final void updateCamera() {
        if (GameCanvas.currentScreen == getInstance() || OverlayScreen.getInstance().background == this) {
            camera.maxX = mapWidth * tileSize - GameCanvas.width;
            camera.maxY = mapHeight * tileSize - GameCanvas.height;
            if (camera.maxX < 0) {
                camera.maxX = 0;
            }
            if (camera.maxY < 0) {
                camera.maxY = 0;
            }
            clampCamera();
            centerCameraOnSelected();
        }
        tileSize = FarmBaseScreen.scale << 4;
    }

    /**
     * The node arrays are made before the size check, since their length depends only on
     * nodeCount; the left softkey gets the menu command.
     */
    public CityMapScreen() {
        mapWidth = 24;
        mapHeight = 24;
        nodeCount = 7;
        nodes = new Point3[nodeCount];
        nodeDirections = new int[nodeCount];
        camera = new Camera();
        dragStartX = 0;
        dragging = false;
        chooseItem = new Button("Ch\u1ecdn", new EnterZoneAction(this));
        menuItem = new Button("Menu", new ForwardTaskAction(this));
        super.leftCommand = menuItem;
        if (GameCanvas.sizeLevel > 0) {
            mapWidth = 34;
            mapHeight = 26;
        }
    }

    /**
     * Collects eight commands, two shared ones from QuickMenu and SocialMenu and six new buttons,
     * and shows them in the popup menu with item 0 selected.
     */
    protected final void buildSettingsMenu() {
        Vector<Object> items = new Vector<>();
        items.addElement(QuickMenu.getInstance().command);
        items.addElement(SocialMenu.command);
        items.addElement(new Button("C\u00e0i \u0111\u1eb7t", new AvatarFlushAction()));
        items.addElement(new Button("Th\u00f4ng tin", new ShowInfoAction()));
        items.addElement(new Button("\u0110\u1ed5i m\u1eadt kh\u1ea9u", new ChangePasswordAction(this)));
        items.addElement(new Button("T\u1eb7ng game cho..", new GiftGameAction()));
        items.addElement(new Button("Game kh\u00e1c", new OtherGamesAction()));
        items.addElement(new Button("Tho\u00e1t", new ExitAction(this)));
        GameCanvas.popupMenu.showList(items, 0);
    }

    protected final void showChangePasswordMenu() {
        // Three fields in mode 2, the first focused; the finishing button's action receives this
        // same array.
        InputField[] fields = new InputField[3];
        for (int i = 0; i < 3; ++i) {
            fields[i] = new InputField();
            fields[i].setMode(2);
        }
        fields[0].setFocused(true);
        InputDialog.getInstance().show(fields, "\u0110\u1ed5i m\u1eadt kh\u1ea9u", Texts.passwordPrompt, new Button("Xong", new TradeConfirmAction(fields)));
        // Setting GameCanvas.dialog also makes BaseScreen.paint skip the inherited paint while the
        // dialog is up.
        GameCanvas.dialog = InputDialog.getInstance();
    }

    /**
     * Checks in order and stops at the first failure, showing passwordErrors[k] for check k:
     * fields 0, 1 and 2 each non-empty, fields 1 and 2 equal, then field 0 different from field 1.
     * E.g. all three set to "abc" pass checks 0 to 3 and fail check 4.
     */
    public static boolean validatePasswordForm(InputField[] fields) {
        if (fields[0].getText().equals("")) {
            GameCanvas.showMessage(Texts.passwordErrors[0]);
            return false;
        }
        if (fields[1].getText().equals("")) {
            GameCanvas.showMessage(Texts.passwordErrors[1]);
            return false;
        }
        if (fields[2].getText().equals("")) {
            GameCanvas.showMessage(Texts.passwordErrors[2]);
            return false;
        }
        if (!fields[1].getText().equals(fields[2].getText())) {
            GameCanvas.showMessage(Texts.passwordErrors[3]);
            return false;
        }
        if (fields[0].getText().equals(fields[1].getText())) {
            GameCanvas.showMessage(Texts.passwordErrors[4]);
            return false;
        }
        return true;
    }

    public final void playSound() {
        // The sound is picked from this table by selectedIndex; e.g. index 2 plays sound 9.
        byte[] sounds = {0, 13, 9, 11, 12, 17};
        SoundPlayer.getInstance().play(sounds[selectedIndex], -1);
    }

    public final void update() {
        camera.update();
        // bob each node up and down between 0 and 6
        for (int i = 0; i < nodeCount; ++i) {
            nodes[i].z += nodeDirections[i];
            // The turn is checked after the step, so z overshoots by one: rising from 6 it reaches
            // 7 before the step becomes -1, and falling it turns at 0.
            if (nodeDirections[i] == 1) {
                if (nodes[i].z > 6) {
                    nodeDirections[i] = -1;
                }
            } else if (nodes[i].z <= 0) {
                nodeDirections[i] = 1;
            }
        }
        // When the map is smaller than the screen, the camera is pinned at a negative offset that
        // centres the map; e.g. a 480-pixel screen over a 384-pixel map gives x = -(480 - 384) / 2
        // = -48. This overrides any target set by input.
        if (GameCanvas.width > mapWidth * tileSize) {
            camera.x = camera.targetX = -(GameCanvas.width - mapWidth * tileSize) / 2;
        }
        if (GameCanvas.height > mapHeight * tileSize) {
            camera.y = camera.targetY = -(GameCanvas.height - mapHeight * tileSize) / 2;
        }
        int size = particles.size();
        for (int i = 0; i < size; ++i) {
            Point3 p = (Point3)particles.elementAt(i);
            // Each particle moves left by its z, plus one extra pixel when tick % 5 == 1, so
            // speed-0 sparkles still creep.
            p.x -= p.z + (GameCanvas.tick % 5 == 1 ? 1 : 0);
            // Once 50 pixels past the left edge, a particle respawns a random multiple of 50
            // pixels beyond the map's right edge with a new height and speed.
            if (p.x < -50) {
                p.x = Util.random(4) * 50 + mapWidth * tileSize;
                p.y = Util.random(10) * (mapWidth * tileSize / 10) + 10;
                p.z = Util.random(2);
            }
        }
    }

    /**
     * Clamps the targets to [0, maxX] and [0, maxY], which updateCamera must have set; a map
     * smaller than the screen then overrides both position and target with the centring offset,
     * the only case left negative.
     */
    private void clampCamera() {
        if (camera.targetY < 0) {
            camera.targetY = 0;
        }
        if (camera.targetY > camera.maxY) {
            camera.targetY = camera.maxY;
        }
        if (camera.targetX < 0) {
            camera.targetX = 0;
        }
        if (camera.targetX > camera.maxX) {
            camera.targetX = camera.maxX;
        }
        if (GameCanvas.width > mapWidth * tileSize) {
            camera.x = camera.targetX = -(GameCanvas.width - mapWidth * tileSize) / 2;
        }
        if (GameCanvas.height > mapHeight * tileSize) {
            camera.y = camera.targetY = -(GameCanvas.height - mapHeight * tileSize) / 2;
        }
    }

    public final void handleInput() {
        super.handleInput();
        boolean moved = false;
        // Pointer handling runs only while the pointer is on the screen; dx and dy are its travel
        // since the press.
        if (GameCanvas.isPointerIn(0, 0, GameCanvas.width, GameCanvas.height)) {
            int dx = GameCanvas.pointerX - GameCanvas.pressX;
            int dy = GameCanvas.pointerY - GameCanvas.pressY;
            // The press is consumed here; a hit on a node's 40 * scale square, starting 20 * scale
            // left of and 30 * scale above the node in screen coordinates, selects the first such
            // node and ends input handling for this frame.
            if (GameCanvas.pointerPressed) {
                GameCanvas.pointerPressed = false;
                for (int i = 0; i < nodes.length; ++i) {
                    if (GameCanvas.isPointerIn(nodes[i].x - 20 * FarmBaseScreen.scale - camera.x,
                            nodes[i].y - 30 * FarmBaseScreen.scale - camera.y,
                            40 * FarmBaseScreen.scale, 40 * FarmBaseScreen.scale)) {
                        selectedIndex = i;
                        return;
                    }
                }
            }
            // Dragging pans directly: targets are set from the start position plus the pointer
            // travel, clamped, then copied to x and y at once.
            if (GameCanvas.pointerDragging) {
                if (!dragging) {
                    dragging = true;
                    dragStartX = camera.x;
                    dragStartY = camera.y;
                }
                camera.targetY = dragStartY + dy;
                camera.targetX = dragStartX + dx;
                clampCamera();
                camera.y = camera.targetY;
                camera.x = camera.targetX;
            }
            // A release within 10 pixels of the press on both axes counts as a tap: on the
            // selected node it runs the choose action, elsewhere it converts the tapped screen
            // point to map coordinates and aims the camera centre there.
            if (GameCanvas.pointerReleased) {
                dragging = false;
                if (Util.abs(dx) < 10 && Util.abs(dy) < 10) {
                    if (GameCanvas.isPointerIn(nodes[selectedIndex].x - 20 * FarmBaseScreen.scale - camera.x,
                            nodes[selectedIndex].y - 30 * FarmBaseScreen.scale - camera.y,
                            40 * FarmBaseScreen.scale, 40 * FarmBaseScreen.scale)) {
                        chooseItem.action.execute();
                        return;
                    }
                    camera.targetX = GameCanvas.pressX + camera.x - GameCanvas.halfWidth;
                    camera.targetY = GameCanvas.pressY + camera.y - GameCanvas.halfHeight;
                    clampCamera();
                }
            }
        }
        // Keys 8, 2, 6 and 4 step the selection through a fixed neighbour table over the seven
        // nodes; e.g. key 8 takes node 0 to 3 and nodes 2 or 3 to 5. A node with no entry stays
        // selected, yet moved is still set, so the camera recentres on it.
        if (GameCanvas.isKeyPressed(8)) {
            if (selectedIndex == 0) {
                selectedIndex = 3;
            } else if (selectedIndex == 3 || selectedIndex == 2) {
                selectedIndex = 5;
            } else if (selectedIndex == 1) {
                selectedIndex = 4;
            } else if (selectedIndex == 4) {
                selectedIndex = 6;
            }
            moved = true;
        } else if (GameCanvas.isKeyPressed(2)) {
            if (selectedIndex == 3) {
                selectedIndex = 0;
            } else if (selectedIndex == 5) {
                selectedIndex = 2;
            } else if (selectedIndex == 4) {
                selectedIndex = 1;
            } else if (selectedIndex == 6) {
                selectedIndex = 4;
            }
            moved = true;
        } else if (GameCanvas.isKeyPressed(6)) {
            if (selectedIndex == 0 || selectedIndex == 3) {
                selectedIndex = 2;
            } else if (selectedIndex == 2) {
                selectedIndex = 1;
            } else if (selectedIndex == 5) {
                selectedIndex = 6;
            }
            moved = true;
        } else if (GameCanvas.isKeyPressed(4)) {
            if (selectedIndex == 2) {
                selectedIndex = 3;
            } else if (selectedIndex == 5) {
                selectedIndex = 3;
            } else if (selectedIndex == 4) {
                selectedIndex = 5;
            } else if (selectedIndex == 1) {
                selectedIndex = 2;
            } else if (selectedIndex == 6) {
                selectedIndex = 5;
            }
            moved = true;
        }
        if (moved) {
            centerCameraOnSelected();
        }
    }

    /**
     * Aims the target so the selected node sits at screen centre, clamped to the map's pixel
     * extent; e.g. node x 320, halfWidth 120, 384-pixel map, 240-pixel screen: 200 is clamped to
     * 384 - 240 = 144. Only targets change. On a map smaller than the screen the upper clamp goes
     * negative, and update then replaces it with the centring offset.
     */
    private void centerCameraOnSelected() {
        camera.targetX = nodes[selectedIndex].x - GameCanvas.halfWidth;
        camera.targetY = nodes[selectedIndex].y - GameCanvas.halfHeight;
        if (camera.targetX < 0) {
            camera.targetX = 0;
        }
        if (camera.targetX + GameCanvas.width > mapWidth * tileSize) {
            camera.targetX = mapWidth * tileSize - GameCanvas.width;
        }
        if (camera.targetY < 0) {
            camera.targetY = 0;
        }
        if (camera.targetY > mapHeight * tileSize - GameCanvas.height) {
            camera.targetY = mapHeight * tileSize - GameCanvas.height;
        }
    }

    public final void paint(Graphics g) {
        // The map is painted first, then the inherited layers go on top.
        paintBackground(g);
        super.paint(g);
    }

    public final void paintBackground(Graphics g) {
        // Clears the whole area including extraHeight before any tiles are drawn.
        Painter.fillRect(0, 0, GameCanvas.width, GameCanvas.height + GameCanvas.extraHeight, 1, g);
        GameCanvas.resetGraphics(g);
        // Range ends are exclusive: (camera + screen) / tileSize + 1, capped at the map size;
        // starts are camera / tileSize, floored at 0. E.g. camera.x 100, tileSize 16, width 240
        // gives columns 6 to 21.
        int maxRow = (camera.y + GameCanvas.height + GameCanvas.extraHeight) / tileSize + 1;
        if (maxRow > mapHeight) {
            maxRow = mapHeight;
        }
        int maxCol = (camera.x + GameCanvas.width) / tileSize + 1;
        if (maxCol > mapWidth) {
            maxCol = mapWidth;
        }
        int startRow = camera.y / tileSize;
        if (startRow < 0) {
            startRow = 0;
        }
        int startCol = camera.x / tileSize;
        if (startCol < 0) {
            startCol = 0;
        }
        // From here on, drawing uses map pixel coordinates; the resetGraphics call at the end
        // follows this translate.
        g.translate(-camera.x, -camera.y);
        for (int row = startRow; row < maxRow; ++row) {
            for (int col = startCol; col < maxCol; ++col) {
                tileSprite.drawFrameSimple(mapData[row * mapWidth + col],
                        col * tileSize, row * tileSize, 0, g);
            }
        }
        for (int i = 0; i < nodeCount; ++i) {
            int labelX = nodes[i].x;
            int labelY = nodes[i].y;
            // Labels are clamped into the view, 50 pixels from the top, 20 from the bottom and
            // left and 47 from the right, so names of off-screen zones stay at the edge.
            if (labelY < camera.y + 50) {
                labelY = camera.y + 50;
            }
            if (labelY > camera.y + GameCanvas.instance.getHeight() - 20) {
                labelY = camera.y + GameCanvas.instance.getHeight() - 20;
            }
            if (labelX < camera.x + 20) {
                labelX = camera.x + 20;
            }
            if (labelX > camera.x + GameCanvas.width - 47) {
                labelX = camera.x + GameCanvas.width - 47;
            }
            // Other nodes get a shadow and a label 25 * scale above; the selected node gets the
            // highlight image and its zone icon, with its label higher at 60 * scale. The selected
            // node's images are skipped while zoneIcons is cleared.
            if (i != selectedIndex) {
                // The shadow is drawn only when the node itself is on screen.
                if (shadowImage != null && nodes[i].x > camera.x &&
                        nodes[i].x < camera.x + GameCanvas.width &&
                        nodes[i].y > camera.y &&
                        nodes[i].y < camera.y + GameCanvas.instance.getHeight()) {
                    g.drawImage(shadowImage, nodes[i].x + 8,
                            nodes[i].y + 10 + nodes[i].z / 2, Graphics.HCENTER | Graphics.BOTTOM);
                }
                GameCanvas.labelFont.drawString(g, Texts.zoneNames[i], labelX + 10, labelY - 25 * FarmBaseScreen.scale, 2);
            } else {
                if (zoneIcons != null) {
                    g.drawImage(selectedIconImage, nodes[i].x + 8,
                            nodes[i].y + 15 + nodes[i].z / 2, Graphics.HCENTER | Graphics.BOTTOM);
                    // The zoneIcons frame index is the zone index, and the z bob is halved for the
                    // icon.
                    zoneIcons.drawFrame(i, nodes[i].x + 8,
                            nodes[i].y + 5 - (FarmBaseScreen.scale - 1) * 14 + nodes[i].z / 2, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
                }
                GameCanvas.labelFont.drawString(g, Texts.zoneNames[i], labelX + 10, labelY - 60 * FarmBaseScreen.scale, 2);
            }
        }
        int pCount = particles.size();
        for (int i = 0; i < pCount; ++i) {
            Point3 p = (Point3)particles.elementAt(i);
            // Particles are drawn only within 30 pixels of the view horizontally and 20
            // vertically; z picks one of the two sparkle images.
            if (p.x > camera.x - 30 && p.x < camera.x + 30 + GameCanvas.width &&
                    p.y > camera.y - 20 && p.y < camera.y + 20 + GameCanvas.height) {
                g.drawImage(sparkleImages[p.z], p.x, p.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        GameCanvas.resetGraphics(g);
    }

    /**
     * Shows a confirmation prompt that carries a LogoutCommand.
     */
    public static void confirmExit() {
        GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t?", new LogoutCommand());
    }
}
