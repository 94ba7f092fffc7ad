package Nothing;

import Nothing.main.GameCanvas;

/**
 * A row of the city list: connects to city number index of the list the server sent.
 */
final class SelectCityAction implements Action {
    private final int index;

    /** cityId and type name the list the row came from; the connect request carries only the city name. */
    SelectCityAction(int cityId, byte type, int index) {
        this.index = index;
    }

    public final void execute() {
        CityListScreen list = GameCanvas.cityList;
        if (index < list.serverIds.length) {
            list.serverId = list.serverIds[index];
        }
        list.connecting = true;
        CityConnector.busy = true;
        new ConnectCommand(list.cityName(index)).execute();
    }
}
