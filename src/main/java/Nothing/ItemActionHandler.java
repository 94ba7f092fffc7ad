package Nothing;

final class ItemActionHandler implements Action {
    private final GameCharacter item;

    ItemActionHandler(GameCharacter item) {
        this.item = item;
    }

    public final void execute() {
        // Uses ownerId as it is when run.
        NetworkSender.getInstance().requestCollect(FarmScreen.ownerId, this.item.charId);
    }
}
