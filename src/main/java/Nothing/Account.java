package Nothing;

/**
 * Log-in state of the player: status 0 while logged out, and the city-map mode.
 */
public final class Account {
    public int status;
    public byte mode;

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void reset() {
        mode = 0;
    }
}
