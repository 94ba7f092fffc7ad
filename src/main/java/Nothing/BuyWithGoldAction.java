package Nothing;

/**
 * Pays for a shop purchase in lượng: quantity of the seed or item, at the unit price shown in the
 * price dialog.
 */
final class BuyWithGoldAction implements Action
{
	private final int code;
	private final int quantity;
	private final int unitPrice;

	BuyWithGoldAction(int code, int quantity, int unitPrice)
	{
		this.code = code;
		this.quantity = quantity;
		this.unitPrice = unitPrice;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestPlantGold((short) code, (byte) quantity, quantity * unitPrice);
	}
}
