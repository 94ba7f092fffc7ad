/*
 * Closes the dialog and reopens the start screen with its first entry selected.
 */
package Nothing;

final class ReturnToMenuAction implements Action {
   public final void execute() {
      Nothing.main.GameCanvas.closeDialog();
      StartScreen.getInstance().selectedIndex = 0;
      StartScreen.getInstance().activate();
   }
}
