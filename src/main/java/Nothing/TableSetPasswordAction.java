/*
 * Action that runs the static TableScreen.askPassword from the table setup menu.
 */
package Nothing;

final class TableSetPasswordAction implements Action {
    private SetupMenuAction owner;
    
    TableSetPasswordAction(SetupMenuAction owner) {
    	this.owner = owner;
    }

    public final void execute() {
    	TableScreen.askPassword();
    }
}
