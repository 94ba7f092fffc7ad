/**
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

    // ---- issue 4: city map, zones, bus, settings, music (incoming 11-19) ----
    // ---- issue 5: farm: enter, plots, harvest, land (incoming 20-39) ----
    // ---- issue 6: farm shop, storage, animals, placement, items (incoming 40-49) ----
    // ---- issue 7: chat, friends, message box (incoming 50-59) ----
    // ---- issue 8: board tables, duel, card grid (incoming 60-69) ----
    // ---- issue 9: bank, spin, tasks, store, offers (incoming 70-79) ----

    /** Zone id of the city map. */
    static final int CITY_ZONE = 8;

    private Protocol() {
    }
}
