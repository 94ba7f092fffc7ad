package Nothing;

final class ValidateInputAction implements Action {

    private ChatScreen chat;

    ValidateInputAction(ChatScreen chat) {
        this.chat = chat;
    }

    public final void execute() {
        this.chat.inputField.deleteLastChar();

        // Deletes one character; an empty result closes chat and locks the field.
        if (this.chat.inputField.getText().equals("")) {
            ChatScreen.chatOpen = false;
            this.chat.inputField.setLocked(true);
        }
    }
}
