/*
 * Action that runs the static TableScreen.askPlayerCount from the table setup menu.
 */
package Nothing;

final class TableSetCountAction implements Action {
    private SetupMenuAction owner;
    
    TableSetCountAction(SetupMenuAction owner) {
    	this.owner = owner;
    }

    public final void execute() {
    	TableScreen.askPlayerCount();
    }
}
