package Nothing;

final class FlushAction implements Action {

    FlushAction(os farm) {
        this.farm = farm;
    }

    /**
     * Forwards to resetFarm on the os given at construction.
     */
    public final void execute() {
        farm.resetFarm();
    }
    private os farm;
}
