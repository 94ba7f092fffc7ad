package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The shared framed box with a title plate used by the settings dialog, the chat panel and the
 * message box. setup places it centred above the soft-key bar; style 2 marks a box whose title
 * switches between tabs (arrows beside the title).
 */
public final class DialogFrame {
    private static DialogFrame instance;

    public static int titleHeight = 20;
    /** Two frames of a left-pointing arrow (0 normal, 1 selected); transform 3 turns it right. */
    public static TileStrip arrowSprite = makeArrows();

    public int x;
    public int y;
    public int width;
    public int height;
    public int borderColor = 0xCC760F;
    public int titleColor = 0x652A04;
    public int fillColor = 0x3A2410;
    private String title = "";
    private int style;

    public static DialogFrame getInstance() {
        if (instance == null) {
            instance = new DialogFrame();
        }
        return instance;
    }

    public final void setup(String title, int w, int h, int style) {
        titleHeight = GameCanvas.titleFont.getHeight() + 6;
        if (w > GameCanvas.width) {
            w = GameCanvas.width;
        }
        this.width = w;
        this.height = h;
        this.style = style;
        this.title = title;
        x = (GameCanvas.width - w) / 2;
        y = (GameCanvas.height - GameCanvas.softKeyHeight - h) / 2;
        if (y < 0) {
            y = 0;
        }
    }

    public final void setTitle(String title, int style) {
        this.title = title;
        this.style = style;
    }

    public final void paint(Graphics g) {
        int plateW = GameCanvas.titleFont.stringWidth(title) + 20 * FarmBaseScreen.scale;
        if (plateW < 50 + 20 * FarmBaseScreen.scale) {
            plateW = 50 + 20 * FarmBaseScreen.scale;
        }
        drawBox(g, x, y, height, width, 0, 0, borderColor, plateW, titleHeight, 1, 1, titleColor, fillColor, title);
        if (style == 2) {
            int arrowY = y + (titleHeight - arrowSprite.frameHeight) / 2;
            arrowSprite.drawFrameSimple(1, x + (width - plateW) / 2 - arrowSprite.frameWidth - 2, arrowY, 0, g);
            arrowSprite.drawFrameSimple(1, x + (width + plateW) / 2 + 2, arrowY, 3, g);
        }
    }

    /**
     * Box of w by h at (x, y) filled with fillColor; frameStyle 1 draws a two-pixel border. The title
     * plate is titleW by titleH, centred at the top and moved by (titleX, titleY); titleStyle 1
     * gives it its own border.
     */
    public static void drawBox(Graphics g, int x, int y, int h, int w, int titleX, int titleY, int borderColor,
            int titleW, int titleH, int frameStyle, int titleStyle, int titleColor, int fillColor, String title) {
        g.setColor(fillColor);
        g.fillRect(x, y, w, h);
        if (frameStyle == 1) {
            g.setColor(borderColor);
            g.drawRect(x, y, w - 1, h - 1);
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
        if (titleW > w) {
            titleW = w;
        }
        int plateX = x + (w - titleW) / 2 + titleX;
        int plateY = y + titleY;
        g.setColor(titleColor);
        g.fillRect(plateX, plateY, titleW, titleH);
        if (titleStyle == 1) {
            g.setColor(borderColor);
            g.drawRect(plateX, plateY, titleW - 1, titleH - 1);
        }
        if (title != null) {
            GameCanvas.titleFont.drawString(g, title, plateX + titleW / 2,
                    plateY + (titleH - GameCanvas.titleFont.getHeight()) / 2, 2);
        }
    }

    public static void fillRect(int x, int y, int w, int h, int rgb, Graphics g) {
        Painter.fillRect(x, y, w, h, rgb, g);
    }

    private static TileStrip makeArrows() {
        int w = 5;
        int h = 9;
        int[] argb = new int[w * h * 2];
        for (int frame = 0; frame < 2; frame++) {
            int color = frame == 0 ? 0xFFC0A080 : 0xFFFFFF00;
            for (int r = 0; r < h; r++) {
                for (int c = 0; c < w; c++) {
                    int d = r - h / 2;
                    if (d < 0) {
                        d = -d;
                    }
                    argb[(frame * h + r) * w + c] = d <= c ? color : 0;
                }
            }
        }
        return new TileStrip(Image.createRGBImage(argb, w, h * 2, true), w, h);
    }
}
