/*
 * Shows a loading message, prepares the login screen, then sends message type -30 holding the
 * username and password.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class RegisterCommand implements Action {
	private LoginScreen screen;

	RegisterCommand(LoginScreen screen) {
		this.screen = screen;
	}

	public final void execute() {
		GameCanvas.setLoadingText("Đang đăng ký");
		GameCanvas.showLoading();
		LoginScreen.prepareRegister(screen);
		NetworkClient client = NetworkSender.getInstance();
		// Both fields are lowercased, so differently cased input sends the same credentials.
		String username = screen.usernameField.getText().toLowerCase();
		String password = screen.passwordField.getText().toLowerCase();

		client.startMessage((byte) (-30));
		client.writeString(username);
		client.writeString(password);

		client.sendMessage();
	}
}
