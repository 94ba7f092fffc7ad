package Nothing;

import Nothing.main.GameCanvas;

/**
 * "Nạp tiền" / "Chọn" of the bank panel. On the two-choice tab it asks the amount (BetConfirmAction
 * sends it); on the top-up list it opens the address of the chosen row, the card form for a "card:"
 * row, or asks the server for the row's service when it has none. In the card form it sends both fields.
 */
final class BankSelectAction implements Action {
    private final BankScreen screen;

    BankSelectAction(BankScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (this.screen.detailOpen) {
            String code = this.screen.ownerButton.getText();
            String serial = this.screen.memberButton.getText();
            if (code.equals("") || serial.equals("")) {
                GameCanvas.showMessage("Bạn chưa nhập đủ mã thẻ và số seri");
            } else {
                NetworkSender.getInstance().sendCard(code, serial);
            }
            return;
        }
        if (this.screen.tabIndex == 1) {
            GameCanvas.inputDialog.show(Texts.bankLabels[0], new BetConfirmAction(this.screen), 1);
            GameCanvas.dialog = GameCanvas.inputDialog;
            return;
        }
        if (this.screen.items == null || this.screen.selectedIndex >= this.screen.items.size()) {
            return;
        }
        ListEntry entry = (ListEntry) this.screen.items.elementAt(this.screen.selectedIndex);
        if ("card:".equals(entry.target)) {
            // the card form: code and serial, digits; Up/Down move between them, the centre key closes it
            this.screen.ownerButton = new InputField();
            this.screen.memberButton = new InputField();
            this.screen.ownerButton.setMode(1);
            this.screen.memberButton.setMode(1);
            this.screen.ownerButton.setFocused(true);
            this.screen.detailOpen = true;
            this.screen.loadLayout();
            this.screen.centerCommand = this.screen.closeButton;
        } else if (entry.target != null && !entry.target.equals("")) {
            Nothing.main.GameMidlet.request(entry.target);
        } else {
            // A row without an address is a service of the server: option 2 + row (ClientSelectAction).
            new ClientSelectAction(this.screen.selectedIndex).execute();
        }
    }
}
