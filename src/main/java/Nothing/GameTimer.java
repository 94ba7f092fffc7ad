package Nothing;

/**
 * A stopwatch: start notes the time, stop freezes the elapsed time.
 */
public final class GameTimer {
    private long startTime;
    private long stoppedAt;
    private boolean running;

    public final void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public final void stop() {
        if (running) {
            stoppedAt = System.currentTimeMillis();
            running = false;
        }
    }

    /** Milliseconds since start, up to stop if stopped. */
    public final long elapsed() {
        return (running ? System.currentTimeMillis() : stoppedAt) - startTime;
    }
}
