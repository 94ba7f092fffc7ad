/*
 * Reads the number typed into the shared input dialog, finds the table carrying that number in the
 * board screen's list and selects it. A locked table leads to the password prompt; an open one
 * gets a join request with an empty password.
 */
package Nothing;

import Nothing.main.GameCanvas;

/**
 * OK of "Đến bàn số..": selects the table with the typed number and joins it, asking the
 * password when it is locked.
 */
final class GoToTableAction implements Action {
    private final BoardScreen screen;

    GoToTableAction(BoardScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        String text = GameCanvas.inputDialog.field.getText();
        // Empty input just returns and leaves the dialog showing.
        if (text.equals("")) {
            return;
        }
        GameCanvas.hideInput();
        int number;
        try {
            // Non-numeric input such as "12a" produces a message that quotes the raw text.
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            GameCanvas.showMessage("Không có bàn số " + text);
            return;
        }
        // If several tables carry the same number, the first one in list order is used.
        for (int i = 0; i < this.screen.items.size(); ++i) {
            SettingsRecord table = (SettingsRecord) this.screen.items.elementAt(i);
            if (table.number == number) {
                this.screen.setSelectedIndex(i, false);
                if (table.locked) {
                    this.screen.onPasswordPrompt();
                } else {
                    NetworkSender.getInstance().joinTable(this.screen.serverId, table.number, "");
                    GameCanvas.closeDialog();
                }
                return;
            }
        }
        GameCanvas.showMessage("Không có bàn số " + number);
    }
}
