/*
 * A menu button for one TaskInfo. paintIcon centres task.icon in a MenuScreen cell, and
 * updateTooltip fills the shared MenuScreen tooltip when this entry is selected.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class TaskItem extends Button {

    TaskItem(String label, Action action, TaskInfo task, int index) {
        super(label, action);
        this.task = task;
        this.index = index;
    }

    public final void paintIcon(Graphics g, int x, int y) {
        // Adding half of MenuScreen.cellSize to x and y, with HCENTER|VCENTER, centres the icon:
        // cellSize 40 at x 100 draws at 120.
        ImageUtil.drawIcon(g, task.icon, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Matches when MenuScreen.selectedIndex equals index plus GameData.seedList.length, so task indices start right after
     * ProductItem's range. The price uses price[0] and price[1].
     */
    public final void updateTooltip() {
        if(MenuScreen.tooltipEnabled && index == MenuScreen.selectedIndex - GameData.seedList.length) {
            MenuScreen.clearTooltip();
            MenuScreen.addTooltipLine(task.name + "(" + task.hours + " Giờ" + ")");
            MenuScreen.addTooltipLine("Giá: " + Nothing.main.GameCanvas.formatPrice(task.price[0],
                    task.price[1], false));
            // The description and then the shared hint from TooltipText each go on a line of their
            // own.
            MenuScreen.addTooltipLine(task.description);
            MenuScreen.addTooltipLine(TooltipText.getHint());
        }
    }
    private final TaskInfo task;
    private final int index;
}
