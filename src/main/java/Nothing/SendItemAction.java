/*
 * Sends one network request for an inventory item and then closes the dialog. Modes 2 and 3 are
 * item transfers that differ only in their first argument, 1 or 0, and also pass the stored
 * argument. Every other mode is sent as an item action code.
 */
package Nothing;

final class SendItemAction implements Action {
   private final int mode;
   private final int argument;
   private final InventoryItem target;

   SendItemAction(int mode, int argument, InventoryItem target) {
      this.mode = mode;
      this.argument = argument;
      this.target = target;
   }

   public final void execute() {
      if(this.mode == 2) {
         NetworkSender.getInstance().transferItem(1, this.argument, this.target.id);
      } else if(this.mode == 3) {
         NetworkSender.getInstance().transferItem(0, this.argument, this.target.id);
      } else {
         // The mode is narrowed to a byte, so only values from -128 to 127 arrive unchanged.
         NetworkSender.getInstance().itemAction(this.target.id, (byte)this.mode);
      }

      Nothing.main.GameCanvas.closeDialog();
   }
}
