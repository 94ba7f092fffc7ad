/*
 * Reactivates the chat panel's previous screen, then clears that reference on the panel.
 */
package Nothing;

final class CloseTabMenuAction implements Action {
    private TabMenuAction menu;

    CloseTabMenuAction(TabMenuAction menu) {
        this.menu = menu;
    }

    public final void execute() {
        this.menu.owner.previousScreen.activate();
        this.menu.owner.previousScreen = null;
    }
}
