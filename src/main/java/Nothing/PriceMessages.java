/*
 * Static helpers for price checks: a lazily created singleton, the message shown when the player
 * cannot pay, and a lookup of the player's money.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.util.Calendar;

public final class PriceMessages {

    private static PriceMessages instance;
    private static String[] messages;

    static {
        Calendar.getInstance();
        String[] texts = new String[]{ "", "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n" };
        messages = texts;
    }

    /**
     * Has no synchronization: the first call creates the instance, and later calls return that
     * same object.
     */
    public static PriceMessages getInstance() {
        if (instance == null) {
            instance = new PriceMessages();
        }
        return PriceMessages.instance;
    }

    protected static void showNotEnoughMoney() {
        // Index 1 of the message table holds the not-enough-money text.
        Nothing.main.GameCanvas.showMessage(PriceMessages.messages[1]);
    }

    protected static int getMoney() {
        // Money is read from slot 1 of the local player's money.
        return GameMidlet.player.money[1];
    }
}
