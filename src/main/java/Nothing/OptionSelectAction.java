/*
 * Sends a land purchase request for FarmScreen.ownerId as it is when run, using the option byte
 * fixed at construction.
 */
package Nothing;

final class OptionSelectAction implements Action {
    private final byte option;

    OptionSelectAction(byte option) {
        this.option = option;
    }

    public final void execute() {
        NetworkSender.getInstance().requestBuyLand(FarmScreen.ownerId, this.option);
    }
}
