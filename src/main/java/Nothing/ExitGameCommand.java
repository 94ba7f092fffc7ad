/*
 * Lets the farm screen clean up before the game exits.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class ExitGameCommand implements Action {
	public final void execute() {
		FarmScreen.getInstance().onDestroy();
		GameCanvas.exitGame();
	}
}
