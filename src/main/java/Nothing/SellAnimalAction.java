package Nothing;

/**
 * "Bán" in the animal popup: sells the selected animal. The reply removes it (onAnimalSold).
 */
final class SellAnimalAction implements Action
{
	public final void execute()
	{
		if (World.selectedActor == null)
			return;
		NetworkSender.getInstance().requestSellAnimal(FarmScreen.ownerId,
				((GameCharacter) World.selectedActor).charId);
	}
}
