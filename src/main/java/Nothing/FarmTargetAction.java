package Nothing;

final class FarmTargetAction implements Action {
	
    private FarmScreen owner;
    private final PlantInfo target;

    FarmTargetAction(FarmScreen owner, PlantInfo target) {
    	this.owner = owner;
        this.target = target;
    }

    public final void execute() {
        // Throws the feed given at construction into feed queue 1 (the pond animals).
        FarmScreen.throwFeed(target, 1);
    }
}
