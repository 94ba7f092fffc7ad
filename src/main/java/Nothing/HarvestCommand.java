/*
 * When run, passes the held PlantInfo's id to FarmScreen.confirmSell.
 */
package Nothing;

final class HarvestCommand implements Action
{
	private FarmScreen screen;
	private final PlantInfo target;

	HarvestCommand(FarmScreen farmscreen, PlantInfo plantinfo)
	{
		screen = farmscreen;
		target = plantinfo;
	}

	public final void execute()
	{
		FarmScreen.confirmSell(target.id);
	}
}
