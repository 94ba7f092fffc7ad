package Nothing;

/**
 * "Tưới nước": the player walks to the selected plot and waters it (action 1).
 */
final class WaterAction implements Action
{
	private final FarmScreen screen;

	WaterAction(FarmScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		FarmScreen.feedItemAt(screen, (byte) 1, -1);
	}
}
