package Nothing;

final class FarmTargetAction implements Action {
	
    private FarmScreen owner;
    private final PlantInfo target;

    FarmTargetAction(FarmScreen owner, PlantInfo target) {
    	this.owner = owner;
        this.target = target;
    }

    public final void execute() {
        // Feeds the target given at construction, always with an amount of 1.
        FarmScreen.throwFeed(target, 1);
    }
}
