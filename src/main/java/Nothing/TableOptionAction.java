package Nothing;

import Nothing.main.GameCanvas;

/**
 * OK of a table setting input: kind 0 = bet, 1 = number of players, 2 = password. Sends the typed
 * value and closes the input; an empty bet or player count does nothing.
 */
final class TableOptionAction implements Action {
    private final int kind;

    TableOptionAction(int kind) {
        this.kind = kind;
    }

    public final void execute() {
        String text = GameCanvas.inputDialog.field.getText();
        if (this.kind != 2 && text.equals("")) {
            return;
        }
        GameCanvas.hideInput();
        NetworkSender.getInstance().setTableOption(this.kind, text);
        GameCanvas.closeDialog();
    }
}
