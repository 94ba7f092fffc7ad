package Nothing;

import javax.microedition.lcdui.Graphics;

final class ProductItem extends Button {

    ProductItem(String label, Action action, int index) {
        super(label, action);
        this.index = index;
    }

    /**
     * index selects an entry of GameData.seedList and is also compared with MenuScreen.selectedIndex, so it must lie within
     * GameData.seedList.
     */
    public final void paintIcon(Graphics g, int x, int y) {
        GameData.seedList[index].draw(g, 7, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void updateTooltip() {
        if(MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex) {
            MenuScreen.clearTooltip();
            MenuScreen.addTooltipLine(GameData.seedList[index].name + "("
                    + GameData.seedList[index].posX / 60 + " Giờ" + ")");
            MenuScreen.addTooltipLine("Giá: " + Nothing.main.GameCanvas.formatPrice(GameData.seedList[index].offsets[0], GameData.seedList[index].offsets[1], false));
            // Income is the entry's width, formatted by formatMoney with "$" appended.
            MenuScreen.addTooltipLine("Thu nhập: " + Nothing.main.GameCanvas.formatMoney(GameData.seedList[index].width) + "$");
            MenuScreen.addTooltipLine(TooltipText.getHint());
        }
    }
    
    private final int index;
}
