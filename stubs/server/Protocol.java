/**
 * Part of the plain stand-in of the game's server (see StubServer), not the real one.
 *
 * Message numbers shared with the client (the table at the top of Nothing/MessageHandler.java).
 */
final class Protocol {
    // server -> client
    static final int KEY = -27;
    static final int CITY_LIST = 1;
    static final int LOGIN_OK = 2;
    static final int REFUSED = 3;
    static final int CITY_ENTERED = 4;
    static final int CITY_REFUSED = 5;
    static final int REGISTERED = 6;
    static final int PASSWORD_SET = 7;
    static final int ZONE_JOINED = 8;
    static final int NOTICE = 9;
    static final int LOGIN_REFUSED = 10;

    // client -> server
    static final int REQ_REGISTER = -30;
    static final int REQ_LOGIN = 1;
    static final int REQ_CITY_LIST = 2;
    static final int REQ_JOIN_ZONE = 3;
    static final int REQ_CONNECT = 4;
    static final int REQ_ACTION = 5;
    static final int REQ_CHANGE_PASSWORD = 49;
    static final int REQ_PASSWORD = 6;

    // ---- city map, zones, bus, settings, music (incoming 11-19) ----
    /** UTF name, byte index, u16 n, n MIDI bytes (n = 0: the client holds the song already). */
    static final int MUSIC = 11;
    // ---- farm: enter, plots, harvest, land (incoming 20-39) ----
    static final int FARM_DATA = 20;
    static final int PLANTED = 21;
    static final int PLOT_ITEM = 22;
    static final int HARVESTED = 23;
    static final int LAND_PRICE = 24;
    static final int LAND_BOUGHT = 25;
    static final int CAUGHT = 26;
    static final int REQ_FARM_BY_ID = 54;
    static final int REQ_OWN_FARM = 55;
    static final int REQ_VISIT_FARM = 56;
    static final int REQ_FARM = 61;
    static final int REQ_SOW = 64;
    static final int REQ_PLOT_ITEM = 65;
    static final int REQ_HARVEST = 66;
    static final int REQ_LAND_PRICE = 69;
    static final int REQ_BUY_LAND = 73;
    // ---- farm shop, storage, animals, placement, items (incoming 40-49) ----
    static final int SHOP_BOUGHT = 40;
    static final int PRODUCE_SOLD = 41;
    static final int ANIMAL_SOLD = 42;
    static final int COLLECTED = 43;
    static final int ANIMAL_STATE = 44;
    static final int ITEM_COUNT = 45;
    /** u8 n x (int id, short code, short x, short y, byte orientation): the player's placeable objects. */
    static final int OBJECTS = 46;
    static final int REQ_MOVE_OBJECT = 77;
    static final int REQ_BUY_OBJECT = 78;
    static final int REQ_BUY_COIN = 62;
    static final int REQ_SELL_PRODUCE = 63;
    static final int REQ_BUY_ANIMAL = 71;
    static final int REQ_COLLECT = 74;
    static final int REQ_CARE_ANIMAL = 94;
    static final int REQ_FEED = 95;
    static final int REQ_SELL_ANIMAL = 96;
    static final int REQ_BUY_GOLD = 97;
    /** Inventory items (the account grid's "Đồ" tab): also 46 modes 0 use, 1 discard; 72 ends with the chest. */
    static final int REQ_UPGRADE_CHEST = 30;
    static final int REQ_TRANSFER_ITEM = 45;
    static final int REQ_SAVE_SLOT = 79;
    static final int REQ_SELL_ITEM = 80;
    // ---- chat, friends, message box (incoming 50-59) ----
    static final int CHAT = 50;
    static final int MESSAGE_BOX = 51;
    static final int FRIEND_LIST = 52;
    static final int SEND_FAILED = 53;
    static final int LINK = 54;
    static final int REQ_CHAT = 31;
    static final int REQ_MESSAGE_CHOICE = 34;
    static final int REQ_FRIENDS = 36;
    static final int REQ_DELETE_FRIEND = 37;
    static final int REQ_PUBLISH = 48;
    static final int REQ_ADD_FRIEND = 50;
    static final int REQ_GIVE = 51;
    static final int REQ_REMOVE_GIFT = 53;
    // ---- board tables, duel, card grid (incoming 60-69) ----
    static final int TABLE_LIST = 60;
    static final int TABLE_JOINED = 61;
    static final int GAME_START = 62;
    static final int TABLE_MOVE = 63;
    static final int GAME_END = 64;
    static final int TABLE_SETTINGS = 65;
    static final int PLAYER_MENU = 66;
    static final int REQ_JOIN_TABLE = 40;
    static final int REQ_LEAVE_TABLE = 41;
    static final int REQ_TABLE_MOVE = 42;
    static final int REQ_GAME_ACTION = 43;
    static final int REQ_TABLE_OPTION = 44;
    /** Zone id of the play areas, whose lobby holds the board tables. */
    static final int TABLE_ZONE = 9;
    // ---- bank, spin, tasks, store, offers (incoming 70-79) ----
    static final int BANK = 70;
    static final int BALANCE = 71;
    static final int ACCOUNT_MENU = 72;
    static final int STORE = 73;
    static final int INPUT = 74;
    static final int REQ_AMOUNT = 32;
    static final int REQ_ACCEPT_OFFER = 33;
    static final int REQ_SUBMIT_TEXT = 35;
    static final int REQ_ITEM_ACTION = 46;
    static final int REQ_SELECT_OPTION = 47;
    static final int REQ_SEND_REQUEST = 52;
    static final int REQ_OPEN_STORE = 67;
    static final int REQ_BANK_STORE = 75;
    /** Zone id of the bank. */
    static final int BANK_ZONE = 10;
    /** Index of the city whose bank is a plain bank (server type 25: withdraw / deposit). */
    static final int BANK_CITY = 1;
    /** Xu for one lượng when the bank changes xu into lượng. */
    static final int XU_PER_LUONG = 1000;

    // ---- the farm's pet, effects, status question, money changes; the bank's card form ----
    /** int creatureId, byte level, 4 x (short region, short offsetX, short offsetY): the player's pet. */
    static final int PET = 90;
    /** An effect and its animation (MessageHandler's table): at an actor (mode 0) or a map point. */
    static final int EFFECT = 91;
    /** byte status, UTF text: a question; "Có" answers with 98 and the status. */
    static final int QUESTION = 92;
    /** int xu, byte plot (-1), int animalId (-1): the money after a job there. */
    static final int MONEY_AT = 93;
    static final int REQ_STATUS_REPLY = 98;
    /** UTF code, UTF serial: a card top-up, always refused. */
    static final int REQ_CARD = 89;

    /** Zone id of the city map. */
    static final int CITY_ZONE = 8;

    private Protocol() {
    }
}
