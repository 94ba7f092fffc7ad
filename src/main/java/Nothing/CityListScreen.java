package Nothing;

import java.util.Vector;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The list of cities (servers) the server sends after log-in, held as GameCanvas.cityList.
 * Picking one connects to it (ConnectCommand); the server then lets the player into the city
 * (onCityEntered) or refuses (onConnectFailed).
 */
public final class CityListScreen extends ChoiceScreen {
    /** A connect request is out. */
    public boolean connecting;
    /** A new city list was asked for. */
    public boolean retrying;
    public short[] serverIds = new short[0];
    /** Server id of the city picked last, -1 before any. */
    public short serverId = -1;
    private final CityConnector connector = new CityConnector();

    public CityListScreen() {
        super("Chọn Thành Phố");
        leftCommand = new Button("Cập nhật", new ReloadCitiesAction());
        rightCommand = new Button("Thoát", new BackToStartAction());
    }

    /** Shows the cities: one Button per city, in the order of serverIds. */
    public final void setCities(Vector cities, short[] ids) {
        items = cities;
        serverIds = ids;
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        activate();
    }

    /** Name of the city in row i. */
    public final String cityName(int i) {
        return ((Button) items.elementAt(i)).label;
    }

    protected final void paintExtra(Graphics g, int y) {
        if (connecting || retrying) {
            GameCanvas.smallFont.drawString(g, "Đang kết nối...", GameCanvas.halfWidth, y, 2);
        }
    }

    /** The server let the player into the chosen city: the city map opens. */
    public static void onCityEntered() {
        CityListScreen list = GameCanvas.cityList;
        list.connecting = false;
        list.retrying = false;
        CityConnector.busy = false;
        GameMidlet.account.status = 1;
        CityMapScreen.getInstance().activate();
    }

    /** The server refused the chosen city (or could not reach it). */
    public static void onConnectFailed() {
        CityListScreen list = GameCanvas.cityList;
        list.connecting = false;
        list.retrying = false;
        CityConnector.busy = false;
        GameCanvas.closeDialog();
        list.connector.handleConnectFailure();
    }

    /** Leaves the list: logs out (LogoutCommand ends on the start screen through LoginScreen.reset). */
    static final class BackToStartAction implements Action {
        public final void execute() {
            new LogoutCommand().execute();
        }
    }
}
