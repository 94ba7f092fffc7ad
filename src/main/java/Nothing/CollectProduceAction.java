package Nothing;

/**
 * The centre key at an animal's (tile type 47) or machine's (46) product slot ahead of the
 * player: "Thu hoạch" collects the produce of the animals of that slot (FarmScreen.applyProduce),
 * and the right soft key "Thức ăn" lists the feed to choose for that group (FarmScreen.showFeedList).
 */
final class CollectProduceAction implements Action
{
	private static final Button button = new Button("Thu hoạch", null);
	private static final Button feedButton = new Button("Thức ăn", null);
	private final int type;
	private final int slot;

	private CollectProduceAction(int type, int slot)
	{
		this.type = type;
		this.slot = slot;
	}

	/** Called each tick with the tile type ahead: offers the key at a slot, takes it back elsewhere. */
	static void offer(FarmScreen screen, byte tileType, int tileX, int tileY)
	{
		java.util.Vector slots = tileType == 47 ? FarmScreen.animalSlots : tileType == 46 ? FarmScreen.machineSlots : null;
		for (int i = 0; slots != null && i < slots.size(); i++)
		{
			TilePoint p = (TilePoint) slots.elementAt(i);
			if (p.x / World.tileSize == tileX && p.y / World.tileSize == tileY)
			{
				byte type = (byte) (tileType == 47 ? 1 : 2);
				button.action = new CollectProduceAction(type, i);
				screen.centerCommand = button;
				feedButton.action = new FeedChoiceAction(type, (byte) i);
				screen.rightCommand = feedButton;
				return;
			}
		}
		if (screen.centerCommand == button)
			screen.centerCommand = SeedShop.emptyItem;
		if (screen.rightCommand == feedButton)
			screen.rightCommand = null;
	}

	/** "Thức ăn": the feed choice for the group at the slot. */
	private static final class FeedChoiceAction implements Action
	{
		private final byte type;
		private final byte slot;

		FeedChoiceAction(byte type, byte slot)
		{
			this.type = type;
			this.slot = slot;
		}

		public final void execute()
		{
			FarmScreen.showFeedList(type, slot);
		}
	}

	public final void execute()
	{
		FarmScreen.getInstance().applyProduce(type, slot, type == 1 ? FarmScreen.animalSlots : FarmScreen.machineSlots);
	}
}
