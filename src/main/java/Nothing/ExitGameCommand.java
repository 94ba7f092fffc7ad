package Nothing;

import Nothing.main.MainCanvas;

final class ExitGameCommand implements Action {
	public final void execute() {
		// Lets the farm screen clean up before the game exits.
		FarmScreen.getInstance().onDestroy();
		MainCanvas.exitGame();
	}
}
