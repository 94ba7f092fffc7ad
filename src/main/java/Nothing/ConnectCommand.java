/*
 * Sends command 4 with the chosen server string, first showing a loading message when not yet
 * connected, or closing the open dialog otherwise.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class ConnectCommand implements Action {
	private final String server;

	ConnectCommand(String server) {
		this.server = server;
	}

	public final void execute() {
		if (!Connection.getInstance().connected) {
			GameCanvas.setLoadingText("Đang kết nối");
			GameCanvas.showLoading();
		} else
			GameCanvas.closeDialog();

		NetworkSender.getInstance().sendCommand((byte) 4, server);
	}
}
