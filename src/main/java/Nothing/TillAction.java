package Nothing;

/**
 * "Làm đất" on a plot: asks first when a growing plant would be destroyed.
 */
final class TillAction implements Action
{
	private final FarmScreen screen;
	private final Plot plot;

	TillAction(FarmScreen screen, Plot plot)
	{
		this.screen = screen;
		this.plot = plot;
	}

	public final void execute()
	{
		FarmScreen.confirmRemovePlot(screen, plot);
	}
}
