package Nothing;

/**
 * The centre key at an animal's (tile type 47) or machine's (46) product slot ahead of the
 * player: "Thu hoạch" collects the produce of the animals of that slot (FarmScreen.applyProduce).
 */
final class CollectProduceAction implements Action
{
	private static final Button button = new Button("Thu hoạch", null);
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
				button.action = new CollectProduceAction(tileType == 47 ? 1 : 2, i);
				screen.centerCommand = button;
				return;
			}
		}
		if (screen.centerCommand == button)
			screen.centerCommand = SeedShop.emptyItem;
	}

	public final void execute()
	{
		FarmScreen.getInstance().applyProduce(type, slot, type == 1 ? FarmScreen.animalSlots : FarmScreen.machineSlots);
	}
}
