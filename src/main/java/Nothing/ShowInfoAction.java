package Nothing;

import Nothing.main.GameCanvas;

/** "Thông tin": shows the game's info text. */
final class ShowInfoAction implements Action {
    public final void execute() {
        GameCanvas.showMessage(Texts.gameInfo);
    }
}
