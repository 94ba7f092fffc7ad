package Nothing;

import javax.microedition.lcdui.Image;

public final class FloatingText {

    public String text;
    public int value;
    public int x;
    public int y;
    public int color;
    public byte kind;
    public boolean isNegative;
    public Image icon;
    public byte extra;

    /**
     * Numeric form: positives get a leading plus, negatives keep their minus, and zero shows no
     * text. For example, 5 gives "+5" and -3 gives "-3"; value stays 0.
     */
    public FloatingText(int x, int y, int val, Image icon, int color) {
        this.text = "";
        this.isNegative = false;
        this.extra = -1;
        this.color = color;
        this.kind = -1;
        this.x = x;
        this.y = y;

        if (val > 0) {
            this.text = "+";
        }

        String str = this.text;
        StringBuffer sb = new StringBuffer(str);
        str = String.valueOf(val);
        str = sb.append(str).toString();
        this.text = str;

        if (val == 0) {
            this.text = "";
        }

        this.icon = icon;
        this.isNegative = false;
        this.extra = -1;
    }

    /**
     * Text form sets isNegative true and keeps extra only as a byte, so 300 is stored as 44.
     */
    public FloatingText(int x, int y, String text, int extra, int color) {
        this.text = "";
        this.isNegative = false;
        this.extra = -1;
        this.color = color;
        this.kind = -1;
        this.x = x;
        this.y = y;
        this.text = text;
        this.value = 0;
        this.isNegative = true;
        this.extra = (byte) extra;
    }
}
