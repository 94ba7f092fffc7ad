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
		// Hands the whole ShopItem to FarmScreen.showCropInfo.
		FarmScreen.showDialogItem(target);
	}
}
