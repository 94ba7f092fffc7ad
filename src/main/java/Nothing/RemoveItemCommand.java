/*
 * Sends a sell-produce request for the held crop id, then closes the menu.
 */
package Nothing;

final class RemoveItemCommand implements Action
{
	private final short cropId;

	RemoveItemCommand(short id)
	{
		cropId = id;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestSellProduce(cropId);
		Nothing.main.GameCanvas.closeMenu();
	}
}
