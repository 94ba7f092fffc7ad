/*
 * Publishes the input dialog's current text, empty or not, through the network sender.
 */
package Nothing;

final class PublishAction implements Action {

    public final void execute() {
        NetworkSender.getInstance().publish(Nothing.main.GameCanvas.inputDialog.field.getText());
    }
}
