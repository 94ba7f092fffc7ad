package Nothing;

final class TradeAction implements Action {

    TradeAction(ItemModel o) {
        this.target = o;
    }

    /**
     * The casts throw unless target is an s and lm.a_6 is a jx.
     */
    public final void execute() {
        NetworkSender.getInstance().giveItem(((PlayerInfo)PlayerMenu.selectedPlayer).charId, ((ItemModel)target).id, 1);
    }
    private final ItemModel target;
}
