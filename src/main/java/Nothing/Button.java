package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A soft key or menu row: a label and the action it runs. Subclasses paint an icon and update
 * the tooltip of the menu when they become the selected row.
 */
public class Button {
    public String label;
    public Action action;

    public Button(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    public void paintIcon(Graphics g, int x, int y) {
    }

    public void updateTooltip() {
    }
}
