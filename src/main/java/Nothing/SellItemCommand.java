/*
 * Sends requestUseItem with type 1, which checks payment against prices[0].
 */
package Nothing;

final class SellItemCommand implements Action
{
	private final CropInfo item;

	SellItemCommand(CropInfo shopItem)
	{
		item = shopItem;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestUseItem(item, 1);
	}
}
