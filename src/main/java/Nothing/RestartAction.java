package Nothing;

import Nothing.main.GameMidlet;

/**
 * After "Mất kết nối": back to the start screen with the session cleared, the music stopped and
 * the chat closed.
 */
final class RestartAction implements Action {
    public final void execute() {
        Connection.getInstance().close();
        SessionData.clear();
        GameMidlet.gameState = 0;
        MidiPlayer.instance.stop();
        if (ChatScreen.chatOpen) {
            ChatScreen.getInstance().leftCommand.action.execute();
        }
        LoginScreen.getInstance().reset();
    }
}
