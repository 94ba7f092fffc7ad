/*
 * Shows a popup list with a close-tab entry, offered only when the current tab is not 0, followed
 * by a close entry that returns to the previous screen.
 */
package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

final class TabMenuAction implements Action {
    final ChatPanel owner;

    TabMenuAction(ChatPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        Vector menuItems = new Vector();
        if (this.owner.currentTab != 0) {
            menuItems.addElement(new Button("Đóng tab", new TabSwitchAction(this)));
        }
        menuItems.addElement(new Button("Đóng", new CloseTabMenuAction(this)));

        GameCanvas.popupMenu.showList(menuItems, 0);
    }
}
