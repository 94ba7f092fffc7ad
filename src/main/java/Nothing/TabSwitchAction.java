/*
 * Removes the owner panel's current tab, looked up by its index through getTab.
 */
package Nothing;

final class TabSwitchAction implements Action {
    private TabMenuAction menu;

    TabSwitchAction(TabMenuAction menu) {
        this.menu = menu;
    }

    public final void execute() {
        this.menu.owner.removeTab(this.menu.owner.getTab(this.menu.owner.currentTab));
    }
}
