/*
 * Chooses a crop for automatic sowing: it turns the tutorial's sowing flag on, records the crop as
 * the selected seed, runs the menu's right command, then buys enough seeds of that crop.
 */
package Nothing;

final class SelectCropAction implements Action {

    private int cropId;

    public SelectCropAction(int cropId) {
        this.cropId = cropId;
    }

    public final void execute() {
        TutorialState.getInstance().sowing = true;
        SeedShop.getInstance().selectedSeed = this.cropId;
        MenuScreen.getInstance().rightCommand.action.execute();
        TutorialState.buySeedsForSelected();
    }
}
