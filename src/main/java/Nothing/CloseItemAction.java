package Nothing;

/**
 * Hands the plant given at construction to the static TooltipText.setItem.
 */
final class CloseItemAction implements Action {

    CloseItemAction(TooltipText owner, PlantInfo item) {
        this.owner = owner;
        this.plant = item;
    }

    public final void execute() {
        TooltipText.setItem(plant);
    }
    private TooltipText owner;
    private final PlantInfo plant;
}
