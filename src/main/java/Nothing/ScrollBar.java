package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Thin vertical bar beside a scrolled view: its thumb shows which part of the content is seen.
 */
public final class ScrollBar {
    private static ScrollBar instance;
    private int viewHeight;
    private int contentHeight;
    private int scroll;

    public static ScrollBar getInstance() {
        if (instance == null) {
            instance = new ScrollBar();
        }
        return instance;
    }

    public final void setup(int viewHeight, int contentHeight, int scroll) {
        this.viewHeight = viewHeight;
        this.contentHeight = contentHeight;
        this.scroll = scroll;
    }

    public final void update(int scroll, int target) {
        this.scroll = scroll;
    }

    /** Draws the bar at x, from the top of the view down its height. */
    public final void paint(Graphics g, int x) {
        if (contentHeight <= viewHeight || contentHeight <= 0) {
            return;
        }
        g.setColor(0x652A04);
        g.fillRect(x, 0, 4, viewHeight);
        int thumbH = viewHeight * viewHeight / contentHeight;
        if (thumbH < 8) {
            thumbH = 8;
        }
        int shown = scroll;
        if (shown < 0) {
            shown = 0;
        }
        if (shown > contentHeight - viewHeight) {
            shown = contentHeight - viewHeight;
        }
        int thumbY = shown * (viewHeight - thumbH) / (contentHeight - viewHeight);
        g.setColor(0xFFC040);
        g.fillRect(x, thumbY, 4, thumbH);
    }
}
