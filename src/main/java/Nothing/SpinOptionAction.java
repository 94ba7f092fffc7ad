package Nothing;

/** Yes of a spin choice: sends the option, the action code and the chosen index. */
final class SpinOptionAction implements Action {
    private final int option;
    private final int code;
    private final int index;

    SpinOptionAction(int option, int code, int index) {
        this.option = option;
        this.code = code;
        this.index = index;
    }

    public final void execute() {
        NetworkSender.getInstance().sendRequest(this.option, (byte) this.code, this.index);
        Nothing.main.GameCanvas.closeDialog();
    }
}
