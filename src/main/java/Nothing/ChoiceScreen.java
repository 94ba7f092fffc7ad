package Nothing;

import java.util.Vector;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen with a title and a list of rows (Buttons). Keys 2/8 move the selection, 5 or
 * "Chọn" runs the selected row, a tap selects a row and a second tap on it runs it. Base of the
 * start screen and of the city list.
 */
public abstract class ChoiceScreen extends BaseScreen {
    public String title;
    public Vector items = new Vector();
    private final Button chooseButton = new Button("Chọn", new ChooseRowAction(this));

    protected ChoiceScreen(String title) {
        this.title = title;
        centerCommand = chooseButton;
    }

    public void update() {
    }

    /** Top of the first row. */
    protected final int listTop() {
        return FarmBaseScreen.titleHeight + 20;
    }

    public final void runSelected() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            Button b = (Button) items.elementAt(selectedIndex);
            if (b.action != null) {
                b.action.execute();
            }
        }
    }

    public void handleInput() {
        int n = items.size();
        if (n > 0) {
            if (GameCanvas.isKeyPressed(2)) {
                selectedIndex = (selectedIndex + n - 1) % n;
            } else if (GameCanvas.isKeyPressed(8)) {
                selectedIndex = (selectedIndex + 1) % n;
            }
            if (GameCanvas.pointerPressed && GameCanvas.pressY < GameCanvas.height - GameCanvas.softKeyHeight) {
                int row = (GameCanvas.pressY - listTop()) / FarmBaseScreen.rowHeight;
                if (GameCanvas.pressY >= listTop() && row < n) {
                    GameCanvas.pointerPressed = false;
                    if (row == selectedIndex) {
                        runSelected();
                        return;
                    }
                    selectedIndex = row;
                }
            }
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        paintPlainBackground(g);
        GameCanvas.titleFont.drawString(g, title, GameCanvas.halfWidth, 10, 2);
        int rowH = FarmBaseScreen.rowHeight;
        int top = listTop();
        int w = GameCanvas.width * 3 / 4;
        int x = (GameCanvas.width - w) / 2;
        for (int i = 0; i < items.size(); i++) {
            int y = top + i * rowH;
            if (i == selectedIndex) {
                g.setColor(0xCC760F);
                g.fillRect(x, y, w, rowH - 2);
            } else {
                g.setColor(0x652A04);
                g.fillRect(x, y, w, rowH - 2);
            }
            GameCanvas.menuFont.drawString(g, ((Button) items.elementAt(i)).label, GameCanvas.halfWidth, y + (rowH - 2 - GameCanvas.menuFont.getHeight()) / 2, 2);
        }
        paintExtra(g, top + items.size() * rowH + 10);
        super.paint(g);
    }

    /** Flat background (the tiled one needs ongame.av, which is loaded later). */
    static void paintPlainBackground(Graphics g) {
        g.setColor(0x8C6238);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(0x652A04);
        g.fillRect(0, 0, GameCanvas.width, FarmBaseScreen.titleHeight + 12);
    }

    /** Room for a status line under the rows. */
    protected void paintExtra(Graphics g, int y) {
    }

    /** "Chọn": runs the selected row. */
    static final class ChooseRowAction implements Action {
        private final ChoiceScreen screen;

        ChooseRowAction(ChoiceScreen screen) {
            this.screen = screen;
        }

        public final void execute() {
            screen.runSelected();
        }
    }
}
