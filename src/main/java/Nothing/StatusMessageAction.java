package Nothing;

/**
 * The "Có" answer to a farm status question from the server: sends the status back.
 */
final class StatusMessageAction implements Action
{
	private final byte status;

	StatusMessageAction(byte status)
	{
		this.status = status;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestStatusReply(status);
	}
}
