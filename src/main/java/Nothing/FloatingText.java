package Nothing;

import javax.microedition.lcdui.Image;

public final class FloatingText {

    public String text;
    public int age;
    public int x;
    public int y;
    public int color;
    public byte kind;
    public boolean isText;
    public Image icon;
    public byte style;

    /**
     * Numeric form: positives get a leading plus, negatives keep their minus, and zero shows no
     * text. For example, 5 gives "+5" and -3 gives "-3"; age stays 0.
     */
    public FloatingText(int x, int y, int val, Image icon, int color) {
        this.text = "";
        this.isText = false;
        this.style = -1;
        this.color = color;
        this.kind = -1;
        this.x = x;
        this.y = y;

        if (val > 0) {
            this.text = "+";
        }

        this.text = this.text + val;

        if (val == 0) {
            this.text = "";
        }

        this.icon = icon;
        this.isText = false;
        this.style = -1;
    }

    /**
     * Text form sets isText true and keeps style only as a byte, so 300 is stored as 44.
     */
    public FloatingText(int x, int y, String text, int style, int color) {
        this.text = "";
        this.isText = false;
        this.style = -1;
        this.color = color;
        this.kind = -1;
        this.x = x;
        this.y = y;
        this.text = text;
        this.age = 0;
        this.isText = true;
        this.style = (byte) style;
    }
}
