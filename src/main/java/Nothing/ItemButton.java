package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.GlobalResource;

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

    /**
     * Anchor 3 is HCENTER|VCENTER, so the icon is centred in its cell.
     */
    public final void paintIcon(Graphics graphics, int x, int y) {
        this.target.paint(graphics, x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, 3);
    }

    /**
     * Acts only while the panel is visible and this button's slot is selected. The lines are
     * rebuilt from scratch.
     */
    public final void onPress() {
        if (InfoPanel.visible && this.slotIndex == InfoPanel.selectedSlot) {
            InfoPanel.clear();
            InfoPanel.addLine(this.target.name);
            // Only slotType -1 also lists the map object found at the target's position.
            if (this.slotType == -1) {
                InfoPanel.addObject(GlobalResource.findObject(this.target.position[0], this.target.position[1], false));
            }

            if (this.target instanceof FarmObject) {
                InfoPanel.addLine(Texts.itemLabels[0] + ((FarmObject)this.target).detail);
            }

            InfoPanel.addLine("Tiền: " + GameMidlet.player.money);
        }

    }
}
