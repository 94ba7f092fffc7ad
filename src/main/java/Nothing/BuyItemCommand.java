package Nothing;

final class BuyItemCommand implements Action
{
	private final ShopItem item;

	BuyItemCommand(ShopItem shopItem)
	{
		item = shopItem;
	}

	public final void execute()
	{
		// Type 2 makes requestUseItem confirm against item.prices[1].
		NetworkSender.getInstance().requestUseItem(item, 2);
	}
}
