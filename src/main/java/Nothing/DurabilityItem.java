/*
 * A menu cell showing an item icon with a wear bar underneath. When tooltips are on and this slot
 * is selected, its tooltip shows the remaining durability, the item description, an optional note
 * and a level.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class DurabilityItem extends Button {
   private final ItemModel item;
   private final InventoryItem durability;
   private final int slotIndex;
   private final int slotType;

   DurabilityItem(String label, Action action, ItemModel item, InventoryItem durability, int slotIndex, int slotType) {
      super(label, action);
      this.item = item;
      this.durability = durability;
      this.slotIndex = slotIndex;
      this.slotType = slotType;
   }

   public final void paintIcon(Graphics graphics, int x, int y) {
      // The item is drawn centred in the cell.
      this.item.paint(graphics, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
      // durability bar: background, then the remaining part
      Painter.fillRect(x + 3, y + MenuScreen.cellSize - 3 * FarmBaseScreen.scale, MenuScreen.cellSize - 5, 2 * FarmBaseScreen.scale, 1, graphics);
      // The filled width shrinks with wear. With cellSize 40 and wear 25, it is 35 - 25*35/100 =
      // 27 pixels.
      Painter.fillRect(x + 3, y + MenuScreen.cellSize - 3 * FarmBaseScreen.scale, (MenuScreen.cellSize - 5) - this.durability.wear * (MenuScreen.cellSize - 5) / 100, 2 * FarmBaseScreen.scale, 11907085, graphics);
   }

   public final void updateTooltip() {
      // The tooltip is rebuilt only for the selected slot. Durability is shown as 100 minus wear,
      // so wear 25 reads "75%".
      if(MenuScreen.tooltipEnabled && this.slotIndex == MenuScreen.selectedIndex) {
         MenuScreen.clearTooltip();
         MenuScreen.addTooltipLine("Độ bền: " + (100 - this.durability.wear) + "%");
         MenuScreen.addTooltipLine(this.item.description);
         if(this.durability.note != null && !this.durability.note.equals("")) {
            MenuScreen.addTooltipLine(this.durability.note);
         }

         byte level;
         // Slot type 0 takes its level from the catalog. Otherwise a templateId of -2 shows no
         // level, templates of 0 or above give their own level, and other negative ids read the
         // level from CustomItemModel.
         if(this.slotType == 0) {
            MenuScreen.addTooltipLine(Texts.attributeLabels[2] + ": " + ItemCatalog.getLevel(this.item));
         } else if(this.item.templateId != -2) {
            level = 0;
            if(this.item.templateId >= 0) {
               level = ItemCatalog.getTemplate(this.item.templateId).level;
            } else {
               level = ((CustomItemModel)this.item).level;
            }

            MenuScreen.addTooltipLine(Texts.attributeLabels[2] + ": " + level);
         }
      }

   }
}
