/*
 * Sends the chat input to the screen's listener, then clears and locks the field and marks chat as
 * closed, with a time check against the last send.
 */
package Nothing;

final class SubmitInputAction implements Action {

    private ChatScreen chat;

    SubmitInputAction(ChatScreen chat) {
        this.chat = chat;
    }

    public final void execute() {
        long now = System.currentTimeMillis();

        // At most one message every two seconds
        if (now - this.chat.lastMessageTime < 2000L) {
            return;
        }

        // Without a listener, nothing is cleared and the send time is not updated, so the text
        // stays in the field.
        if (this.chat.listener != null) {
            this.chat.listener.onMessage(this.chat.inputField.getText());
            this.chat.inputField.setText("");
            ChatScreen.chatOpen = false;
            this.chat.inputField.setLocked(true);
            // Only a successful send stamps the time, so rejected attempts do not extend the wait.
            this.chat.lastMessageTime = now;
        }
    }
}
