package Nothing;

final class SellItemCommand implements Action
{
	private final ShopItem item;

	SellItemCommand(ShopItem shopItem)
	{
		item = shopItem;
	}

	public final void execute()
	{
		// Type 1 makes requestUseItem confirm against item.prices[0].
		NetworkSender.getInstance().requestUseItem(item, 1);
	}
}
