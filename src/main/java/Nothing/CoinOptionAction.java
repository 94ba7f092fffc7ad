package Nothing;

/**
 * Buys the next plot of land with xu (option 1), after the land price was shown.
 */
final class CoinOptionAction implements Action
{
	private final FarmScreen screen;

	CoinOptionAction(FarmScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestSpray(FarmScreen.ownerId, (byte) 1);
	}
}
