package Nothing;

final class FarmDrawAction implements Action {

    private FarmScreen owner;
    
    FarmDrawAction(FarmScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
    	// Opens the owner's feed menu; this action holds no other state.
    	owner.showFeedMenu();
    }
}
