package Nothing;

import Nothing.main.MainCanvas;

final class ConnectCommand implements Action {
	private final String server;

	ConnectCommand(String server) {
		this.server = server;
	}

	public final void execute() {
		// Loading is shown only when not yet connected. Command 4 is sent in either case.
		if (!ServerConnection.getInstance().connected) {
			MainCanvas.setLoadingText("Đang kết nối");
			MainCanvas.showLoading();
		} else
			MainCanvas.closeDialog();

		NetworkManager.getClient().sendCommand((byte) 4, server);
	}
}
