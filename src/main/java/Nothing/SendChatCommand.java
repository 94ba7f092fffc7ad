/*
 * Sends the chat field's text, then empties the field.
 */
package Nothing;

final class SendChatCommand implements Action {
	public final void execute() {
		NetworkSender.getInstance().sendChat(ChatPanel.inputField.getText());
		ChatPanel.inputField.setText("");
	}
}
