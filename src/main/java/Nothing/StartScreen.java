/*
 * Builds the start menu once, lazily, as a ChoiceScreen titled "Thành Phố" with four buttons whose
 * actions run when chosen. The log-in and register buttons share OpenLoginAction and differ only
 * in its flag, which goes on to LoginScreen.open.
 */
package Nothing;

import Nothing.main.GameCanvas;

/**
 * The first screen: log in, register, the forgotten-password hint, or quit.
 */
public final class StartScreen extends ChoiceScreen {
    public static StartScreen instance;

    public static StartScreen getInstance() {
        if (instance == null) {
            instance = new StartScreen();
        }
        return instance;
    }

    private StartScreen() {
        super("Thành Phố");
        items.addElement(new Button("Đăng nhập", new OpenLoginAction(false)));
        items.addElement(new Button("Đăng ký", new OpenLoginAction(true)));
        items.addElement(new Button("Quên mật khẩu", new ShowPasswordHintCommand()));
        items.addElement(new Button("Thoát", new ExitGameCommand()));
    }

    public final void activate() {
        // Switches the shared popup menu off before the base activation, so it is not active while
        // this screen takes over.
        GameCanvas.popupMenu.active = false;
        super.activate();
    }

    /** Opens the log-in screen, in its register form when asked. */
    static final class OpenLoginAction implements Action {
        private final boolean register;

        OpenLoginAction(boolean register) {
            this.register = register;
        }

        public final void execute() {
            LoginScreen.getInstance().open(register);
        }
    }
}
