/*
 * Action that calls FarmScreen.sowFromStorage with the owner screen and the index fixed at
 * construction.
 */
package Nothing;

final class FarmSetIndexAction implements Action {
	
    private FarmScreen owner;
    private final int index;

    FarmSetIndexAction(FarmScreen owner, int idx) {
    	this.owner = owner;
        index = idx;
    }

    public final void execute() {
    	FarmScreen.sowFromStorage(owner, index);
    }
}
