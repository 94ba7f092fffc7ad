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
		Nothing.main.GameCanvas.showLoading("Đang lấy dữ liệu nông trại...");
	}

	public final void requestFarmInfo()
	{
		startMessage((byte) 55);
		sendMessage();
		Nothing.main.GameCanvas.showLoading("Đang lấy dữ liệu nông trại...");
	}

	public final void requestVisitFarm()
	{
		startMessage((byte) 56);
		sendMessage();
		Nothing.main.GameCanvas.showLoading("Đang lấy dữ liệu nông trại...");
	}

	public final void requestExit()
	{
		startMessage((byte) 60);
		sendMessage();
	}

	public final void requestFarm(int ownerId)
	{
		startMessage((byte) 61);
		putInt(ownerId);
		sendMessage();
	}

	public final void requestPlant(short cropid, byte amount, int shopType, int totalAmount)
	{
		// Nothing is sent if the purchase confirmation is refused. The dialog closes only after a
		// send.
		if (!Nothing.main.GameCanvas.canPay(1, totalAmount))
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
		Nothing.main.GameCanvas.closeDialog();
	}

	public final void requestSellProduce(short id)
	{
		startMessage((byte) 63);
		putShort(id);
		sendMessage();
	}

	public final void requestSow(int ownerId, int plotIndex, int seedId)
	{
		startMessage((byte) 64);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(plotIndex);
			// writeByte keeps only the low 8 bits, so a seedId of -1 goes out as 0xFF.
			message.output.writeByte(seedId);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	public final void requestPlotItem(int ownerId, int plotIndex, int itemId)
	{
		startMessage((byte) 65);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(plotIndex);
			// This is a 16-bit field, so values such as 111 or 124 survive here. requestSow would
			// cut them to 8 bits.
			message.output.writeShort(itemId);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	public final void requestHarvest(int ownerId, int plotIndex)
	{
		startMessage((byte) 66);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(plotIndex);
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

	public final void requestLandPrice(int ownerId)
	{
		startMessage((byte) 69);
		putInt(ownerId);
		sendMessage();
	}

	public final void requestCollect(int ownerId, int animalId)
	{
		startMessage((byte) 74);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(animalId);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestBuyLand(int ownerId, byte currency)
	{
		startMessage((byte) 73);
		try
		{
			message.output.writeInt(ownerId);
			message.output.writeByte(currency);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	public final void requestUseItem(CropInfo item, int itemType)
	{
		Nothing.main.GameCanvas.closeDialog();
		// itemType selects item.prices[itemType - 1], so type 1 reads the first price. Any open
		// dialog is closed before asking.
		if (!Nothing.main.GameCanvas.canPay(itemType, item.prices[itemType - 1]))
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

	public final void requestStore(int amount, int account)
	{
		startMessage((byte) 75);
		try
		{
			message.output.writeInt(amount);
			message.output.writeByte(account);
		}
		catch (Exception _ex) {}
		sendMessage();
	}

	/** Request 1: log in with name and password, both lower-cased (as RegisterCommand does). */
	public final void login(String username, String password)
	{
		startMessage((byte) 1);
		writeString(username.toLowerCase());
		writeString(password.toLowerCase());
		sendMessage();
	}

	/** Request 2: the list of cities (servers) again. */
	public final void requestCityList()
	{
		startMessage((byte) 2);
		sendMessage();
	}

	/** Request 3: enter a zone of the city map (11, 9 or 10 by EnterZoneAction). */
	public final void joinZone(int zone)
	{
		startMessage((byte) 3);
		putByte(zone);
		sendMessage();
	}

	/** Request 6: a typed text (the password prompt) with two small arguments. */
	public final void sendText(String text, int kind, int value)
	{
		startMessage((byte) 6);
		writeString(text);
		putByte(kind);
		putByte(value);
		sendMessage();
	}

	// ---- tables, bank, friends (commands 40-53) ----

	public final void joinTable(byte serverId, byte tableNo, String password)
	{
		startMessage((byte) 40);
		putByte(serverId);
		putByte(tableNo);
		writeString(password);
		sendMessage();
	}

	public final void leaveTable()
	{
		startMessage((byte) 41);
		sendMessage();
	}

	public final void sendMove(int x, int y)
	{
		startMessage((byte) 42);
		putByte(x);
		putByte(y);
		sendMessage();
	}

	public final void sendGameAction(int action, int type, int count, int flag, int x, int y)
	{
		startMessage((byte) 43);
		putByte(action);
		putByte(type);
		putByte(count);
		putByte(flag);
		putByte(x);
		putByte(y);
		sendMessage();
	}

	/** kind 0 = bet, 1 = number of players, 2 = password; the value as typed. */
	public final void setTableOption(int kind, String value)
	{
		startMessage((byte) 44);
		putByte(kind);
		writeString(value);
		sendMessage();
	}

	public final void transferItem(int direction, int target, int itemId)
	{
		startMessage((byte) 45);
		putByte(direction);
		putInt(target);
		putInt(itemId);
		sendMessage();
	}

	public final void itemAction(int itemId, byte mode)
	{
		startMessage((byte) 46);
		putInt(itemId);
		putByte(mode);
		sendMessage();
	}

	public final void selectOption(int option)
	{
		startMessage((byte) 47);
		putByte(option);
		sendMessage();
	}

	public final void publish(String text)
	{
		startMessage((byte) 48);
		writeString(text);
		sendMessage();
	}

	public final void changePassword(String oldPassword, String newPassword)
	{
		startMessage((byte) 49);
		writeString(oldPassword);
		writeString(newPassword);
		sendMessage();
	}

	/** Open a store: int storeId. */
	public final void openStore(int storeId)
	{
		startMessage((byte) 67);
		putInt(storeId);
		sendMessage();
	}

	public final void addFriend(int playerId, boolean add)
	{
		startMessage((byte) 50);
		putInt(playerId);
		putByte(add ? 1 : 0);
		sendMessage();
	}

	public final void giveItem(int playerId, int itemId, int count)
	{
		startMessage((byte) 51);
		putInt(playerId);
		putInt(itemId);
		putByte(count);
		sendMessage();
	}

	public final void sendRequest(int id, byte kind, int value)
	{
		startMessage((byte) 52);
		putInt(id);
		putByte(kind);
		putInt(value);
		sendMessage();
	}

	public final void removeItem(int itemId, int position)
	{
		startMessage((byte) 53);
		putInt(itemId);
		putByte(position);
		sendMessage();
	}

	// ---- farm requests ----

	/** Move or turn a placed object: int id, short fromX, short fromY, short toX, short toY, byte orientation. */
	public final void moveObject(int id, int fromX, int fromY, int toX, int toY, int orientation)
	{
		startMessage((byte) 77);
		putInt(id);
		putShort((short) fromX);
		putShort((short) fromY);
		putShort((short) toX);
		putShort((short) toY);
		try
		{
			message.output.writeByte(orientation);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	/** Buy a placeable object: int id, short x, short y, byte orientation. */
	public final void buyObject(FarmObject obj)
	{
		startMessage((byte) 78);
		putInt(obj.id);
		putShort((short) obj.x);
		putShort((short) obj.y);
		try
		{
			message.output.writeByte(obj.orientation);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	/** Save under a name in a slot: string name, byte slot, byte mode. */
	public final void saveSlot(String name, int slot, int mode)
	{
		startMessage((byte) 79);
		writeString(name);
		try
		{
			message.output.writeByte(slot);
			message.output.writeByte(mode);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	/** Sell an inventory item to the shop: int itemId. */
	public final void sellItem(int itemId)
	{
		startMessage((byte) 80);
		putInt(itemId);
		sendMessage();
	}

	/** Use a care item on an animal: int ownerId, int animalId, short itemId. */
	public final void requestCareAnimal(int ownerId, int animalId, int itemId)
	{
		startMessage((byte) 94);
		putInt(ownerId);
		putInt(animalId);
		putShort((short) itemId);
		sendMessage();
	}

	/** One unit of thrown feed has landed: int ownerId, short itemId. */
	public final void requestFeed(int ownerId, int itemId)
	{
		startMessage((byte) 95);
		putInt(ownerId);
		putShort((short) itemId);
		sendMessage();
	}

	/** Sell an animal of the farm: int ownerId, int animalId. */
	public final void requestSellAnimal(int ownerId, int animalId)
	{
		startMessage((byte) 96);
		putInt(ownerId);
		putInt(animalId);
		sendMessage();
	}

	/** Buy seeds or items with lượng, the twin of requestPlant: short id, byte amount, byte 2. */
	public final void requestPlantGold(short id, byte amount, int totalAmount)
	{
		if (!Nothing.main.GameCanvas.canPay(2, totalAmount))
			return;
		startMessage((byte) 97);
		try
		{
			message.output.writeShort(id);
			message.output.writeByte(amount);
			message.output.writeByte(2);
		}
		catch (IOException _ex) {}
		sendMessage();
		Nothing.main.GameCanvas.closeDialog();
	}

	/** Answer "Có" to a farm status question: byte status. */
	public final void requestStatusReply(byte status)
	{
		startMessage((byte) 98);
		try
		{
			message.output.writeByte(status);
		}
		catch (IOException _ex) {}
		sendMessage();
	}

	/** Ask for the name of a player: int accountId. */
	public final void requestPlayerName(int accountId)
	{
		startMessage((byte) 99);
		putInt(accountId);
		sendMessage();
	}
	/** Upgrade the storage chest: byte level. */
	public final void upgradeChest(int level)
	{
		startMessage((byte) 30);
		putByte(level);
		sendMessage();
	}

	/** Chat line: int channel (0 public, else the private tab id), string text. */
	public final void sendChat(String text)
	{
		startMessage((byte) 31);
		putInt(ChatPanel.getInstance().currentChannel());
		writeString(text);
		sendMessage();
	}

	/** Amount typed in the input dialog: int value. */
	public final void sendAmount(int value)
	{
		startMessage((byte) 32);
		putInt(value);
		sendMessage();
	}

	/** Accept an offer: int targetId, byte currency (1 xu, 2 lượng). */
	public final void acceptOffer(int targetId, int currency)
	{
		startMessage((byte) 33);
		putInt(targetId);
		putByte(currency);
		sendMessage();
	}

	/** Choice of the message box: byte choice. */
	public final void sendMessageChoice(byte choice)
	{
		startMessage((byte) 34);
		putByte(choice);
		sendMessage();
	}

	/** The friend list and the players online in the city: empty. */
	public final void requestFriends()
	{
		startMessage((byte) 36);
		sendMessage();
	}

	/** Delete a friend: int friendId. */
	public final void deleteFriend(int friendId)
	{
		startMessage((byte) 37);
		putInt(friendId);
		sendMessage();
	}

	/** The bank's card form: string card code, string serial. */
	public final void sendCard(String code, String serial)
	{
		startMessage((byte) 89);
		writeString(code);
		writeString(serial);
		sendMessage();
	}

	/** Free text typed in the input dialog: string text. */
	public final void submitText(String text)
	{
		startMessage((byte) 35);
		writeString(text);
		sendMessage();
	}
}
