/*
 * Action that calls finish on the owning task screen when run.
 */
package Nothing;

final class TaskFinishAction implements Action {
	
    private TaskScreen owner;
    
    TaskFinishAction(TaskScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
    	owner.finish();
    }
}
