package Nothing;

import Nothing.main.GameMidlet;

/**
 * Runs by handing the stored message to GameMidlet.request.
 */
final class OpenLinkAction implements Action {
   private final String message;

   OpenLinkAction(String message) {
      this.message = message;
   }

   public final void execute() {
      GameMidlet.request(this.message);
   }
}
