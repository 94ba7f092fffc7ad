package Nothing;

final class ApplySettingAction implements Action {

    ApplySettingAction(byte type, PlantInfo item) {
        this.mode = type;
        this.plant = item;
    }

    /**
     * Mode 2 stores the plant id in iw.a_5; any other mode stores it in mo.a_5.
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
