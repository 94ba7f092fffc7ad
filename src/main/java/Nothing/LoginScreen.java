package Nothing;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Log-in (or registration) form: user name and password. A field is edited through the canvas
 * input dialog (5, "Sửa" or a tap on it); the left soft key sends the log-in request (1) or
 * runs RegisterCommand (-30). The server answers with the city list
 * (CityConnector.showCityList) or a refusal (onLoginFailed).
 */
public final class LoginScreen extends BaseScreen {
    private static LoginScreen instance;
    public InputField usernameField = new InputField();
    public InputField passwordField = new InputField();
    /** The last request sent from here was a registration. */
    public boolean registering;
    private boolean registerForm;
    private final Button loginButton = new Button("Đăng nhập", new SubmitAction(this, false));
    private final Button registerButton = new Button("Đăng ký", new SubmitAction(this, true));

    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    private LoginScreen() {
        passwordField.setMode(2);
        centerCommand = new Button("Sửa", new EditFieldAction(this, -1));
        rightCommand = new Button("Quay lại", new BackAction());
    }

    /** Shows the form, for registering when register is true. */
    public final void open(boolean register) {
        registerForm = register;
        leftCommand = register ? registerButton : loginButton;
        selectedIndex = 0;
        activate();
    }

    /** Called by RegisterCommand before the request goes out: the reply belongs to a registration. */
    public static void prepareRegister(LoginScreen screen) {
        screen.registering = true;
        instance = screen;
    }

    /** Back to the start of the log-in flow (log-out): nobody is logged in, the start screen shows. */
    public final void reset() {
        registering = false;
        GameMidlet.account.status = 0;
        CityConnector.busy = false;
        GameCanvas.cityList.connecting = false;
        GameCanvas.cityList.retrying = false;
        GameCanvas.closeDialog();
        StartScreen.getInstance().activate();
    }

    public final void clearInput() {
        usernameField.setText("");
        passwordField.setText("");
    }

    /** The server refused the log-in or the registration; reason is its message. */
    public static void onLoginFailed(String reason) {
        LoginScreen screen = getInstance();
        screen.registering = false;
        GameCanvas.closeDialog();
        if (GameCanvas.currentScreen != screen) {
            screen.open(screen.registerForm);
        }
        GameCanvas.showMessage(reason);
    }

    /** The server made the account: the form turns to log-in, keeping what was typed. */
    public static void onRegistered(String text) {
        LoginScreen screen = getInstance();
        screen.registering = false;
        GameCanvas.closeDialog();
        screen.open(false);
        GameCanvas.showMessage(text);
    }

    public final void update() {
    }

    private int fieldTop(int i) {
        return FarmBaseScreen.titleHeight + 20 + i * (FarmBaseScreen.rowHeight * 2 + 6);
    }

    public final void handleInput() {
        if (GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(8)) {
            selectedIndex = 1 - selectedIndex;
        }
        if (GameCanvas.pointerPressed && GameCanvas.pressY < GameCanvas.height - GameCanvas.softKeyHeight) {
            for (int i = 0; i < 2; i++) {
                if (GameCanvas.isPressedIn(0, fieldTop(i), GameCanvas.width, FarmBaseScreen.rowHeight * 2)) {
                    GameCanvas.pointerPressed = false;
                    selectedIndex = i;
                    edit(i);
                    return;
                }
            }
        }
        super.handleInput();
    }

    /** Opens the input dialog on field i; its OK copies the text back. */
    final void edit(int i) {
        InputField field = i == 0 ? usernameField : passwordField;
        GameCanvas.inputDialog.show(i == 0 ? "Tên đăng nhập:" : "Mật khẩu:", new EditFieldAction(this, i), i == 0 ? 0 : 2);
        GameCanvas.inputDialog.field.setText(field.getText());
        GameCanvas.dialog = GameCanvas.inputDialog;
    }

    final void submit(boolean register) {
        if (usernameField.getText().trim().length() == 0) {
            GameCanvas.showMessage("Bạn chưa nhập tên đăng nhập");
            return;
        }
        if (passwordField.getText().length() == 0) {
            GameCanvas.showMessage("Bạn chưa nhập mật khẩu");
            return;
        }
        if (register) {
            new RegisterCommand(this).execute();
        } else {
            registering = false;
            GameCanvas.showLoading("Đang đăng nhập");
            NetworkSender.getInstance().login(usernameField.getText().trim(), passwordField.getText());
        }
    }

    public final void paint(Graphics g) {
        ChoiceScreen.paintPlainBackground(g);
        GameCanvas.titleFont.drawString(g, registerForm ? "Đăng ký" : "Đăng nhập", GameCanvas.halfWidth, 10, 2);
        int w = GameCanvas.width * 3 / 4;
        int x = (GameCanvas.width - w) / 2;
        int rowH = FarmBaseScreen.rowHeight;
        for (int i = 0; i < 2; i++) {
            int y = fieldTop(i);
            GameCanvas.labelFont.drawString(g, i == 0 ? "Tên đăng nhập:" : "Mật khẩu:", x, y, 0);
            g.setColor(0xFFFFFF);
            g.fillRect(x, y + rowH, w, rowH - 2);
            g.setColor(i == selectedIndex ? 0xE43A00 : 0x652A04);
            g.drawRect(x, y + rowH, w - 1, rowH - 3);
            if (i == selectedIndex) {
                g.drawRect(x + 1, y + rowH + 1, w - 3, rowH - 5);
            }
            String text = usernameField.getText();
            if (i == 1) {
                StringBuffer stars = new StringBuffer();
                for (int k = passwordField.getText().length(); k > 0; k--) {
                    stars.append('*');
                }
                text = stars.toString();
            }
            GameCanvas.font.drawString(g, text, x + 4, y + rowH + (rowH - 2 - GameCanvas.font.getHeight()) / 2, 0);
        }
        super.paint(g);
    }

    /** Edits a field: index -1 opens the selected one, 0/1 copy the dialog text into that field. */
    static final class EditFieldAction implements Action {
        private final LoginScreen screen;
        private final int index;

        EditFieldAction(LoginScreen screen, int index) {
            this.screen = screen;
            this.index = index;
        }

        public final void execute() {
            if (index < 0) {
                screen.edit(screen.selectedIndex);
                return;
            }
            (index == 0 ? screen.usernameField : screen.passwordField).setText(GameCanvas.inputDialog.field.getText());
            GameCanvas.hideInput();
        }
    }

    static final class SubmitAction implements Action {
        private final LoginScreen screen;
        private final boolean register;

        SubmitAction(LoginScreen screen, boolean register) {
            this.screen = screen;
            this.register = register;
        }

        public final void execute() {
            screen.submit(register);
        }
    }

    static final class BackAction implements Action {
        public final void execute() {
            StartScreen.getInstance().activate();
        }
    }
}
