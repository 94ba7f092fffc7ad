package Nothing;

final class PublishAction implements Action {

    public final void execute() {
        // Sends the field text as it is, empty text included.
        Requests.getInstance().publish(main.canvas.inputDialog.field.getText());
    }
}
