package Nothing;

/**
 * Runs when a thrown feed particle lands: the particle leaves its queue and the map, one unit of
 * the feed is used up, and the server is told.
 */
final class FeedLandedAction implements Action
{
	private final FeedParticle particle;

	FeedLandedAction(FeedParticle particle)
	{
		this.particle = particle;
	}

	public final void execute()
	{
		FarmScreen.feedQueues[0].removeElement(particle);
		FarmScreen.feedQueues[1].removeElement(particle);
		World.effects.removeElement(particle);
		PlantInfo stock = PlantInfo.findById(FarmScreen.inventory, particle.itemId);
		if (stock != null)
		{
			stock.count--;
			if (stock.count <= 0)
				FarmScreen.inventory.removeElement(stock);
		}
		NetworkSender.getInstance().requestFeed(FarmScreen.ownerId, particle.itemId);
	}
}
