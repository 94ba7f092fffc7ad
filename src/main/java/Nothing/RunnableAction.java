/*
 * Action wrapper that, when executed, runs ListScreen.confirm on the list screen given at
 * construction.
 */
package Nothing;

final class RunnableAction implements Action {

    private ListScreen target;

    RunnableAction(ListScreen target) {
        this.target = target;
    }

    public final void execute() {
        ListScreen.confirm(this.target);
    }
}
