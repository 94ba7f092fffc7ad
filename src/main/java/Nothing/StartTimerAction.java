/*
 * Action that starts the given timer when it is executed.
 */
package Nothing;

final class StartTimerAction implements Action {

    private GameTimer timer;

    StartTimerAction(GameTimer timer) {
        this.timer = timer;
    }

    public final void execute() {
        this.timer.start();
    }
}
