package Nothing;

final class FarmLoadAction implements Action {
	
    private FarmScreen owner;
    
    FarmLoadAction(FarmScreen owner) {
    	this.owner = owner;
    }

    /**
     * Opens the animal menu (sell, feed, care) for the owning farm screen through a static helper.
     */
    public final void execute() {
    	FarmScreen.showAnimalMenu(owner);
    }
}
