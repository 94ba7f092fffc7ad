/*
 * Shows one TaskInfo on a full-screen panel and reports it done when the centre "Xong" command
 * runs. open stores the task and the screen to return to. finish sends the request and then
 * reactivates that screen. paint lays out the name, hours, price and wrapped description from the
 * top down. The single instance is made lazily, so task and previous stay set between openings.
 */
package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/** Shows one task: name, duration, price and description; "Xong" returns to the screen before. */
public final class TaskScreen extends BaseScreen {
    private static TaskScreen instance;
    private TaskInfo task;
    private BaseScreen previous;

    public static TaskScreen getInstance() {
        if (instance == null) {
            instance = new TaskScreen();
        }
        return instance;
    }

    private TaskScreen() {
        this.centerCommand = new Button("Xong", new TaskFinishAction(this));
    }

    public final void open(TaskInfo task) {
        this.task = task;
        // Reopening while already shown keeps the earlier previous, so finish never returns to
        // this screen itself.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        activate();
    }

    /** "Xong": tells the server the task is done (request 52, kind 2, sent once only), then goes back. */
    public final void finish() {
        // With no task set, finish only goes back.
        if (this.task != null) {
            new SendRequestAction(this.task.id, (byte) 2, 0).execute();
        }
        if (this.previous != null) {
            this.previous.activate();
        }
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        g.setColor(0x652A04);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        if (this.task != null) {
            int y = 10;
            GameCanvas.titleFont.drawString(g, this.task.name, GameCanvas.halfWidth, y, 2);
            y += GameCanvas.titleFont.getHeight() + 8;
            GameCanvas.textFont.drawString(g, this.task.hours + " Giờ", 8, y, 0);
            y += FarmBaseScreen.lineHeight;
            GameCanvas.textFont.drawString(g, "Giá: " + GameCanvas.formatPrice(this.task.price[0], this.task.price[1], false), 8, y, 0);
            y += FarmBaseScreen.lineHeight;
            // Wraps to width minus 16, matching the 8 px margin on each side.
            java.util.Vector lines = GameCanvas.textFont.splitLines(this.task.description, GameCanvas.width - 16);
            for (int i = 0; i < lines.size(); i++) {
                GameCanvas.textFont.drawString(g, (String) lines.elementAt(i), 8, y, 0);
                y += FarmBaseScreen.lineHeight;
            }
        }
        // Base painting runs last, over the task text.
        super.paint(g);
    }
}
