package Nothing;

import java.util.Vector;

/**
 * "Menu" in the table lobby opens a popup with "Đến bàn số.." (go to a table by its number) and
 * "Vào bàn có mật khẩu" (join the selected table with a password); the rows run this action with
 * their kind.
 */
final class BoardMenuAction implements Action {
    private final BoardScreen screen;
    private final int kind;

    BoardMenuAction(BoardScreen screen) {
        this(screen, -1);
    }

    private BoardMenuAction(BoardScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    public final void execute() {
        if (this.kind == 0) {
            BoardScreen.showGoToTablePrompt(this.screen);
        } else if (this.kind == 1) {
            this.screen.onPasswordPrompt();
        } else {
            Vector rows = new Vector();
            rows.addElement(new Button("Đến bàn số..", new BoardMenuAction(this.screen, 0)));
            rows.addElement(new Button("Vào bàn có mật khẩu", new BoardMenuAction(this.screen, 1)));
            Nothing.main.GameCanvas.popupMenu.showList(rows, 0);
        }
    }
}
