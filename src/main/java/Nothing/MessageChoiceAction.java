package Nothing;

/**
 * "Chọn" of the message box: sends the box's choice byte to the server and closes the box.
 */
final class MessageChoiceAction implements Action {
    private final byte choice;

    MessageChoiceAction(byte choice) {
        this.choice = choice;
    }

    public final void execute() {
        NetworkSender.getInstance().sendMessageChoice(choice);
        if (MessageScrollScreen.instance != null) {
            MessageScrollScreen.instance.rightCommand.action.execute();
        }
    }
}
