package Nothing;

import java.util.Vector;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The canvas's message, confirm and loading dialog: a framed box of wrapped text over the screen.
 * A message has "OK", a confirm "Có" and "Không", a loading box has no keys.
 */
public final class MessageDialog extends FarmBaseScreen implements Action {
    private Vector lines = new Vector();
    private Action then;
    public boolean loading;

    public final void open(String text, Action then, boolean confirm) {
        this.then = then;
        loading = false;
        lines = GameCanvas.font.splitLines(text, GameCanvas.width - 30);
        if (confirm) {
            leftCommand = new Button("Có", this);
            centerCommand = null;
            rightCommand = new Button("Không", new CloseDialogAction());
        } else {
            leftCommand = null;
            centerCommand = new Button("OK", this);
            rightCommand = null;
        }
    }

    public final void openLoading(String text) {
        open(text, null, false);
        centerCommand = null;
        loading = true;
    }

    /** The dialog closes first, so the action may open the next one. */
    public final void execute() {
        GameCanvas.closeDialog();
        if (then != null) {
            then.execute();
        }
    }

    public final void paint(Graphics g) {
        int lineH = GameCanvas.font.getHeight() + 2;
        int h = lines.size() * lineH + 16;
        int w = GameCanvas.width - 20;
        int x = 10;
        int y = (GameCanvas.height - h) / 2;
        g.setColor(0xFFF1CC);
        g.fillRect(x, y, w, h);
        g.setColor(0xE43A00);
        g.drawRect(x, y, w - 1, h - 1);
        for (int i = 0; i < lines.size(); i++) {
            GameCanvas.font.drawString(g, (String) lines.elementAt(i), GameCanvas.halfWidth, y + 8 + i * lineH, 2);
        }
        super.paint(g);
    }

    /** Closes the dialog without running anything. */
    static final class CloseDialogAction implements Action {
        public final void execute() {
            GameCanvas.closeDialog();
        }
    }
}
