package Nothing;

/**
 * Throws feed to the selected animal's pen: pond animals (type 4) use feed queue 1, the others
 * queue 0.
 */
final class FeedAnimalAction implements Action
{
	private final FarmScreen screen;
	private final PlantInfo feed;
	private final CropInfo animal;

	FeedAnimalAction(FarmScreen screen, PlantInfo feed, CropInfo animal)
	{
		this.screen = screen;
		this.feed = feed;
		this.animal = animal;
	}

	public final void execute()
	{
		FarmScreen.throwFeed(feed, animal.type == 4 ? 1 : 0);
	}
}
