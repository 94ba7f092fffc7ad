package Nothing;

/**
 * Buys the next plot of land with lượng (option 2), after the land price was shown.
 */
final class GoldOptionAction implements Action
{
	private final FarmScreen screen;

	GoldOptionAction(FarmScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestSpray(FarmScreen.ownerId, (byte) 2);
	}
}
