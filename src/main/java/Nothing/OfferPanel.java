package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Popup with an offer from the server: its text and its two prices (costs[0] in xu, costs[1] in
 * lượng). The centre key accepts it, paying in lượng.
 */
public final class OfferPanel extends FarmBaseScreen {
    private static OfferPanel instance;
    public int[] costs = new int[2];
    public int targetId;
    private String[] lines = new String[0];

    public static OfferPanel getInstance() {
        if (instance == null) {
            instance = new OfferPanel();
        }
        return instance;
    }

    private OfferPanel() {
        leftCommand = new Button("Đóng", new CloseOverlayAction(this));
        centerCommand = new Button("Đồng ý", new ConfirmAction(this));
    }

    /** Shows the offer for targetId over the current screen. */
    public final void open(int targetId, String text, int[] costs) {
        this.targetId = targetId;
        this.costs = costs;
        lines = GameCanvas.font.wrap(text + "\n" + costs[1] + " lượng", GameCanvas.width - 40);
        GameCanvas.popup = this;
    }

    public final void paint(Graphics g) {
        int lineH = GameCanvas.font.getHeight() + 2;
        int w = GameCanvas.width - 20;
        int h = DialogFrame.titleHeight + lines.length * lineH + 16;
        int x = 10;
        int y = (GameCanvas.height - GameCanvas.softKeyHeight - h) / 2;
        DialogFrame.drawBox(g, x, y, h, w, 0, 0, 0xCC760F, w / 2, DialogFrame.titleHeight, 1, 1, 0x652A04, 0xF7E7C4, "");
        for (int i = 0; i < lines.length; i++) {
            GameCanvas.font.drawString(g, lines[i], GameCanvas.halfWidth, y + DialogFrame.titleHeight + 8 + i * lineH, 2);
        }
        super.paint(g);
    }
}
