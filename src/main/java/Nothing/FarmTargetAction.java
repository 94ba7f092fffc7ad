package Nothing;

final class FarmTargetAction implements Action {
	
    private FarmScreen owner;
    private final PlantInfo feed;

    FarmTargetAction(FarmScreen owner, PlantInfo feed) {
    	this.owner = owner;
        this.feed = feed;
    }

    public final void execute() {
        // Throws the feed given at construction into feed queue 1 (the pond animals).
        FarmScreen.throwFeed(feed, 1);
    }
}
