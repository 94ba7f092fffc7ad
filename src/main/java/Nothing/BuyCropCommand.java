/*
 * Clears the selection, sends a buy request for the held farm object, then closes the menu.
 */
package Nothing;

final class BuyCropCommand implements Action
{
	private final FarmObject object;

	BuyCropCommand(FarmObject obj)
	{
		object = obj;
	}

	public final void execute()
	{
		Selection.clear();
		NetworkSender.getInstance().buyObject(object);
		Nothing.main.GameCanvas.closeMenu();
	}
}
