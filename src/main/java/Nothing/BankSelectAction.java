package Nothing;

import Nothing.main.GameCanvas;

/**
 * "Nạp tiền" / "Chọn" of the bank panel. On the two-choice tab it asks the amount (BetConfirmAction
 * sends it); on the top-up list it opens the address of the chosen row, or asks the server for the
 * row's service when it has none.
 */
final class BankSelectAction implements Action {
    private final BankScreen screen;

    BankSelectAction(BankScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (this.screen.tabIndex == 1) {
            GameCanvas.inputDialog.show(Texts.bankLabels[0], new BetConfirmAction(this.screen), 1);
            GameCanvas.dialog = GameCanvas.inputDialog;
            return;
        }
        if (this.screen.items == null || this.screen.selectedIndex >= this.screen.items.size()) {
            return;
        }
        ListEntry entry = (ListEntry) this.screen.items.elementAt(this.screen.selectedIndex);
        if (entry.target != null && !entry.target.equals("")) {
            Nothing.main.GameMidlet.request(entry.target);
        } else {
            // A row without an address is a service of the server: option 2 + row (ClientSelectAction).
            new ClientSelectAction(this.screen.selectedIndex).execute();
        }
    }
}
