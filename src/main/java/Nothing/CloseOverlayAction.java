/*
 * Takes the target overlay off the screen by checking it against the input dialog, the current
 * dialog and the popup, each check on its own.
 */
package Nothing;

import Nothing.main.GameCanvas;

/**
 * Takes an overlay (dialog or popup) off the screen.
 */
final class CloseOverlayAction implements Action {
    private final FarmBaseScreen target;

    CloseOverlayAction(FarmBaseScreen target) {
        this.target = target;
    }

    public final void execute() {
        if (target == GameCanvas.inputDialog) {
            GameCanvas.hideInput();
        }
        // Clears the slot only while it still holds this target, so a different dialog shown later
        // stays up.
        if (GameCanvas.dialog == target) {
            GameCanvas.dialog = null;
        }
        if (GameCanvas.popup == target) {
            GameCanvas.restoreScreen();
        }
    }
}
