/*
 * Sends requestUseItem with type 2, which checks payment against prices[1].
 */
package Nothing;

final class BuyItemCommand implements Action
{
	private final CropInfo item;

	BuyItemCommand(CropInfo shopItem)
	{
		item = shopItem;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestUseItem(item, 2);
	}
}
