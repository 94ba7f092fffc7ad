package Nothing;

/**
 * Tills the selected plot: the player walks to it and works it (action 0); the plot is cleared
 * when the action ends.
 */
final class ClearPlotAction implements Action
{
	private final FarmScreen screen;

	ClearPlotAction(FarmScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		FarmScreen.feedItemAt(screen, (byte) 0, -1);
	}
}
