package Nothing;

import java.io.IOException;

/**
 * Singleton. Each request opens a message with its own command byte, writes its fields in a fixed
 * order, then sends.
 */
public final class NetworkSender extends NetworkClient
{
	private static NetworkSender instance;

	public static NetworkSender getInstance()
	{
		if (instance == null)
			instance = new NetworkSender();
		return instance;
	}

	public final void requestFarmData(short farmid)
	{
		startMessage((byte) 54);
		putShort(farmid);
		sendMessage();
		// The loading indicator is shown only after the message has gone out.
		Nothing.main.MainCanvas.showLoading("Đang lấy dữ liệu nông trại...");
	}

	public final void requestFarmInfo()
	{
		startMessage((byte) 55);
		sendMessage();
		Nothing.main.MainCanvas.showLoading("Đang lấy dữ liệu nông trại...");
	}

	public final void requestVisitFarm()
	{
		startMessage((byte) 56);
		sendMessage();
		Nothing.main.MainCanvas.showLoading("Đang lấy dữ liệu nông trại...");
	}

	public final void requestExit()
	{
		startMessage((byte) 60);
		sendMessage();
	}

	public final void requestCrop(int i)
	{
		startMessage((byte) 61);
		putInt(i);
		sendMessage();
	}

	public final void requestPlant(short cropid, byte amount, int shopType, int totalAmount)
	{
		// Nothing is sent if the purchase confirmation is refused. The dialog closes only after a
		// send.
		if (!Nothing.main.MainCanvas.confirmPurchase(1, totalAmount))
			return;
		startMessage((byte) 62);
		try
		{
			message.output.writeShort(cropid);
			message.output.writeByte(amount);
			// The wire layout is a short crop id, a byte amount, then a constant 1.
			message.output.writeByte(1);
		}
		catch (IOException _ex) {}
		sendMessage();
		Nothing.main.MainCanvas.closeDialog();
	}

	public final void requestRemove(short i)
	{
		startMessage((byte) 63);
		putShort(i);
		sendMessage();
	}

	public final void requestBuy(int ownerId, int shopType, int itemId)
	{
		startMessage((byte) 64);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(shopType);
			// writeByte keeps only the low 8 bits, so an itemId of -1 goes out as 0xFF.
			message.output.writeByte(itemId);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	public final void requestSell(int ownerId, int shopType, int itemId)
	{
		startMessage((byte) 65);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(shopType);
			// This is a 16-bit field, so values such as 111 or 124 survive here. requestBuy would
			// cut them to 8 bits.
			message.output.writeShort(itemId);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	public final void requestHarvest(int ownerId, int harvestType)
	{
		startMessage((byte) 66);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(harvestType);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	public final void requestWater(int i, int j)
	{
		startMessage((byte) 70);
		try
		{
			message.output.writeInt(i);
			message.output.writeByte(j);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestDelete(int friendId)
	{
		startMessage((byte) 69);
		putInt(friendId);
		sendMessage();
	}

	public final void requestFertilize(int i, int j)
	{
		startMessage((byte) 74);
		try
		{
			message.output.writeInt(i);
			message.output.writeByte(j);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestSpray(int i, byte j)
	{
		startMessage((byte) 73);
		try
		{
			message.output.writeInt(i);
			message.output.writeByte(j);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestUseItem(ShopItem item, int itemType)
	{
		Nothing.main.MainCanvas.closeDialog();
		// itemType selects item.prices[itemType - 1], so type 1 reads the first price. Any open
		// dialog is closed before asking.
		if (!Nothing.main.MainCanvas.confirmPurchase(itemType, item.prices[itemType - 1]))
			return;
		startMessage((byte) 71);
		try
		{
			// The item id is written as a single byte.
			message.output.writeByte(item.id);
			message.output.writeByte(itemType);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestBreed(int animalId, int cellIndex)
	{
		startMessage((byte) 72);
		try
		{
			message.output.writeInt(animalId);
			message.output.writeByte(cellIndex);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestStore(int i, int j)
	{
		startMessage((byte) 75);
		try
		{
			message.output.writeInt(i);
			message.output.writeByte(j);
		}
		catch (Exception _ex) {}
		sendMessage();
	}
}
