package Nothing;

final class ShowMapCommand implements Action
{
	public final void execute()
	{
		// Sends the chat panel's text with both extra arguments 0, then closes the dialog.
		GameService.getInstance().sendText(Nothing.main.MainCanvas.chatPanel.input.getText(), 0, 0);
		Nothing.main.MainCanvas.closeDialog();
	}
}
