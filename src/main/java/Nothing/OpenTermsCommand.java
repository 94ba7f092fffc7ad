/*
 * Opens a fixed terms page through the midlet's URL handler.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class OpenTermsCommand implements Action {
	public final void execute() {
		GameMidlet.openUrl("http://game.example/dieukhoan.htm");
	}
}
