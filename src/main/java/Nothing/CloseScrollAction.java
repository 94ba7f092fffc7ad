/*
 * Closes a MessageScrollScreen. It empties the screen's lines, images and image table, drops the
 * popup, restores the previous screen and clears the singleton.
 */
package Nothing;

final class CloseScrollAction implements Action {

    CloseScrollAction(MessageScrollScreen scroll) {
        this.screen = scroll;
    }
    public final void execute() {
        screen.lines.removeAllElements();
        screen.imageItems.removeAllElements();
        MessageScrollScreen.getImageTable(
                screen).clear();
        Nothing.main.GameCanvas.popup = null;       
        Nothing.main.GameCanvas.restoreScreen();
        // This is cleared last, so the next getInstance call builds a fresh screen.
        MessageScrollScreen.instance = null;
    }
    private MessageScrollScreen screen;
}
