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
 *    5 CITY_REFUSED    (empty) -> CityListScreen.onConnectFailed
 *    6 REGISTERED      UTF text (account made; the log-in form opens)
 *    7 PASSWORD_SET    UTF text (password changed)
 *    8 ZONE_JOINED     byte zoneId: 8 city map, 11 farm (then request 55), 9 play areas, 10 bank
 *    9 NOTICE          UTF text from the server -> MessageCenter
 *   10 LOGIN_REFUSED   UTF text: log-in or registration refused -> LoginScreen.onLoginFailed
 *
 * Outgoing (client -> server), written by NetworkClient/NetworkSender; after the key record all
 * bytes both ways (command and length too) pass through the key stream:
 *  -30 REGISTER        UTF name, UTF password, lower-cased (RegisterCommand) -> 6, or 10
 *    4 CONNECT         UTF city server name (ConnectCommand) -> 4 or 5
 *    5 ACTION          byte action; 8 = back to the city map -> 8
 *    1 LOGIN           UTF name, UTF password (lower-cased) -> 2 then 1, or 10
 *    2 CITY_LIST       (empty) -> 1
 *    3 JOIN_ZONE       byte zoneId (9, 10, 11) -> 8
 *   49 PASSWORD        UTF old, UTF new -> 7, or 3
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
            // ---- cases issue 4: city map, zones, bus, settings, music (incoming 11-19) ----
            // ---- cases issue 5: farm: enter, plots, harvest, land (incoming 20-39) ----
            // ---- cases issue 6: farm shop, storage, animals, placement, items (incoming 40-49) ----
            // ---- cases issue 7: chat, friends, message box (incoming 50-59) ----
            // ---- cases issue 8: board tables, duel, card grid (incoming 60-69) ----
            // ---- cases issue 9: bank, spin, tasks, store, offers (incoming 70-79) ----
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
        session.loggedIn = true;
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
        String text = in.readUTF();
        LoginScreen screen = LoginScreen.getInstance();
        screen.registering = false;
        GameCanvas.closeDialog();
        screen.open(false);
        GameCanvas.showMessage(text);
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
                CityMapScreen.getInstance().activate();
                break;
            case FARM_ZONE:
                NetworkSender.getInstance().requestFarmInfo();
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

    // ==== handlers issue 4: city map, zones, bus, settings, music (incoming 11-19) ====

    // ==== handlers issue 5: farm: enter, plots, harvest, land (incoming 20-39) ====

    // ==== handlers issue 6: farm shop, storage, animals, placement, items (incoming 40-49) ====

    // ==== handlers issue 7: chat, friends, message box (incoming 50-59) ====

    // ==== handlers issue 8: board tables, duel, card grid (incoming 60-69) ====

    // ==== handlers issue 9: bank, spin, tasks, store, offers (incoming 70-79) ====

}
