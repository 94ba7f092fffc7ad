/*
 * Wraps a phone font (proportional face, plain style, at the given size) together with a colour.
 * drawString turns the game's alignment code into a MIDP anchor before drawing. splitLines breaks
 * text into lines that fit a pixel width, and wrap returns those lines as an array.
 */
package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text style of the game: a phone font and a colour. Alignment 0 left, 1 right, 2 centre; the
 * y coordinate is the top of the text.
 */
public final class Font {
    private final javax.microedition.lcdui.Font face;
    public int color;

    public Font(int size, int color) {
        this.face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL,
                javax.microedition.lcdui.Font.STYLE_PLAIN, size);
        this.color = color;
    }

    public final int getHeight() {
        return face.getHeight();
    }

    public final int stringWidth(String s) {
        return face.stringWidth(s);
    }

    public final void drawString(Graphics g, String s, int x, int y, int align) {
        // Any align other than 1 or 2 draws left-aligned, not just 0.
        int anchor = align == 1 ? Graphics.TOP | Graphics.RIGHT
                : align == 2 ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
        g.setFont(face);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /** Breaks the text into lines no wider than maxWidth, at spaces where possible and at newlines. */
    public final Vector splitLines(String text, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        int length = text.length();
        while (start < length) {
            int newline = text.indexOf('\n', start);
            int end = newline < 0 ? length : newline;
            int cut = end;
            // Narrows the line until it fits, but never below one character, so a character wider
            // than maxWidth still becomes its own line and the loop always advances.
            while (cut > start + 1 && face.substringWidth(text, start, cut - start) > maxWidth) {
                int space = text.lastIndexOf(' ', cut - 1);
                // Breaks at the last space after start; with no such space it drops one character
                // at a time. Example: "ab cd" with room only for "ab" gives cut 2.
                cut = space > start ? space : cut - 1;
            }
            lines.addElement(text.substring(start, cut));
            // Skips the space the line broke at, so in that example the next line starts at "cd".
            start = cut < end && text.charAt(cut) == ' ' ? cut + 1 : cut;
            // The segment fitted whole up to a newline, so the newline is stepped over; a trailing
            // newline adds no empty line.
            if (cut == end && newline >= 0) {
                start = end + 1;
            }
        }
        // Empty text still yields one empty line.
        if (lines.size() == 0) {
            lines.addElement("");
        }
        return lines;
    }

    /**
     * Same lines as splitLines, copied into an array.
     */
    public final String[] wrap(String text, int maxWidth) {
        Vector lines = splitLines(text, maxWidth);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
