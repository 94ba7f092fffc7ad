package Nothing;

/**
 * A visitor's queued collect of an animal's produce, sent when the farm is left.
 */
final class DelayedCollectAction implements Action
{
	private final Livestock animal;

	DelayedCollectAction(Livestock animal)
	{
		this.animal = animal;
	}

	public final void execute()
	{
		NetworkSender.getInstance().requestCollect(FarmScreen.ownerId, ((GameCharacter) animal).charId);
	}
}
