/*
 * Reacts to city connection results: the first failure offers to reload the city list, and later
 * failures report the city as paused. showCityList ends any connect or retry state and closes the
 * dialog. It then turns each name into a button that selects that city by its index.
 */
package Nothing;

import java.util.Vector;

public final class CityConnector
{
	private boolean connectFailed;
	public static boolean busy;

	public CityConnector()
	{
		connectFailed = false;
	}

	public final void handleConnectFailure()
	{
		if (!connectFailed)
			Nothing.main.GameCanvas.showConfirm("Kết nối thất bại. Bạn có muốn cập nhật lại danh sách Thành Phố.", new ReloadCitiesAction());
		else
			Nothing.main.GameCanvas.showMessage("Thành phố này đang tạm dừng hoạt động, xin đăng nhập thành phố khác hoặc đăng nhập lại sau.");
		// The flag is set after the message, so only the first failure gets the reload offer.
		connectFailed = true;
	}

	public static void showCityList(int cityId, byte type, String names[], short serverIds[])
	{
		if (Nothing.main.GameCanvas.cityList.connecting || Nothing.main.GameCanvas.cityList.retrying)
		{
			Nothing.main.GameCanvas.cityList.connecting = false;
			Nothing.main.GameCanvas.cityList.retrying = false;
		}
		Nothing.main.GameCanvas.closeDialog();
		Vector vector = new Vector();
		for (int i = 0; i < names.length; i++)
			vector.addElement(new Button(names[i], new SelectCityAction(cityId, type, i)));

		Nothing.main.GameCanvas.cityList.setCities(vector, serverIds);
	}
}
