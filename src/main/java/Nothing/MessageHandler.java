package Nothing;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads each record the server sends (Connection's PacketReader calls onMessage) and calls the
 * screen that waits for it. Every message is [command][u16 length][body]; strings are writeUTF.
 *
 * Incoming (server -> client):
 *  -27 KEY             u8 n, n key bytes (read by PacketReader itself)
 *    1 CITY_LIST       int cityId, byte type, u8 n, n x (UTF name, short serverId)
 *                      -> CityConnector.showCityList
 *    2 LOGIN_OK        int userId, UTF userName (the city list follows)
 *    3 REFUSED         UTF text: a request was refused, the text is shown
 *    4 CITY_ENTERED    UTF serverName -> CityListScreen.onCityEntered
 *    5 CITY_REFUSED    (empty; the city is closed) -> CityListScreen.onConnectFailed
 *    6 REGISTERED      UTF text (account made; the log-in form opens)
 *    7 PASSWORD_SET    UTF text (password changed)
 *    8 ZONE_JOINED     byte zoneId: 8 city map, 11 farm (then request 55), 9 play areas, 10 bank
 *    9 NOTICE          UTF text from the server -> MessageCenter
 *   10 LOGIN_REFUSED   UTF text: log-in or registration refused -> LoginScreen.onLoginFailed
 *   11 MUSIC           UTF name, byte index, u16 n, n MIDI bytes (n = 0: a song sent before) -> MidiPlayer
 *                      addSong (a new song plays at once) or showMenu (sent on entering the city map)
 *   50 CHAT            int channel (0 public, else the other player's id), UTF title, UTF sender, UTF text
 *                      -> ChatPanel.addMessage (a new channel opens a tab)
 *   51 MESSAGE_BOX     UTF title, UTF text (µ ¶ Ę ę markup), byte choice (-1 none), u8 n, n x (UTF image key,
 *                      u16 length, PNG bytes) -> MessageScrollScreen.open, shown as the popup
 *   52 FRIEND_LIST     u8 n, n x (int id, UTF name, bool online, bool friend), u8 k, k x (int itemId, UTF name,
 *                      short icon) gifts held -> SocialMenu.showFriends
 *   53 SEND_FAILED     (empty): a chat line could not be delivered -> SendFailedAction
 *   54 LINK            UTF text, UTF address -> confirm, then MessageAction (platformRequest)
 *   60 TABLE_LIST      byte serverId, byte banStyle, u8 n, n x (byte number, byte frame, byte level, bool locked,
 *                      bool playing, byte seated, UTF label) -> BoardScreen.setItems, activate (after zone 9)
 *   61 TABLE_JOINED    byte tableNo, int bet, byte gameType, u8 n, n x (int charId, UTF name) -> DuelScreen.enter
 *   62 GAME_START      int firstPlayerId, byte turnSeconds -> DuelScreen.start
 *   63 TABLE_MOVE      int playerId, byte x, byte y, int nextTurnId (-1 none) -> DuelScreen.onOpponentMove
 *   64 GAME_END        UTF text -> DuelScreen.endGame
 *   65 TABLE_SETTINGS  byte kind (0 bet, 1 players, 2 password), int bet, byte players, bool locked
 *   66 PLAYER_MENU     int charId, UTF name, u8 n, n x (int itemId, UTF name, short icon): the menu of that
 *                      player (PlayerMenu.open: "Kết bạn", "Tặng quà" -> the card grid of the gifts)
 *   20 FARM_DATA       int ownerId, UTF ownerName, byte extraRows, byte extraColumns, int xu, int lượng,
 *                      u8 n plots x (byte cropId, int growTime s, bool needsWater, bool hasPests,
 *                      bool hasWeeds, byte health, u8 stolenCount), u8 n animals x (int id, short typeId,
 *                      int foodTime, int produce, bool hungry, bool diarrhoea, bool flu, int energy),
 *                      4 x (u8 n x (short id, int count)) seeds, produce, items, pending
 *                      -> FarmScreen.loadInventory + enterFarm (answer to 54, 55, 56, 61, after 25, after 40 of an animal)
 *   21 PLANTED         byte plot, byte cropId (-1 tilled) -> FarmScreen.plantAt (answer to 64)
 *   22 PLOT_ITEM       byte plot, short item, int count left, bool needsWater, bool hasPests,
 *                      bool hasWeeds, byte health, int growTime -> Plot + updatePlotSprite (65)
 *   23 HARVESTED       byte plot, byte cropId, short amount -> FarmScreen.harvestCrop (answer to 66)
 *   24 LAND_PRICE      UTF title -> FarmScreen.showBuyLandMenu (xu / lượng; answer to 69)
 *   25 LAND_BOUGHT     int ownerId, int money, byte slot, UTF text -> FarmScreen.notifyStatus (73)
 *   26 CAUGHT          (empty) a visitor caught stealing -> FarmScreen.onCaught (answer to 66)
 *   40 SHOP_BOUGHT     short id, int count, int money, byte moneySlot (1 xu, 2 lượng) -> FarmScreen.setSlotItem
 *   41 PRODUCE_SOLD    int income, int money, short id -> FarmScreen.onProduceSold
 *   42 ANIMAL_SOLD     int animalId, int money -> FarmScreen.onAnimalSold
 *   43 COLLECTED       int animalId, int count -> FarmScreen.collectProduce
 *   44 ANIMAL_STATE    int animalId, bool hungry, bool diarrhoea, bool flu, int energy (fed or cared for)
 *   45 ITEM_COUNT      short itemId, int count: an inventory item used up on the server
 *   46 OBJECTS         u8 n x (int id, short code, short x, short y, byte orientation): the player's placeable
 *                      objects, x = -1 in the store -> FarmField.load (after 20 of the own farm; answer to 78)
 *   70 BANK           byte serverType, UTF status, int money0 (bank), int money1 (xu), int money2
 *                      (lượng), u8 n, n x (UTF text, UTF target: sms:/http:, card: the card form, or "" = a server
 *                      option) -> BankScreen.enter (sent after ZONE_JOINED 10)
 *   71 BALANCE        int money0, int money1, int money2, UTF text -> player.money, message
 *   72 ACCOUNT_MENU   UTF name, 6 x int stats, u8 n x (int id, UTF name, UTF detail) objects,
 *                      u8 n x (int id, short icon, UTF name, UTF desc, byte wear, byte level,
 *                      byte action (99 spin, 3 sell, else item action), UTF choice) items,
 *                      u8 n x (int id, short icon, UTF name, byte hours, int xu, int lượng, UTF desc)
 *                      tasks, u8 n x (int storeId, UTF name, short icon) stores, then the chest: UTF name, byte level,
 *                      byte room, int xu to upgrade, short icon, u8 n x (int id, short icon, UTF name) items
 *                      stored -> MenuScreen (BankMenu); sent again after an item job (the grid keeps its tab)
 *   73 STORE          int storeId, UTF title, u8 n x (int goodsId, UTF name, int xu, int lượng,
 *                      short stock) -> StoreScreen.show
 *   74 INPUT          byte kind (0 a number -> 32, 1 a text -> 35, 2 the password -> 6), UTF prompt -> input
 *                      dialog (kind 2: PasswordPromptAction)
 *   90 PET            int creatureId, byte level, 4 x (short region, short offsetX, short offsetY): the player's
 *                      pet (after 2) -> Resources.creatures, Player.creatureId; the farm makes its WanderingMonster
 *   91 EFFECT         short animationId, UTF image of /effect.av, u8 n x (short srcX, srcY, width, height) regions,
 *                      u8 n x (u8 k x (byte region, short dx, short dy)) frames, u8 n x byte sequence, int entityId,
 *                      short offsetX, short offsetY, byte mode (0 at the actor entityId, else at the map point)
 *                      -> Resources.animations, a SpriteObject in World's effect list of the mode
 *   92 QUESTION       byte status, UTF text -> FarmScreen.showStatusMessage ("Có" sends 98 with the status)
 *   93 MONEY_AT       int xu, byte plot (-1 none), int animalId (-1 none) -> FarmScreen.showMoneyChange there
 *
 * Outgoing (client -> server), written by NetworkClient/NetworkSender; after the key record all
 * bytes both ways (command and length too) pass through the key stream:
 *  -30 REGISTER        UTF name, UTF password, lower-cased (RegisterCommand) -> 6, or 10
 *    4 CONNECT         UTF city server name (ConnectCommand) -> 4 or 5
 *    5 ACTION          byte action; 8 = back to the city map -> 8
 *    1 LOGIN           UTF name, UTF password (lower-cased) -> 2 then 1, or 10
 *    2 CITY_LIST       (empty) -> 1
 *    3 JOIN_ZONE       byte zoneId (9, 10, 11) -> 8 (10: first 74 INPUT kind 2, the password)
 *    6 PASSWORD        UTF password, byte 0, byte 0 (ShowMapCommand) -> 8 ZONE_JOINED 10, or 3
 *   49 PASSWORD        UTF old, UTF new -> 7, or 3
 *   31 CHAT            int channel, UTF text -> 50 to the channel's players, or 53
 *   34 MESSAGE_CHOICE  byte choice (of a message box) -> 54 (the notice board's address)
 *   36 FRIENDS         (empty) -> 52
 *   37 DELETE_FRIEND   int id -> 52
 *   48 PUBLISH         UTF text -> 51 to every player in the city (the new post, choice 1)
 *   75 BANK_STORE      int amount, byte account (1 withdraw into xu, 0 deposit) -> 71, or 3
 *   47 SELECT_OPTION   byte 2 + bank row -> 72 (row 1), 74 (rows 2, 3), or 3
 *   32 AMOUNT          int lượng to buy with xu (1000 xu each) -> 71, or 3
 *   35 SUBMIT_TEXT     UTF gift code -> 71, or 3
 *   46 ITEM_ACTION     int itemId, byte mode (99 spin, 4 repair, 0 use, 1 discard) -> 71 then 72, or 3
 *   45 TRANSFER_ITEM   byte direction (1 into the chest, 0 out), int count, int itemId -> 71 then 72, or 3
 *   80 SELL_ITEM       int itemId -> 71 then 72, or 3
 *   30 UPGRADE_CHEST   byte level (0 = the next) -> 71 then 72, or 3 (short of xu)
 *   79 SAVE_SLOT       UTF name, byte slot, byte mode: the chest's name (slot 0) -> 71 then 72, or 3
 *   52 REQUEST         int id, byte kind (2 finish task id, 3 sell item id), int value -> 71 then 72, or 3
 *   67 OPEN_STORE      int storeId -> 73, or 3
 *   33 ACCEPT_OFFER    int goodsId, byte currency (2 lượng) -> 73 then 71, or 3
 *   50 ADD_FRIEND      int id, byte add -> 9 NOTICE to the other player, or 3
 *   51 GIVE            int playerId, int itemId, byte count -> 9 NOTICE to both, or 3
 *   53 REMOVE_GIFT     int itemId, byte row: a held gift thrown away ("Xóa" on the friend list) -> (none)
 *   54/55/56/61 FARM   54 short farmId, 55 (own farm), 56 (a neighbour's farm), 61 int ownerId -> 20 (then 44 for each animal), or 3
 *   64 SOW             int ownerId, byte plot, byte seedId (-1 = till) -> 21, or 3
 *   65 PLOT_ITEM       int ownerId, byte plot, short item (100 water, 111/113 fertilizer, 114/123/124 cures) -> 22, or 3
 *   66 HARVEST         int ownerId, byte plot (a visitor steals) -> 23, 26 (caught), or 3
 *   74 COLLECT         int ownerId, byte animalId: an animal's produce (a visitor steals it) -> 43
 *   69 LAND_PRICE      int ownerId -> 24, or 3;   73 BUY_LAND int ownerId, byte 1 xu | 2 lượng -> 25 then 20, or 3
 *   40 JOIN_TABLE      byte serverId, byte tableNo, UTF password -> 61 to all seated (62 to both players when full), or 3
 *   41 LEAVE_TABLE     (empty): at a table -> 60 (to the others 61, then 64 if a game ran); in the lobby -> 8 (city map)
 *   42 MOVE            byte x, byte y -> 63 to both players, 63 (the stand-in's answer) or 64, or 3
 *   43 GAME_ACTION     byte action, type, count, flag, x, y; 6,10,1,0,x,y = winning move -> 63, 64
 *   44 TABLE_OPTION    byte kind (0 bet, 1 players, 2 password), UTF value -> 65 to all seated (62 when full), or 3
 *   77 MOVE_OBJECT     int id, short fromX, short fromY, short toX, short toY, byte orientation (-1, -1 the
 *                      store; from = to turns it) -> nothing, or 3 then 46 (a taken cell)
 *   78 BUY_OBJECT      int code, short x, short y, byte orientation -> 46 then 71, or 3 (a taken cell, money short)
 *   98 STATUS_REPLY    byte status: "Có" to 92 (the id of an animal with produce waiting: it is sold) -> 42
 *   89 CARD            UTF card code, UTF serial (the bank's card form) -> 3 (the billing stand-in refuses)
 */
public final class MessageHandler {
    public static final byte KEY = -27;
    public static final byte CITY_LIST = 1;
    public static final byte LOGIN_OK = 2;
    public static final byte REFUSED = 3;
    public static final byte CITY_ENTERED = 4;
    public static final byte CITY_REFUSED = 5;
    public static final byte REGISTERED = 6;
    public static final byte PASSWORD_SET = 7;
    public static final byte ZONE_JOINED = 8;
    public static final byte NOTICE = 9;
    public static final byte LOGIN_REFUSED = 10;

    /** Zone id of the city map itself. */
    public static final int CITY_ZONE = 8;
    /** Zone id of the play areas (nodes 1..5 of the city map). */
    public static final int PLAY_ZONE = 9;
    /** Zone id of the farm (first node of the city map). */
    public static final int FARM_ZONE = 11;

    public NetworkClient client = NetworkSender.getInstance();

    /** Runs under the canvas lock, so a message never lands in the middle of a frame. */
    public final void onMessage(RecordBuffer record) throws IOException {
        synchronized (GameCanvas.class) {
            dispatch(record);
        }
    }

    private void dispatch(RecordBuffer record) throws IOException {
        Connection connection = Connection.getInstance();
        connection.dataCount = connection.bytesReceived + connection.bytesSent;
        DataInputStream in = record.dataIn;
        switch (record.command) {
            case CITY_LIST:
                onCityList(in);
                break;
            case LOGIN_OK:
                onLoginOk(in);
                break;
            case REFUSED:
                onRefused(in);
                break;
            case CITY_ENTERED:
                onCityEntered(in);
                break;
            case CITY_REFUSED:
                CityListScreen.onConnectFailed();
                break;
            case REGISTERED:
                onRegistered(in);
                break;
            case PASSWORD_SET:
                onPasswordSet(in);
                break;
            case ZONE_JOINED:
                onZoneJoined(in.readByte());
                break;
            case NOTICE:
                MessageCenter.getInstance().show(in.readUTF());
                break;
            case LOGIN_REFUSED:
                LoginScreen.onLoginFailed(in.readUTF());
                break;
            // ---- city map, zones, bus, settings, music (incoming 11-19) ----
            case MUSIC:
                onMusic(in);
                break;
            // ---- farm: enter, plots, harvest, land (incoming 20-39) ----
            case FARM_DATA:
                onFarmData(in);
                break;
            case PLANTED:
                onPlanted(in);
                break;
            case PLOT_ITEM:
                onPlotItem(in);
                break;
            case HARVESTED:
                onHarvested(in);
                break;
            case LAND_PRICE:
                GameCanvas.closeDialog();
                FarmScreen.getInstance().showBuyLandMenu(in.readUTF());
                break;
            case LAND_BOUGHT:
                onLandBought(in);
                break;
            case CAUGHT:
                FarmScreen.getInstance().onCaught();
                break;
            // ---- farm shop, storage, animals, placement, items (incoming 40-49) ----
            case SHOP_BOUGHT:
                onShopBought(in);
                break;
            case PRODUCE_SOLD:
                FarmScreen.getInstance().onProduceSold(in.readInt(), in.readInt(), in.readShort());
                break;
            case ANIMAL_SOLD:
                FarmScreen.onAnimalSold(in.readInt(), in.readInt());
                break;
            case COLLECTED:
                FarmScreen.collectProduce(in.readInt(), in.readInt());
                break;
            case ANIMAL_STATE:
                onAnimalState(in);
                break;
            case ITEM_COUNT:
                onItemCount(in.readShort(), in.readInt());
                break;
            case OBJECTS:
                FarmField.load(in);
                break;
            // ---- chat, friends, message box (incoming 50-59) ----
            case CHAT:
                ChatPanel.getInstance().addMessage(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF());
                break;
            case MESSAGE_BOX:
                onMessageBox(in);
                break;
            case FRIEND_LIST:
                onFriendList(in);
                break;
            case SEND_FAILED:
                new SendFailedAction().execute();
                break;
            case LINK:
                onLink(in);
                break;
            // ---- board tables, duel, card grid (incoming 60-69) ----
            case TABLE_LIST:
                onTableList(in);
                break;
            case TABLE_JOINED:
                onTableJoined(in);
                break;
            case GAME_START:
                DuelScreen.getInstance().start(in.readInt(), in.readByte());
                break;
            case TABLE_MOVE:
                DuelScreen.getInstance().onOpponentMove(in.readInt(), in.readByte(), in.readByte(), in.readInt());
                break;
            case GAME_END:
                DuelScreen.getInstance().endGame(in.readUTF());
                break;
            case TABLE_SETTINGS:
                onTableSettings(in);
                break;
            case PLAYER_MENU:
                onPlayerMenu(in);
                break;
            // ---- bank, spin, tasks, store, offers (incoming 70-79) ----
            case BANK:
                onBank(in);
                break;
            case BALANCE:
                onBalance(in);
                break;
            case ACCOUNT_MENU:
                BankMenu.openAccount(in);
                break;
            case STORE:
                BankMenu.openStore(in);
                break;
            case INPUT:
                onInput(in);
                break;
            case PET:
                onPet(in);
                break;
            case EFFECT:
                onEffect(in);
                break;
            case QUESTION:
                FarmScreen.showStatusMessage(in.readByte(), in.readUTF());
                break;
            case MONEY_AT:
                onMoneyAt(in);
                break;
            default:
                break;
        }
    }

    private void onCityList(DataInputStream in) throws IOException {
        int cityId = in.readInt();
        byte type = in.readByte();
        int n = in.readUnsignedByte();
        String[] names = new String[n];
        short[] serverIds = new short[n];
        for (int i = 0; i < n; i++) {
            names[i] = in.readUTF();
            serverIds[i] = in.readShort();
        }
        CityConnector.showCityList(cityId, type, names, serverIds);
    }

    private void onLoginOk(DataInputStream in) throws IOException {
        SessionData session = GameMidlet.session;
        session.userId = in.readInt();
        session.userName = in.readUTF();
        GameMidlet.player.name = session.userName;
        session.loggedIn = true;
        // the player's own id: the server names whose turn it is, whose farm, by it
        GameMidlet.player.charId = session.userId;
        GameCanvas.endLoading();
    }

    private void onRefused(DataInputStream in) throws IOException {
        String text = in.readUTF();
        GameCanvas.closeDialog();
        GameCanvas.showMessage(text);
    }

    private void onCityEntered(DataInputStream in) throws IOException {
        GameMidlet.session.serverName = in.readUTF();
        GameMidlet.session.zoneId = CITY_ZONE;
        CityListScreen.onCityEntered();
    }

    private void onRegistered(DataInputStream in) throws IOException {
        LoginScreen.onRegistered(in.readUTF());
    }

    private void onPasswordSet(DataInputStream in) throws IOException {
        String text = in.readUTF();
        GameCanvas.closeDialog();
        GameCanvas.showMessage(text);
    }

    /**
     * The server has put the player into a zone: 8 the city map, 11 the farm (its data is asked
     * for next), 9 the play areas, 10 the bank.
     */
    private void onZoneJoined(int zoneId) {
        GameMidlet.session.zoneId = zoneId;
        GameCanvas.endLoading();
        switch (zoneId) {
            case CITY_ZONE:
                if (GameCanvas.currentScreen == FarmScreen.getInstance()) {
                    FarmScreen.getInstance().exitFarmState();
                }
                SoundPlayer.getInstance().stop();
                CityMapScreen.getInstance().activate();
                break;
            case FARM_ZONE:
                World.arriving = true;
                CityMapScreen.getInstance().playSound();
                NetworkSender.getInstance().requestFarmInfo();
                break;
            case PLAY_ZONE:
                // the sound of the zone node entered (the nodes 0..5 that lead to zones 11 and 9)
                CityMapScreen.getInstance().playSound();
                break;
            default:
                break;
        }
    }

    /** The socket could not be opened (or dropped again at once). */
    public final void onConnectFailed() {
        synchronized (GameCanvas.class) {
            GameCanvas.closeDialog();
            if (GameCanvas.cityList != null && GameCanvas.cityList.connecting) {
                CityListScreen.onConnectFailed();
            } else {
                GameCanvas.showMessage("Không kết nối được tới máy chủ");
            }
        }
    }

    // ==== city map, zones, bus, settings, music (incoming 11-19) ====
    public static final byte MUSIC = 11;

    /** A song of the zone: a new one is stored and plays at once, a known one is offered by the menu. */
    private void onMusic(DataInputStream in) throws IOException {
        String name = in.readUTF();
        byte index = in.readByte();
        byte[] midi = new byte[in.readUnsignedShort()];
        in.readFully(midi);
        if (midi.length > 0) {
            MidiPlayer.instance.addSong(midi, index);
        } else {
            MidiPlayer.instance.showMenu(name, index);
        }
    }

    // ==== farm: enter, plots, harvest, land (incoming 20-39) ====
    public static final byte FARM_DATA = 20;
    public static final byte PLANTED = 21;
    public static final byte PLOT_ITEM = 22;
    public static final byte HARVESTED = 23;
    public static final byte LAND_PRICE = 24;
    public static final byte LAND_BOUGHT = 25;
    public static final byte CAUGHT = 26;

    /**
     * A farm to show (own, a friend's, or a refresh of the one shown): the owner is made known,
     * the player's stores and money are loaded, then FarmScreen.enterFarm lays it out. Coming
     * from another screen the farm map is built afresh.
     */
    private void onFarmData(DataInputStream in) throws IOException {
        Player me = GameMidlet.player;
        me.charId = GameMidlet.session.userId;
        me.name = GameMidlet.session.userName;
        int ownerId = in.readInt();
        String ownerName = in.readUTF();
        byte extraRows = in.readByte();
        byte extraColumns = in.readByte();
        me.money[1] = in.readInt();
        me.money[2] = in.readInt();
        java.util.Vector plots = new java.util.Vector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            Plot p = new Plot();
            p.cropId = in.readByte();
            p.growTime = in.readInt();
            p.needsWater = in.readBoolean();
            p.hasPests = in.readBoolean();
            p.hasWeeds = in.readBoolean();
            p.health = in.readByte();
            p.stolenCount = in.readUnsignedByte();
            plots.addElement(p);
        }
        java.util.Vector animals = new java.util.Vector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            int id = in.readInt();
            int typeId = in.readShort();
            CropInfo info = GameData.findAnimal(typeId);
            Livestock animal = info != null && info.type == 4 ? new GroupedLivestock(id, typeId) : new Livestock(id, typeId);
            animal.foodTime = in.readInt();
            animal.produceCount = in.readInt();
            animal.hungry = in.readBoolean();
            animal.ailments[0] = in.readBoolean();
            animal.ailments[1] = in.readBoolean();
            animal.energy = in.readInt();
            animals.addElement(animal);
        }
        java.util.Vector seeds = readStore(in);
        java.util.Vector produce = readStore(in);
        java.util.Vector items = readStore(in);
        java.util.Vector pending = readStore(in);
        if (ownerId != me.charId) {
            PlayerInfo owner = PlayerRegistry.find(ownerId);
            if (owner == null) {
                owner = new PlayerInfo();
                owner.charId = ownerId;
            }
            owner.name = ownerName;
            PlayerRegistry.add(owner);
        }
        FarmScreen farm = FarmScreen.getInstance();
        if (GameCanvas.currentScreen != farm) {
            World.mapId = -1;
            FarmScreen.animals.removeAllElements();
        }
        GameCanvas.endLoading();
        FarmScreen.loadImages();
        FarmScreen.loadInventory(seeds, produce, items, pending);
        farm.enterFarm(ownerId, plots, animals, extraRows, extraColumns);
    }

    /** u8 n x (short id, int count) -> a java.util.Vector of PlantInfo (labels are set by loadInventory). */
    private static java.util.Vector readStore(DataInputStream in) throws IOException {
        java.util.Vector v = new java.util.Vector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            PlantInfo p = new PlantInfo();
            p.id = in.readShort();
            p.count = in.readInt();
            v.addElement(p);
        }
        return v;
    }

    /** A plot was sown (cropId >= 0; one seed is used) or tilled (cropId -1, already done here). */
    private void onPlanted(DataInputStream in) throws IOException {
        int plot = in.readByte();
        int cropId = in.readByte();
        if (cropId >= 0 && FarmScreen.plots != null && plot < FarmScreen.plots.size()) {
            FarmScreen.getInstance().plantAt(plot, cropId);
        }
    }

    /** An item (or water) was used on a plot: the plot's new state and the item's count left. */
    private void onPlotItem(DataInputStream in) throws IOException {
        int index = in.readByte();
        short itemId = in.readShort();
        int count = in.readInt();
        boolean needsWater = in.readBoolean();
        boolean hasPests = in.readBoolean();
        boolean hasWeeds = in.readBoolean();
        int health = in.readByte();
        int growTime = in.readInt();
        PlantInfo item = PlantInfo.findById(FarmScreen.inventory, itemId);
        if (item != null) {
            item.count = count;
            if (count <= 0) {
                FarmScreen.inventory.removeElement(item);
            }
        }
        if (FarmScreen.plots == null || index >= FarmScreen.plots.size()) {
            return;
        }
        Plot p = (Plot) FarmScreen.plots.elementAt(index);
        p.needsWater = needsWater;
        p.hasPests = hasPests;
        p.hasWeeds = hasWeeds;
        p.health = health;
        p.growTime = growTime;
        FarmScreen.getInstance().updatePlotSprite(index);
    }

    /**
     * A harvest (or a theft) of a plot: the amount joins the produce. Auto-care clears the plot
     * before the answer comes, so the crop named in the message is put back for harvestCrop.
     */
    private void onHarvested(DataInputStream in) throws IOException {
        int index = in.readByte();
        int cropId = in.readByte();
        int amount = in.readShort();
        if (FarmScreen.plots == null || index >= FarmScreen.plots.size()) {
            return;
        }
        Plot p = (Plot) FarmScreen.plots.elementAt(index);
        int shown = p.cropId;
        p.cropId = cropId;
        FarmScreen.harvestCrop(index, amount);
        if (shown < 0) {
            p.cropId = shown;
        }
    }

    /** Land bought: the new money and the server's text; the grown farm (20) follows. */
    private void onLandBought(DataInputStream in) throws IOException {
        int ownerId = in.readInt();
        int money = in.readInt();
        byte slot = in.readByte();
        String text = in.readUTF();
        GameCanvas.closeDialog();
        FarmScreen.notifyStatus(ownerId, money, slot, text);
    }

    // ==== farm shop, storage, animals, placement, items (incoming 40-49) ====
    public static final byte SHOP_BOUGHT = 40;
    public static final byte PRODUCE_SOLD = 41;
    public static final byte ANIMAL_SOLD = 42;
    public static final byte COLLECTED = 43;
    public static final byte ANIMAL_STATE = 44;
    public static final byte ITEM_COUNT = 45;
    public static final byte OBJECTS = 46;

    /** A seed, item or animal bought in the shop: the new money, and the seed or item stored. */
    private void onShopBought(DataInputStream in) throws IOException {
        PlantInfo bought = new PlantInfo();
        bought.id = in.readShort();
        bought.count = in.readInt();
        int money = in.readInt();
        FarmScreen.setSlotItem(bought, money, in.readByte());
    }

    /** An animal was fed or cared for. */
    private void onAnimalState(DataInputStream in) throws IOException {
        Livestock animal = FarmScreen.findAnimalById(in.readInt());
        boolean hungry = in.readBoolean();
        boolean diarrhoea = in.readBoolean();
        boolean flu = in.readBoolean();
        int energy = in.readInt();
        if (animal != null) {
            animal.hungry = hungry;
            animal.ailments[0] = diarrhoea;
            animal.ailments[1] = flu;
            animal.energy = energy;
        }
    }

    /** The count the server keeps of an inventory item (0 removes it). */
    private void onItemCount(short id, int count) {
        PlantInfo item = PlantInfo.findById(FarmScreen.inventory, id);
        if (item == null) {
            return;
        }
        item.count = count;
        if (count <= 0) {
            FarmScreen.inventory.removeElement(item);
        }
    }

    // ==== chat, friends, message box (incoming 50-59) ====
    public static final byte CHAT = 50;
    public static final byte MESSAGE_BOX = 51;
    public static final byte FRIEND_LIST = 52;
    public static final byte SEND_FAILED = 53;
    public static final byte LINK = 54;

    private void onMessageBox(DataInputStream in) throws IOException {
        String title = in.readUTF();
        String text = in.readUTF();
        byte choice = in.readByte();
        java.util.Hashtable images = new java.util.Hashtable();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            String key = in.readUTF();
            byte[] png = new byte[in.readUnsignedShort()];
            in.readFully(png);
            images.put(key, javax.microedition.lcdui.Image.createImage(png, 0, png.length));
        }
        MessageScrollScreen box = MessageScrollScreen.getInstance();
        box.open(images, title, text, choice);
        GameCanvas.popup = box;
    }

    private void onFriendList(DataInputStream in) throws IOException {
        int n = in.readUnsignedByte();
        Friend[] players = new Friend[n];
        boolean[] isFriend = new boolean[n];
        for (int i = 0; i < n; i++) {
            players[i] = new Friend();
            players[i].id = in.readInt();
            players[i].name = in.readUTF();
            players[i].online = in.readBoolean();
            isFriend[i] = in.readBoolean();
        }
        java.util.Vector gifts = new java.util.Vector();
        int k = in.readUnsignedByte();
        for (int i = 0; i < k; i++) {
            ItemModel item = new ItemModel();
            item.id = in.readInt();
            item.name = in.readUTF();
            item.icon = in.readShort();
            gifts.addElement(item);
        }
        SocialMenu.showFriends(players, isFriend, gifts);
    }

    private void onLink(DataInputStream in) throws IOException {
        String text = in.readUTF();
        GameCanvas.showConfirm(text, new MessageAction(in.readUTF()));
    }


    // ==== board tables, duel, card grid (incoming 60-69) ====
    public static final byte TABLE_LIST = 60;
    public static final byte TABLE_JOINED = 61;
    public static final byte GAME_START = 62;
    public static final byte TABLE_MOVE = 63;
    public static final byte GAME_END = 64;
    public static final byte TABLE_SETTINGS = 65;
    public static final byte PLAYER_MENU = 66;

    /** The tables of the lobby: opens it, or refreshes it when it shows already. */
    private void onTableList(DataInputStream in) throws IOException {
        BoardScreen board = BoardScreen.getInstance();
        board.serverId = in.readByte();
        BoardScreen.banStyle = in.readByte();
        int n = in.readUnsignedByte();
        java.util.Vector tables = new java.util.Vector();
        for (int i = 0; i < n; i++) {
            SettingsRecord table = new SettingsRecord();
            table.number = in.readByte();
            table.frame = in.readByte();
            table.level = in.readByte();
            table.locked = in.readBoolean();
            table.playing = in.readBoolean();
            table.seated = in.readByte();
            table.label = in.readUTF();
            tables.addElement(table);
        }
        board.setItems(tables);
        if (GameCanvas.currentScreen == board) {
            board.layoutGrid();
        } else if (!(GameCanvas.currentScreen instanceof TableScreen)) {
            board.activate();
        }
    }

    private void onTableJoined(DataInputStream in) throws IOException {
        int tableNo = in.readByte();
        int bet = in.readInt();
        Room.gameType = in.readByte();
        int n = in.readUnsignedByte();
        java.util.Vector names = new java.util.Vector();
        for (int i = 0; i < n; i++) {
            int charId = in.readInt();
            String name = in.readUTF();
            names.addElement(name);
            if (PlayerRegistry.find(charId) == null) {
                PlayerInfo info = new PlayerInfo();
                info.charId = charId;
                info.name = name;
                PlayerRegistry.add(info);
            }
        }
        GameCanvas.closeDialog();
        DuelScreen.getInstance().enter(tableNo, bet, names);
    }

    private void onTableSettings(DataInputStream in) throws IOException {
        int kind = in.readByte();
        DuelScreen screen = DuelScreen.getInstance();
        screen.bet = in.readInt();
        int players = in.readByte();
        boolean locked = in.readBoolean();
        if (kind == 0) {
            screen.addMessage("Tiền cược: " + screen.bet, 100, -1);
        } else if (kind == 1) {
            screen.addMessage("Số người chơi: " + players, 100, -1);
        } else {
            screen.addMessage(locked ? "Bàn đã có mật khẩu." : "Bàn không có mật khẩu.", 100, -1);
        }
    }

    private void onPlayerMenu(DataInputStream in) throws IOException {
        int charId = in.readInt();
        String name = in.readUTF();
        PlayerInfo player = PlayerRegistry.find(charId);
        if (player == null) {
            player = new PlayerInfo();
            player.charId = charId;
            PlayerRegistry.add(player);
        }
        player.name = name;
        int n = in.readUnsignedByte();
        java.util.Vector gifts = new java.util.Vector();
        for (int i = 0; i < n; i++) {
            ItemModel item = new ItemModel();
            item.id = in.readInt();
            item.name = in.readUTF();
            item.icon = in.readShort();
            gifts.addElement(item);
        }
        PlayerMenu.open(player, gifts);
    }

    // ==== bank, spin, tasks, store, offers (incoming 70-79) ====
    public static final byte BANK = 70;
    public static final byte BALANCE = 71;
    public static final byte ACCOUNT_MENU = 72;
    public static final byte STORE = 73;
    public static final byte INPUT = 74;

    /** The bank of the city (after ZONE_JOINED 10): account kind, balances and the top-up rows. */
    private void onBank(DataInputStream in) throws IOException {
        GameState.serverType = in.readByte();
        AccountInfo.status = in.readUTF();
        readMoney(in);
        int n = in.readUnsignedByte();
        java.util.Vector rows = new java.util.Vector();
        for (int i = 0; i < n; i++) {
            rows.addElement(new ListEntry(in.readUTF(), in.readUTF()));
        }
        BankScreen bank = BankScreen.getInstance();
        bank.items = rows;
        GameCanvas.endLoading();
        bank.enter(GameCanvas.currentScreen);
    }

    /** New balances after a bank, shop, spin or task request, with the server's text. */
    private void onBalance(DataInputStream in) throws IOException {
        readMoney(in);
        String text = in.readUTF();
        if (GameCanvas.popup == OfferPanel.getInstance()) {
            GameCanvas.restoreScreen();
        }
        GameCanvas.closeDialog();
        if (text.length() > 0) {
            GameCanvas.showMessage(text);
        }
    }

    private static void readMoney(DataInputStream in) throws IOException {
        for (int i = 0; i < 3; i++) {
            GameMidlet.player.money[i] = in.readInt();
        }
    }

    /** The server asks for a number (sent by ParseAndSendAction) or a text (PasteInputAction). */
    private void onInput(DataInputStream in) throws IOException {
        int kind = in.readByte();
        String prompt = in.readUTF();
        GameCanvas.endLoading();
        if (kind == 2) {
            new PasswordPromptAction().execute(); // "Mật khẩu:", sent by ShowMapCommand (request 6)
            return;
        }
        if (kind == 0) {
            GameCanvas.inputDialog.show(prompt, new ParseAndSendAction(), 1);
        } else {
            GameCanvas.inputDialog.show(prompt, new PasteInputAction(GameCanvas.inputDialog), 0);
        }
        GameCanvas.dialog = GameCanvas.inputDialog;
    }

    // ==== the farm's pet, effects, status question, money changes (incoming 90-93) ====
    public static final byte PET = 90;
    public static final byte EFFECT = 91;
    public static final byte QUESTION = 92;
    public static final byte MONEY_AT = 93;

    /** The player's pet and how it is drawn; the farm makes its WanderingMonster. */
    private void onPet(DataInputStream in) throws IOException {
        int id = in.readInt();
        CreatureInfo info = Resources.getCreatureInfo(id);
        info.level = in.readByte();
        for (int i = 0; i < 4; i++) {
            info.frameIds[i] = in.readShort();
            info.offsetsX[i] = in.readShort();
            info.offsetsY[i] = in.readShort();
        }
        GameMidlet.player.creatureId = id;
    }

    /** An effect at a farm actor or a map point; its animation is registered as it comes. */
    private void onEffect(DataInputStream in) throws IOException {
        Animation a = new Animation();
        short id = in.readShort();
        PackedImageLoader.load("/effect.av");
        a.image = PackedImageLoader.getImage(in.readUTF());
        PackedImageLoader.dispose();
        a.regions = new RegionFrame[in.readUnsignedByte()];
        for (int i = 0; i < a.regions.length; i++) {
            RegionFrame r = a.regions[i] = new RegionFrame();
            r.unitId = (short) i;
            r.srcX = in.readShort();
            r.srcY = in.readShort();
            r.width = in.readShort();
            r.height = in.readShort();
        }
        a.frames = new SpriteFrameData[in.readUnsignedByte()];
        for (int i = 0; i < a.frames.length; i++) {
            SpriteFrameData f = a.frames[i] = new SpriteFrameData();
            int k = in.readUnsignedByte();
            f.regionIds = new byte[k];
            f.offsetsX = new short[k];
            f.offsetsY = new short[k];
            for (int j = 0; j < k; j++) {
                f.regionIds[j] = in.readByte();
                f.offsetsX[j] = in.readShort();
                f.offsetsY[j] = in.readShort();
            }
        }
        a.sequence = new byte[in.readUnsignedByte()];
        in.readFully(a.sequence);
        Resources.animations.put(new Integer(id), a);
        SpriteObject effect = new SpriteObject();
        effect.animationId = id;
        effect.entityId = in.readInt();
        effect.x = effect.offsetX = in.readShort();
        effect.y = effect.offsetY = in.readShort();
        effect.mode = in.readByte();
        java.util.Vector[] lists = {World.attachedEffects, World.lowerEffects, World.upperEffects, World.overlayEffects};
        lists[effect.mode].addElement(effect);
    }

    /** The xu after a job at a plot or an animal: the change rises from it. */
    private void onMoneyAt(DataInputStream in) throws IOException {
        int money = in.readInt();
        int plot = in.readByte();
        Livestock animal = FarmScreen.findAnimalById(in.readInt());
        Plot p = plot >= 0 && FarmScreen.plots != null && plot < FarmScreen.plots.size()
                ? (Plot) FarmScreen.plots.elementAt(plot) : null;
        if (p != null || animal != null) {
            FarmScreen.showMoneyChange(GameMidlet.player.money[1], money, p, animal);
        }
        GameMidlet.player.money[1] = money;
    }
}
