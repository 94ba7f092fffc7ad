package Nothing;

/**
 * Hands the plant given at construction to the static lm.a.
 */
final class CloseItemAction implements Action {

    CloseItemAction(lm o, PlantInfo item) {
        this.owner = o;
        this.plant = item;
    }

    public final void execute() {
        lm.a(plant);
    }
    private lm owner;
    private final PlantInfo plant;
}
