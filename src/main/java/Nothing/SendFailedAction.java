package Nothing;

final class SendFailedAction implements Action {
    public final void execute() {
        // Shows a fixed message through GameCanvas.showMessage; it holds no state and can be reused.
        Nothing.main.GameCanvas.showMessage("Không thể gửi tin nhắn.");
    }
}
