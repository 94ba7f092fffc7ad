package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * One editable line of text typed on the keypad. Keys 2-9 cycle their letters when pressed again
 * within a second (multi-tap), 0 gives a space, 1 and '*' give signs, '#' switches between
 * lower case, upper case and digits. Mode 1 takes digits only, mode 2 shows the text as stars.
 * A key taken as text is consumed, so it does not also act as a game key.
 */
public final class InputField {
    private static final String[] KEY_CHARS = {" 0", ".,?!1@-_", "abc2", "def3", "ghi4", "jkl5", "mno6",
            "pqrs7", "tuv8", "wxyz9", "*+-/=()<>:;'\"%&"};
    private static final String[] CASE_NAMES = {"abc", "ABC", "123"};

    public int x;
    public int y;
    public int width = 100;
    public int height = 20;
    public boolean bordered = true;
    /** The "Xóa" soft key of the field: removes the last character. */
    public Button command;

    private String text = "";
    private boolean focused;
    private boolean locked;
    private int mode;
    private int caseMode;
    private int lastKey = -1;
    private int tapIndex;
    private long lastTapTime;
    private int maxLength = 100;

    public InputField() {
        command = new Button("Xóa", new DeleteCharAction(this));
        if (GameCanvas.font != null) {
            height = GameCanvas.font.getHeight() + 6;
        }
    }

    /** Starts a fresh edit: empty text, no letter being cycled, the height of the current font. */
    public final void init() {
        text = "";
        lastKey = -1;
        locked = false;
        if (GameCanvas.font != null) {
            height = GameCanvas.font.getHeight() + 6;
        }
    }

    /** 0 text, 1 digits only, 2 password (shown as stars). */
    public final void setMode(int mode) {
        this.mode = mode;
        caseMode = mode == 1 ? 2 : 0;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
        lastKey = -1;
    }

    public final boolean isFocused() {
        return focused;
    }

    /**
     * A locked field has finished its edit: the next key starts a new character instead of cycling
     * the last one, and '#' and the clear key are ignored until a character is typed.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
        lastKey = -1;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
        lastKey = -1;
    }

    public final void clear() {
        setText("");
    }

    /** The clear-key edit: drops the last character (the one being cycled, if any). */
    public final void deleteLastChar() {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        lastKey = -1;
    }

    /** Ends the letter being cycled once a second has passed without another press. */
    public final void update() {
        if (lastKey >= 0 && System.currentTimeMillis() - lastTapTime > 1000L) {
            lastKey = -1;
        }
    }

    /** Takes a key code as the canvas gets it (digits 48-57, '*' 42, '#' 35, clear -8). */
    public final void keyPressed(int keyCode) {
        int key = -1;
        if (keyCode >= 48 && keyCode <= 57) {
            key = keyCode - 48;
        } else if (keyCode == 42) {
            key = 10;
        } else if (keyCode == 35) {
            if (!locked && mode != 1) {
                caseMode = (caseMode + 1) % 3;
                lastKey = -1;
                GameCanvas.resetKeys();
            }
            return;
        } else if (keyCode == -8) {
            if (!locked) {
                deleteLastChar();
            }
            return;
        }
        if (key < 0) {
            return;
        }
        locked = false;
        long now = System.currentTimeMillis();
        if (caseMode == 2 && key < 10) {
            append(String.valueOf((char) ('0' + key)));
        } else if (key == lastKey && now - lastTapTime < 1000L && text.length() > 0) {
            String chars = KEY_CHARS[key];
            tapIndex = (tapIndex + 1) % chars.length();
            text = text.substring(0, text.length() - 1) + caseOf(chars.charAt(tapIndex));
        } else {
            tapIndex = 0;
            if (append(String.valueOf(caseOf(KEY_CHARS[key].charAt(0))))) {
                lastKey = key;
            }
        }
        lastTapTime = now;
        GameCanvas.resetKeys();
    }

    private boolean append(String s) {
        lastKey = -1;
        if (text.length() >= maxLength) {
            return false;
        }
        text += s;
        return true;
    }

    private char caseOf(char c) {
        return caseMode == 1 ? Character.toUpperCase(c) : c;
    }

    public final void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        if (bordered) {
            g.setColor(0xFFFFFF);
            g.fillRect(x, y, width, height);
            g.setColor(focused ? 0xCC760F : 0x652A04);
            g.drawRect(x, y, width - 1, height - 1);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(x, y, width, height);
        }
        String shown = text;
        if (mode == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        Font f = GameCanvas.font;
        int textW = f.stringWidth(shown);
        int room = width - 8;
        int textX = x + 4;
        if (textW > room) {
            textX -= textW - room;
        }
        g.clipRect(x + 2, y, width - 4, height);
        f.drawString(g, shown, textX, y + (height - f.getHeight()) / 2, 0);
        if (focused && (GameCanvas.tick / 4) % 2 == 0) {
            g.setColor(0);
            int caretX = textX + textW + 1;
            g.drawLine(caretX, y + 3, caretX, y + height - 4);
        }
        g.setClip(clipX, clipY, clipW, clipH);
        if (focused && mode != 2) {
            GameCanvas.smallFont.drawString(g, CASE_NAMES[caseMode], x + width - 2, y - GameCanvas.smallFont.getHeight(), 1);
        }
    }
}
