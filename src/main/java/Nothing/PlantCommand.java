/*
 * Opens FarmScreen's plot choice for the held ItemDef's id, with mode 4.
 */
package Nothing;

final class PlantCommand implements Action
{
	private FarmScreen screen;
	private final ItemDef item;

	PlantCommand(FarmScreen farmscreen, ItemDef itemType)
	{
		screen = farmscreen;
		item = itemType;
	}

	public final void execute()
	{
		FarmScreen.showPlotChoice(screen, item.id, 4);
	}
}
