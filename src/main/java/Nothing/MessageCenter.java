package Nothing;

import Nothing.main.GameCanvas;

/**
 * Notices from the server. The one being shown is `current`; it is dropped on log-out.
 */
public final class MessageCenter {
    private static MessageCenter instance;
    public String current;

    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public final void show(String text) {
        current = text;
        GameCanvas.showMessage(text);
    }
}
