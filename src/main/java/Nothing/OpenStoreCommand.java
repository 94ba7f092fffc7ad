/*
 * Runs the menu's right-command action first, then opens the store dialog over the current screen
 * for the entry's store id.
 */
package Nothing;

final class OpenStoreCommand implements Action
{
	private final StoreEntry target;

	OpenStoreCommand(StoreEntry entry)
	{
		target = entry;
	}

	public final void execute()
	{
		MenuScreen.getInstance().rightCommand.action.execute();
		StoreDialog.getInstance().open(Nothing.main.GameCanvas.currentScreen, target.storeId);
	}
}
