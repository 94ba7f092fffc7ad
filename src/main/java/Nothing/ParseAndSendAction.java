package Nothing;

final class ParseAndSendAction implements Action {

    public final void execute() {
        try {
            // Text that is not a number throws and is ignored. Like a negative value, it leaves
            // the dialog open.
            int value = Integer.parseInt(main.canvas.inputDialog.field.getText());
            if (value < 0) {
                return;
            }

            main.canvas.hideInput();
            GameClient.getInstance().sendAmount(value);
        } catch (Exception exception) {
        }

    }
}
