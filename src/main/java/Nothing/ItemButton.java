/*
 * A menu button draws its MapObject as the icon, centred in a MenuScreen cell, and fills the
 * shared tooltip while its slot is selected.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

final class ItemButton extends Button {
    private final MapObject target;
    private final int slotIndex;
    private final int slotType;

    ItemButton(String label, Action action, MapObject target, int slotIndex, int slotType) {
        super(label, action);
        this.target = target;
        this.slotIndex = slotIndex;
        this.slotType = slotType;
    }

    public final void paintIcon(Graphics graphics, int x, int y) {
        this.target.paint(graphics, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void updateTooltip() {
        // The tooltip is rebuilt only when tooltips are on and this slot is the selected one.
        // slotType -1 also adds the object found at the target's map position, a FarmObject adds
        // its detail, and the player's money[1] is always the last line.
        if (MenuScreen.tooltipEnabled && this.slotIndex == MenuScreen.selectedIndex) {
            MenuScreen.clearTooltip();
            MenuScreen.addTooltipLine(this.target.name);
            if (this.slotType == -1) {
                MenuScreen.addObject(GameCanvas.findObject(this.target.x, this.target.y, false));
            }

            if (this.target instanceof FarmObject) {
                MenuScreen.addTooltipLine(Texts.itemLabels[0] + ((FarmObject)this.target).detail);
            }

            MenuScreen.addTooltipLine("Tiền: " + GameMidlet.player.money[1]);
        }

    }
}
