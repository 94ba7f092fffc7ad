/*
 * Clears the player's items, closes the connection, resets the login form, and replaces the
 * player, session and cached world data with fresh ones.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class LogoutCommand implements Action {
	public final void execute() {
		GameMidlet.player.items.removeAllElements();
		Connection.getInstance().close();
		LoginScreen.getInstance().reset();
		LoginScreen.getInstance().clearInput();
		SessionCache.entries = null;
		World.objects.removeAllElements();
		GameMidlet.player = new Player();
		GameMidlet.session = new SessionData();
		MessageCenter.getInstance().current = null;
	}
}
