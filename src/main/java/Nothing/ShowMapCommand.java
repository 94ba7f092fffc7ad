package Nothing;

final class ShowMapCommand implements Action
{
	public final void execute()
	{
		// Sends the input dialog's text with both extra arguments 0, then closes the dialog.
		NetworkSender.getInstance().sendText(Nothing.main.GameCanvas.inputDialog.field.getText(), 0, 0);
		Nothing.main.GameCanvas.closeDialog();
	}
}
