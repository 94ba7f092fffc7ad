package Nothing;

final class ApplySettingAction implements Action {

    ApplySettingAction(byte type, PlantInfo item) {
        this.mode = type;
        this.plant = item;
    }

    /**
     * Mode 2 stores the plant id in MachineArea.selectedFeedId; any other mode stores it in FarmFlags.selectedFeedId.
     */
    public final void execute() {
        if(mode == 2) {
            MachineArea.selectedFeedId = plant.id;
            return;
        }
        FarmFlags.selectedFeedId = plant.id;
    }
    private final byte mode;
    private final PlantInfo plant;
}
