package Nothing;

import Nothing.main.GameCanvas;

/**
 * Asks the server for the city list again; the reply comes back through
 * CityConnector.showCityList.
 */
final class ReloadCitiesAction implements Action {
    public final void execute() {
        GameCanvas.cityList.retrying = true;
        GameCanvas.showLoading("Đang cập nhật danh sách Thành Phố...");
        NetworkSender.getInstance().requestCityList();
    }
}
