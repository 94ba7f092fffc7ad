package Nothing;

/**
 * Sells an item waiting in the warehouse, the same way as produce.
 */
final class PendingSaleAction implements Action
{
	private final FarmScreen screen;
	private final ItemDef item;

	PendingSaleAction(FarmScreen screen, ItemDef item)
	{
		this.screen = screen;
		this.item = item;
	}

	public final void execute()
	{
		FarmScreen.confirmSell((short) item.id);
	}
}
