package Nothing;

final class BuyCropCommand implements Action
{
	private final FarmObject crop;

	BuyCropCommand(FarmObject obj)
	{
		crop = obj;
	}

	public final void execute()
	{
		// The selection is cleared before buying and the menu closed afterwards.
		Selection.clear();
		NetworkSender.getInstance().buyObject(crop);
		Nothing.main.GameCanvas.closeMenu();
	}
}
