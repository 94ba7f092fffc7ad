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
     * plant.level indexes jl.a, so it must lie within that array.
     */
    public final void paintIcon(Graphics g, int x, int y) {
        ImageUtil.drawIcon(g, plant.level, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, 3);
    }

    /**
     * Writes the label, first price and count into bd only while bd.c_2 holds and index equals
     * bd.e.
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
