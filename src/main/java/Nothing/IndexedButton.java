package Nothing;

import javax.microedition.lcdui.Graphics;

/** A card of the card grid: its icon is the icon with the given index, centred on the point. */
final class IndexedButton extends Button {
    private final int index;

    IndexedButton(String label, Action action, int index) {
        super(label, action);
        this.index = index;
    }

    public final void paintIcon(Graphics g, int x, int y) {
        ImageUtil.drawIcon(g, this.index, x, y, 3);
    }
}
