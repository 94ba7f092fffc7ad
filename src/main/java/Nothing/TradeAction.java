package Nothing;

final class TradeAction implements Action {

    TradeAction(ItemModel o) {
        this.target = o;
    }

    public final void execute() {
        NetworkSender.getInstance().giveItem(PlayerMenu.selectedPlayer.charId, target.id, 1);
    }
    private final ItemModel target;
}
