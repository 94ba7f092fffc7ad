package Nothing;

import Nothing.main.GameCanvas;

/** "Đặt tiền cược": asks for the bet of the table. */
final class SetBetAction implements Action {
    private final SetupMenuAction owner;

    SetBetAction(SetupMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        GameCanvas.inputDialog.show("Tiền cược:", new TableOptionAction(0), 1);
        GameCanvas.dialog = GameCanvas.inputDialog;
    }
}
