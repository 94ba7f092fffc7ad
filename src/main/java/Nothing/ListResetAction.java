/*
 * Action that sets the static ListScreen.selectedIndex, which all list screens share, to -1.
 */
package Nothing;

final class ListResetAction implements Action {
	
    private ListScreen owner;
    
    ListResetAction(ListScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
        ListScreen.selectedIndex = -1;
    }
}
