package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A table room: the waiting room of one table (number, bet, seated players) painted over the
 * table lobby, and the turn HUD while a game runs. The game itself is drawn by the subclass.
 * Soft keys: left "Menu" (bet, players, password), right "Rời bàn" (leave the table).
 */
public abstract class TableScreen extends BaseScreen {
    /** Value of mode while a game runs; 0 while waiting. */
    public static int playingMode = 1;
    public static int turnSeconds = 30;
    public boolean playing;
    public Button menuButton;
    private Button leaveButton;
    public int currentTurn = -1;
    public long turnDeadline;
    public Vector messages = new Vector();
    private int messageTicks;
    public int tableNo;
    public int bet;
    /** Names of the seated players, in seat order. */
    public Vector players = new Vector();

    protected TableScreen() {
        this.menuButton = new Button("Menu", new SetupMenuAction(this));
        this.leaveButton = new Button("Rời bàn", new TableExitAction(this));
    }

    /** Opens the waiting room of a table the player has joined. */
    public void enter(int tableNo, int bet, Vector playerNames) {
        this.tableNo = tableNo;
        this.bet = bet;
        setPlayers(playerNames);
        this.playing = false;
        this.mode = 0;
        this.currentTurn = -1;
        this.messages.removeAllElements();
        this.messageTicks = 0;
        // the wood tile of the game board's background is loaded with the lobby images
        BoardScreen.loadImages();
        if (GameCanvas.currentScreen != this) {
            GameCanvas.backgroundScreen = GameCanvas.currentScreen;
        }
        this.leftCommand = this.menuButton;
        this.centerCommand = null;
        this.rightCommand = this.leaveButton;
        activate();
    }

    public void setPlayers(Vector playerNames) {
        this.players = playerNames != null ? playerNames : new Vector();
    }

    /** The game is over: back to the waiting room with a closing message. */
    public void endGame(String text) {
        this.playing = false;
        this.mode = 0;
        this.currentTurn = -1;
        this.leftCommand = this.menuButton;
        this.centerCommand = null;
        addMessage(text, 100, 0xFFFF00);
    }

    /** Shows a line for the given number of frames; the last three lines are kept (color: unused by the game font). */
    public void addMessage(String text, int ticks, int color) {
        this.messages.addElement(text);
        while (this.messages.size() > 3) {
            this.messages.removeElementAt(0);
        }
        this.messageTicks = ticks;
    }

    /** Leaves the table and goes back to the table lobby. */
    public void onExit() {
        this.playing = false;
        this.mode = 0;
        NetworkSender.getInstance().leaveTable();
        if (GameCanvas.backgroundScreen != null && GameCanvas.backgroundScreen != this) {
            GameCanvas.backgroundScreen.activate();
        }
    }

    public void update() {
        if (this.messageTicks > 0) {
            --this.messageTicks;
        }
    }

    public static void askPlayerCount() {
        GameCanvas.inputDialog.show("Số người chơi:", new TableOptionAction(1), 1);
        GameCanvas.dialog = GameCanvas.inputDialog;
    }

    public static void askPassword() {
        GameCanvas.inputDialog.show("Mật khẩu bàn:", new TableOptionAction(2), 2);
        GameCanvas.dialog = GameCanvas.inputDialog;
    }

    /** Title of the table and its bet, with the waiting line. */
    public void paintLobby(Graphics g) {
        GameCanvas.resetGraphics(g);
        int w = GameCanvas.width - 40;
        int h = 60 + 16 * 4;
        int x = 20;
        int y = GameCanvas.halfHeight - h / 2;
        GameCanvas.popupFrame.draw(g, x, y, w, h);
        GameCanvas.titleFont.drawString(g, "Bàn số " + this.tableNo, GameCanvas.halfWidth, y + 6, 2);
        GameCanvas.smallFont.drawString(g, "Tiền cược: " + this.bet, GameCanvas.halfWidth, y + 28, 2);
        GameCanvas.smallFont.drawString(g, "Đang chờ người chơi...", GameCanvas.halfWidth, y + h - 18, 2);
        paintMessages(g);
    }

    /** The seated players under the title. */
    public void paintSeats(Graphics g) {
        GameCanvas.resetGraphics(g);
        int y = GameCanvas.halfHeight - 62 + 48;
        for (int i = 0; i < this.players.size() && i < 4; ++i) {
            GameCanvas.smallFont.drawString(g, (i + 1) + ". " + this.players.elementAt(i), 32, y + i * 16, 0);
        }
    }

    /** Whose turn it is and the seconds left, then the messages. */
    public void paintHud(Graphics g) {
        GameCanvas.resetGraphics(g);
        long left = (this.turnDeadline - System.currentTimeMillis()) / 1000;
        if (left < 0) {
            left = 0;
        }
        String turn;
        if (this.currentTurn == -1) {
            turn = "Đang chờ...";
        } else if (this.currentTurn == Nothing.main.GameMidlet.player.charId) {
            turn = "Lượt của bạn";
        } else {
            turn = "Lượt đối thủ";
        }
        GameCanvas.smallFont.drawString(g, turn, 4, 3, 0);
        GameCanvas.smallFont.drawString(g, left + "s", GameCanvas.width - 4, 3, 1);
        paintMessages(g);
    }

    private void paintMessages(Graphics g) {
        if (this.messageTicks <= 0) {
            return;
        }
        int y = GameCanvas.height - GameCanvas.softKeyHeight - 4 - FarmBaseScreen.lineHeight;
        for (int i = this.messages.size() - 1; i >= 0; --i) {
            GameCanvas.smallFont.drawString(g, (String) this.messages.elementAt(i), 10, y, 0);
            y -= FarmBaseScreen.lineHeight;
        }
    }
}
