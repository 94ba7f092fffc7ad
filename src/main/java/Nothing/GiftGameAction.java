package Nothing;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * "Tặng game cho..": asks for a phone number, then hands an SMS with the download address to
 * the phone.
 */
final class GiftGameAction implements Action {
    private final boolean send;

    GiftGameAction() {
        this(false);
    }

    private GiftGameAction(boolean send) {
        this.send = send;
    }

    public final void execute() {
        if (!send) {
            GameCanvas.inputDialog.show("Số điện thoại:", new GiftGameAction(true), 1);
            GameCanvas.dialog = GameCanvas.inputDialog;
            return;
        }
        String number = GameCanvas.inputDialog.field.getText().trim();
        GameCanvas.hideInput();
        if (number.length() == 0) {
            return;
        }
        GameMidlet.request("sms:" + number + "?body=" + Texts.giftMessage);
    }
}
