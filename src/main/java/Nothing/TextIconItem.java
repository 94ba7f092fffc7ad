/*
 * A menu cell whose icon and tooltip both come from arrays that may be shared, picked by its own
 * index. That index is also compared with the menu's selected index, so it must match the cell's
 * position in the menu.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class TextIconItem extends Button {
   private final short[] icons;
   private final int index;
   private final String[] labels;

   TextIconItem(String label, Action action, short[] icons, int index, String[] labels) {
      super(label, action);
      this.icons = icons;
      this.index = index;
      this.labels = labels;
   }

   public final void paintIcon(Graphics graphics, int x, int y) {
      ItemCatalog.drawIcon(graphics, this.icons[this.index], x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, 3);
   }

   public final void updateTooltip() {
      // When tooltips are enabled and this cell is selected, the tooltip is cleared and shows only
      // this entry's label.
      if(MenuScreen.tooltipEnabled && this.index == MenuScreen.selectedIndex) {
         MenuScreen.clearTooltip();
         MenuScreen.addTooltipLine(this.labels[this.index]);
      }

   }
}
