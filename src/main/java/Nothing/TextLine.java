package Nothing;

/**
 * One laid-out line of the message box: text a at (s, t) with alignment c (0 left, 1 right,
 * 2 centre). A text starting with '¶' is a coloured rule, one starting with 'Ę' uses the title font.
 */
final class TextLine {
    String a;
    int s;
    int t;
    int c;

    TextLine(int x, int y, String text) {
        this.s = x;
        this.t = y;
        this.a = text;
    }
}
