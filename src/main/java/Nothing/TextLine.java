package Nothing;

/**
 * One laid-out line of the message box: text at (x, y) with alignment align (0 left, 1 right,
 * 2 centre). A text starting with '¶' is a coloured rule, one starting with 'Ę' uses the title font.
 */
final class TextLine {
    String text;
    int x;
    int y;
    int align;

    TextLine(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }
}
