/*
 * Gives one unit of the stored item to whichever player PlayerMenu.selectedPlayer holds when
 * execute runs.
 */
package Nothing;

final class TradeAction implements Action {

    TradeAction(ItemModel item) {
        this.target = item;
    }

    public final void execute() {
        NetworkSender.getInstance().giveItem(PlayerMenu.selectedPlayer.charId, target.id, 1);
    }
    private final ItemModel target;
}
