package Nothing;

final class SelectSeedCommand implements Action
{
	private FarmScreen screen;
	private final int slot;

	SelectSeedCommand(FarmScreen farmscreen, int i)
	{
		screen = farmscreen;
		slot = i;
	}

	public final void execute()
	{
		// Opens the plot choice for this slot index with mode 0.
		FarmScreen.showPlotChoice(screen, slot, 0);
	}
}
