package Nothing;

final class SelectSeedCommand implements Action
{
	private FarmScreen screen;
	private final int seedId;

	SelectSeedCommand(FarmScreen farmscreen, int id)
	{
		screen = farmscreen;
		seedId = id;
	}

	public final void execute()
	{
		// Opens the plot choice for this seed index with mode 0.
		FarmScreen.showPlotChoice(screen, seedId, 0);
	}
}
