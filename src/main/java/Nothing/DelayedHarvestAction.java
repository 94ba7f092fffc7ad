package Nothing;

/**
 * A visitor's queued harvest of a plot, sent when the farm is left.
 */
final class DelayedHarvestAction implements Action
{
	private final int plotIndex;

	DelayedHarvestAction(int plotIndex)
	{
		this.plotIndex = plotIndex;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestHarvest(FarmScreen.ownerId, plotIndex);
	}
}
