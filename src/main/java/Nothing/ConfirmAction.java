/*
 * Sends an acceptance for the owner panel's target with code 2, only when GameCanvas.canPay(2,
 * costs[1]) allows it.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class ConfirmAction implements Action {
    private final OfferPanel owner;

    ConfirmAction(OfferPanel parent) {
        owner = parent;
    }

    public final void execute() {
        if (!GameCanvas.canPay(2, owner.costs[1])) {
            return;
        }
        NetworkSender.getInstance().acceptOffer(owner.targetId, 2);
    }
}
