/*
 * An action tied to one CropInfo that, when run, shows that item's detail dialog on the farm
 * screen.
 */
package Nothing;

final class ShowDetailCommand implements Action
{
	private FarmScreen screen;
	private final CropInfo target;

	ShowDetailCommand(FarmScreen farmscreen, CropInfo item)
	{
		screen = farmscreen;
		target = item;
	}

	public final void execute()
	{
		// Hands the whole CropInfo to FarmScreen.showDialogItem.
		FarmScreen.showDialogItem(target);
	}
}
