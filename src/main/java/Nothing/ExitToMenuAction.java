package Nothing;

/**
 * Stateless; every run makes the same two calls, NetworkSender first.
 */
final class ExitToMenuAction implements Action {
    public final void execute() {
        NetworkSender.getInstance().upgradeChest(0);
        Nothing.main.GameCanvas.closeDialog();
    }
}
