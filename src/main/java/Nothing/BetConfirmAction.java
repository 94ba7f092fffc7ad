/*
 * Confirms an amount typed into the shared input dialog and sends it as a store request for the
 * bank screen's selected account. Empty text does nothing. An amount above the player's money at
 * the selected index shows an error instead of sending.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class BetConfirmAction implements Action {
   private BankScreen target;

   BetConfirmAction(BankScreen target) {
      this.target = target;
   }

   public final void execute() {
      try {
         if (Nothing.main.GameCanvas.inputDialog.field.getText().equals("")) {
            return;
         }

         // Non-numeric text makes the next parse throw after the input is already hidden. The
         // catch prints it, and the dialog stays open because closeDialog is skipped.
         Nothing.main.GameCanvas.hideInput();
         int amount = Integer.parseInt(Nothing.main.GameCanvas.inputDialog.field.getText());
         if(GameMidlet.player.money[((BaseScreen)this.target).selectedIndex] < amount){
            Nothing.main.GameCanvas.showMessage("Bạn không đủ tiền");
            return;
         }
         // A selected index of 0 sends 1 as the second argument, and any other index sends 0.
         NetworkSender.getInstance().requestStore(amount, ((BaseScreen)this.target).selectedIndex == 0 ? 1:0);
         Nothing.main.GameCanvas.closeDialog();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
