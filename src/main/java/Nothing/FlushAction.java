package Nothing;

final class FlushAction implements Action {

    FlushAction(FarmScreen farm) {
        this.farm = farm;
    }

    /**
     * Forwards to exitFarmState on the FarmScreen given at construction.
     */
    public final void execute() {
        farm.exitFarmState();
    }
    private FarmScreen farm;
}
