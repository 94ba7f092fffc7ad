package Nothing;

/**
 * Uses a care item (medicine, tonic) on the selected animal: the player walks to it and plays the
 * item's tool action, and the server is told which animal gets which item.
 */
final class CareItemAction implements Action
{
	private final FarmScreen screen;
	private final ItemDef item;
	private final PlantInfo stock;

	CareItemAction(FarmScreen screen, ItemDef item, PlantInfo stock)
	{
		this.screen = screen;
		this.item = item;
		this.stock = stock;
	}

	public final void execute()
	{
		if (World.selectedActor == null || stock.count <= 0)
			return;
		int animalId = ((GameCharacter) World.selectedActor).charId;
		FarmScreen.feedItemAt(screen, (byte) 4, item.id);
		NetworkSender.getInstance().requestCareAnimal(FarmScreen.ownerId, animalId, item.id);
	}
}
