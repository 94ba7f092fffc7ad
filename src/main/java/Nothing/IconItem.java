package Nothing;

import javax.microedition.lcdui.Graphics;

final class IconItem extends Button {
   private final int iconIndex;

   IconItem(String label, Action action, int iconIndex) {
      super(label, action);
      this.iconIndex = iconIndex;
   }

   public final void paintIcon(Graphics graphics, int x, int y) {
      // Draws frame iconIndex of the icon sheet, centred in the cell.
      Assets.iconSheet.drawFrame(this.iconIndex, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, 0, 3, graphics);
   }
}
