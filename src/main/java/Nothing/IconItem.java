package Nothing;

import javax.microedition.lcdui.Graphics;

final class IconItem extends Button {
   private final int iconIndex;

   IconItem(String label, Action action, int iconIndex) {
      super(label, action);
      this.iconIndex = iconIndex;
   }

   public final void paintIcon(Graphics graphics, int x, int y) {
      // Draws frame iconIndex of the icon sheet, shifted one pixel right and down.
      Assets.iconSheet.drawFrame(this.iconIndex, x + 1, y + 1, 0, 3, graphics);
   }
}
