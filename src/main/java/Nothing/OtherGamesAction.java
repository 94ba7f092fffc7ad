package Nothing;

import Nothing.main.GameMidlet;

/** "Game khác": opens the page listing the other games. */
final class OtherGamesAction implements Action {
    public final void execute() {
        GameMidlet.openUrl("http://game.example/gamekhac.htm");
    }
}
