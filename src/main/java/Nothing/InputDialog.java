/*
 * Shows a framed box of one or more InputFields above the soft keys and routes keys, taps and
 * painting to them. Both show overloads set the fields, the box geometry and the soft keys before
 * anything else runs. The one-prompt overload reuses the public field and also sets
 * GameCanvas.inputActive, which the form overload leaves alone. The up and down codes move focus,
 * any other key goes to the focused field, and a tap focuses the field under it. Every handler
 * returns early while no fields have been shown.
 */
package Nothing;

import Nothing.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Text entry box: one prompt with one field (show(prompt, ok, mode), the canvas's inputDialog),
 * or a form of labelled fields with a done key (show(fields, title, labels, done)). Up/down move
 * between fields, typed keys go to the focused one, a tap on a field focuses it.
 */
public final class InputDialog extends FarmBaseScreen {
    /**
     * Created lazily by getInstance and reused, so the public field and the Close button carry
     * over from one show to the next.
     */
    private static InputDialog instance;

    /** The field of the one-prompt form. */
    public InputField field = new InputField();
    private InputField[] fields;
    private String[] labels;
    private String title = "";
    private int focus;
    private int boxX, boxY, boxW, boxH;
    private Button closeButton = new Button("Đóng", new CloseOverlayAction(this));

    public static InputDialog getInstance() {
        if (instance == null) {
            instance = new InputDialog();
        }
        return instance;
    }

    /** Asks for one value; ok runs on the centre key. Mode 0 text, 1 digits, 2 password. */
    public final void show(String prompt, Action ok, int mode) {
        // init empties the shared field before setMode picks its character set, so text from the
        // previous prompt never shows.
        field.init();
        field.setMode(mode);
        InputField[] one = {field};
        show(one, prompt, null, new Button("OK", ok));
        GameCanvas.inputActive = true;
    }

    public final void show(InputField[] fields, String title, String[] labels, Button done) {
        this.fields = fields;
        this.title = title;
        this.labels = labels;
        focus = 0;
        // The focus starts on the last field that is already focused, or on 0 when none is.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isFocused()) {
                focus = i;
            }
        }
        centerCommand = done;
        leftCommand = closeButton;
        // layout must run first, because setFocus and paint rely on the positions it gives the
        // fields.
        layout();
        setFocus(focus);
    }

    private void layout() {
        // Label rows take space only when labels are given. For example, a screen 240 wide at
        // scale 1 gives 220, which is capped to 200, so boxX is 20.
        int labelH = labels != null ? GameCanvas.font.getHeight() + 2 : 0;
        boxW = GameCanvas.width - 20;
        if (boxW > 200 * scale) {
            boxW = 200 * scale;
        }
        boxH = GameCanvas.titleFont.getHeight() + 12;
        for (int i = 0; i < fields.length; i++) {
            // Each field adds its label row, its own height and a 6-pixel gap below the title
            // strip.
            boxH += labelH + fields[i].height + 6;
        }
        boxX = (GameCanvas.width - boxW) / 2;
        boxY = (GameCanvas.height - GameCanvas.softKeyHeight - boxH) / 2;
        int rowY = boxY + GameCanvas.titleFont.getHeight() + 8;
        for (int i = 0; i < fields.length; i++) {
            rowY += labelH;
            fields[i].x = boxX + 10;
            fields[i].y = rowY;
            fields[i].width = boxW - 20;
            rowY += fields[i].height + 6;
        }
    }

    /**
     * Besides moving the highlight, setFocused ends any multi-tap cycle, and the right soft key
     * becomes the focused field's delete button.
     */
    private void setFocus(int index) {
        focus = index;
        for (int i = 0; i < fields.length; i++) {
            fields[i].setFocused(i == focus);
        }
        rightCommand = fields[focus].command;
    }

    public final void onKey(int keyCode) {
        if (fields == null) {
            return;
        }
        if (keyCode == -1 || keyCode == -2) {
            // -1 moves up and -2 moves down. Moves past either end are ignored, not wrapped.
            int next = focus + (keyCode == -1 ? -1 : 1);
            if (next >= 0 && next < fields.length) {
                setFocus(next);
            }
            return;
        }
        fields[focus].keyPressed(keyCode);
    }

    public final void handleInput() {
        if (fields == null) {
            return;
        }
        for (int i = 0; i < fields.length; i++) {
            // update ends a multi-tap letter after a second without presses.
            fields[i].update();
            if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(fields[i].x, fields[i].y, fields[i].width, fields[i].height)) {
                // The tap is consumed so that super.handleInput does not act on it as well.
                GameCanvas.pointerPressed = false;
                setFocus(i);
            }
        }
        super.handleInput();
    }

    public final void paint(Graphics g) {
        if (fields == null) {
            return;
        }
        DialogFrame.drawBox(g, boxX, boxY, boxH, boxW, 0, 0, 0xCC760F, boxW, GameCanvas.titleFont.getHeight() + 6,
                1, 1, 0x652A04, 0xF7E7C4, title);
        if (labels != null) {
            // Labels are drawn in the row that layout reserved above each field. Extra fields
            // without a label get none.
            for (int i = 0; i < fields.length && i < labels.length; i++) {
                GameCanvas.font.drawString(g, labels[i], fields[i].x, fields[i].y - GameCanvas.font.getHeight() - 2, 0);
            }
        }
        for (int i = 0; i < fields.length; i++) {
            fields[i].paint(g);
        }
        super.paint(g);
    }
}
