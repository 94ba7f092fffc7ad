/*
 * Action that forwards to the owning farm screen's onTileTapped handler when run.
 */
package Nothing;

final class FarmRefreshAction implements Action {

    private FarmScreen owner;
    
    FarmRefreshAction(FarmScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
        	owner.onTileTapped();
    }
}
