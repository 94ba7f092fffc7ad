package Nothing;

final class ShowDetailCommand implements Action
{
	private FarmScreen screen;
	private final ShopItem target;

	ShowDetailCommand(FarmScreen farmscreen, ShopItem item)
	{
		screen = farmscreen;
		target = item;
	}

	public final void execute()
	{
		// Hands the whole ShopItem to FarmScreen.showCropInfo.
		FarmScreen.showCropInfo(target);
	}
}
