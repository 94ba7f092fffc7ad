package Nothing;

/**
 * Pays for a shop purchase in xu: quantity of the seed or item, at the unit price shown in the
 * price dialog.
 */
final class BuyWithCoinAction implements Action
{
	private final int code;
	private final int quantity;
	private final int unitPrice;

	BuyWithCoinAction(int code, int quantity, int unitPrice)
	{
		this.code = code;
		this.quantity = quantity;
		this.unitPrice = unitPrice;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestPlant((short) code, (byte) quantity, 1, quantity * unitPrice);
	}
}
