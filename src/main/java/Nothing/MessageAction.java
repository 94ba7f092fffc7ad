/*
 * Each time it runs, it passes its fixed message to GameMidlet.request.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class MessageAction implements Action {
   private final String message;

   MessageAction(String message) {
      this.message = message;
   }

   public final void execute() {
      GameMidlet.request(this.message);
   }
}
