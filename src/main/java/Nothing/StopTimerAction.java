/*
 * Action that stops the given timer when it is executed.
 */
package Nothing;

final class StopTimerAction implements Action {

    private GameTimer timer;

    StopTimerAction(GameTimer timer) {
        this.timer = timer;
    }

    public final void execute() {
        this.timer.stop();
    }
}
