package Nothing;

/**
 * Uses an inventory item (fertilizer, pesticide, herbicide, ...) on the selected plot.
 */
final class PlotItemAction implements Action
{
	private final FarmScreen screen;
	private final PlantInfo item;

	PlotItemAction(FarmScreen screen, PlantInfo item)
	{
		this.screen = screen;
		this.item = item;
	}

	public final void execute()
	{
		screen.usePlotItem(item);
	}
}
