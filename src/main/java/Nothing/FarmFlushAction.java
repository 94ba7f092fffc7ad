/*
 * Action that calls the static FarmScreen.exitToMap when run and keeps no state.
 */
package Nothing;

final class FarmFlushAction implements Action {

    public final void execute() {
        FarmScreen.exitToMap();
    }
}
