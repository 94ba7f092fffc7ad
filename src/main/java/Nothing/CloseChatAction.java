package Nothing;

/**
 * "Đóng" of the chat line: drops the typed text and closes the line.
 */
final class CloseChatAction implements Action {
    private final ChatScreen chat;

    CloseChatAction(ChatScreen chat) {
        this.chat = chat;
    }

    public final void execute() {
        chat.hide();
        chat.inputField.setLocked(true);
    }
}
