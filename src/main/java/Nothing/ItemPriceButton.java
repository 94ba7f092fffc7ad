package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

final class ItemPriceButton extends Button {

    ItemPriceButton(String label, Action action, PlantInfo plant, int index) {
        super(label, action);
        this.plant = plant;
        this.index = index;
    }

    /**
     * plant.level is the id of the icon drawn; an unknown id draws nothing.
     */
    public final void paintIcon(Graphics g, int x, int y) {
        ImageUtil.drawIcon(g, plant.level, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Writes the label, the first price and the player's money[1] into the MenuScreen tooltip, only
     * while MenuScreen.tooltipEnabled holds and index equals MenuScreen.selectedIndex.
     */
    public final void updateTooltip() {
        if(MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex) {
            MenuScreen.clearTooltip();
            MenuScreen.addTooltipLine(plant.label);
            MenuScreen.addTooltipLine("Giá: " + Nothing.main.GameCanvas.formatMoney(plant.prices[0]) + "$");
            MenuScreen.addTooltipLine("Hiện có: " + GameMidlet.player.money[1]);
        }
    }
    private final PlantInfo plant;
    private final int index;
}
