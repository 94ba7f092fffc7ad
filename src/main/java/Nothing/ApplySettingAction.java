package Nothing;

final class ApplySettingAction implements Action {

    ApplySettingAction(byte type, PlantInfo item) {
        this.mode = type;
        this.plant = item;
    }

    /**
     * Mode 2 stores the plant id in MachineArea.selectedIndex; any other mode stores it in FarmFlags.selectedIndex.
     */
    public final void execute() {
        if(mode == 2) {
            MachineArea.selectedIndex = plant.id;
            return;
        }
        FarmFlags.selectedIndex = plant.id;
    }
    private final byte mode;
    private final PlantInfo plant;
}
