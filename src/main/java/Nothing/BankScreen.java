/*
 * A single shared bank dialog is drawn over the screen that opened it. It shows coin rows (tab 0)
 * or two fixed options (tab 1), can flip to an account summary page, and can show a two-field
 * money form. enter() calls loadLayout, which sizes the DialogFrame and gives the row area to the
 * shared GameCanvas.scroller; paint then shifts rows by Viewport.scrollY. Each update() ticks the
 * parent screen, slides the selected label sideways and reassigns the soft keys from mode,
 * detailOpen and serverType. Any soft-key change made elsewhere therefore lasts only until the
 * next frame.
 */
package Nothing;

import Nothing.main.GameMidlet;
import Nothing.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BankScreen extends BaseScreen {
    /**
     * Created on the first getInstance call; the same object, with its items and tab, is reused
     * each time the bank opens.
     */
    private static BankScreen instance;
    /**
     * ListEntry rows painted on tab 0; layoutItems does nothing while this is null.
     */
    Vector items;
    /**
     * 0 paints items and 1 paints the two Texts.bankOptions rows; loadLayout sets 1 only when
     * serverType is 25.
     */
    public int tabIndex = 0;
    /**
     * 0 shows the list page and 1 the account summary; only toggleMode and enter change it.
     */
    private int mode = 0;
    BaseScreen parentScreen;
    private Button depositButton;
    private Button chooseButton;
    Button closeButton;
    /**
     * When true, paint draws only the two input fields, and keys go to whichever one has focus.
     */
    boolean detailOpen = false;
    /**
     * Placed by loadLayout in screen-centre coordinates; drawMoney and the form key handling use
     * both fields without a null check.
     */
    InputField ownerButton;
    InputField memberButton;
    Image coinImage;
    int originX;
    int originY;
    int width;
    int height;
    private int rowHeight;
    /**
     * Horizontal pixel shift of the selected label only; it never rises above 1 and falls back to
     * 0 when the label fits.
     */
    int scrollOffset;
    private int scrollDirection;

    public static BankScreen getInstance() {
        if (instance == null) {
            instance = new BankScreen();
        }
        return instance;
    }

    /**
     * Returns to the list page with the first row selected. It stores parent so paint and update
     * can draw and tick that screen underneath.
     */
    public final void enter(BaseScreen parent) {
        loadLayout();
        this.mode = 0;
        this.selectedIndex = 0;
        this.parentScreen = parent;
        this.detailOpen = false;
        super.activate();
    }

    /** Back from a store opened here: the rows take the shared scroller again. */
    public final void activate() {
        super.activate();
        layoutItems();
    }

    /**
     * The coin image is read from the packed file once and then kept, and the loader is disposed
     * right away. The title and tabIndex both follow serverType.
     */
    public final void loadLayout() {
        if (this.coinImage == null) {
            PackedImageLoader.load("/farm.av");
            this.coinImage = PackedImageLoader.getImage("coin");
            PackedImageLoader.dispose();
        }
        String title = null;
        if (GameState.serverType == 25) {
            this.tabIndex = 1;
            title = Texts.bankTitles[1];
        } else {
            title = Texts.bankTitles[0];
            this.tabIndex = 0;
        }
        // The size comes first; the frame is opened with it before computeLayout reads its top for originY.
        this.computeLayout();
        DialogFrame.getInstance().setup(title, this.width, this.height, 2);
        this.computeLayout();
        if (this.ownerButton != null) {
            // Both fields sit at halfWidth - 50; the owner field is at halfHeight - 20 and the
            // member field 45 pixels lower, at halfHeight + 25.
            this.ownerButton.x = GameCanvas.halfWidth - 70 + 20;
            this.ownerButton.y = GameCanvas.halfHeight - 60 + 40;
            this.memberButton.x = GameCanvas.halfWidth - 70 + 20;
            this.memberButton.y = GameCanvas.halfHeight - 60 + 85;
        }
    }

    /**
     * Picking the already selected row again with force set runs the centre command, or the left
     * one when there is no centre command, before the base class records the index.
     */
    public final void setSelectedIndex(int i, boolean force) {
        if (force && this.selectedIndex == i) {
            if (this.centerCommand != null) {
                this.centerCommand.action.execute();
            } else if (super.leftCommand != null) {
                super.leftCommand.action.execute();
            }
        }
        super.setSelectedIndex(i, force);
    }

    /**
     * The deposit and choose buttons share one BankSelectAction, so either soft key does the same
     * thing; update decides which one is shown.
     */
    public BankScreen() {
        this.scrollOffset = 0;
        this.scrollDirection = -1;

        BankSelectAction depositAction = new BankSelectAction(this);
        this.depositButton = new Button("Nạp tiền", depositAction);
        super.leftCommand = this.depositButton;

        this.chooseButton = new Button("Chọn", depositAction);
        this.centerCommand = this.chooseButton;

        this.closeButton = new Button("Đóng", new BankCloseAction(this));
        super.rightCommand = this.closeButton;
    }

    /**
     * Drawing order is backdrop, parent background, frame, page content, and last the base class
     * soft keys on top.
     */
    public final void paint(Graphics graphics) {
        GameCanvas.paintBackdrop(graphics);
        if (this.parentScreen != null) {
            this.parentScreen.paintBackground(graphics);
        }
        DialogFrame.getInstance().paint(graphics);

        if (this.detailOpen) {
            drawMoney(graphics);
        } else {
            // Moves the origin to the top of the content area below the title bar. The clip height
            // leaves out the title and both paddings.
            graphics.translate(0, this.originY + DialogFrame.titleHeight + FarmBaseScreen.padding);

            graphics.setClip(this.originX + 5, 0, this.width - 10,
                    DialogFrame.getInstance().height - DialogFrame.titleHeight - 2 * FarmBaseScreen.padding);

            if (this.mode == 1) {
                int centerX = this.originX + this.width / 2;
                // Splits the content height (height less title, plus twice the padding) into five
                // bands; the four summary lines sit at the centres of the first four.
                int rowH = (this.height - DialogFrame.titleHeight + (FarmBaseScreen.padding << 1)) / 5;

                GameCanvas.infoFont.drawString(graphics, "Tên: " + GameMidlet.player.name, centerX, rowH / 2, 2);
                GameCanvas.infoFont.drawString(graphics, "TK Chính: " + GameMidlet.player.money[1], centerX, rowH / 2 + rowH, 2);
                GameCanvas.infoFont.drawString(graphics, GameMidlet.player.money[2] + " lượng", centerX, rowH / 2 + rowH * 2, 2);
                // The status line is left out while money[1] equals 500000.
                if (GameMidlet.player.money[1] != 500000) {
                    GameCanvas.infoFont.drawString(graphics, AccountInfo.getStatusLine(), centerX, rowH / 2 + rowH * 3, 2);
                }
            } else {
                // Rows are laid out at y = index * rowHeight and shifted up by the scroller's
                // offset.
                graphics.translate(0, -Viewport.scrollY);
                if (this.tabIndex == 0) {
                    this.paintItems(graphics);
                } else {
                    this.paintChoices(graphics);
                }
            }
        }

        super.paint(graphics);
    }

    /**
     * The scroll range is the number of rows times rowHeight, and the item count is the row count;
     * for example 6 rows of 20 px give 120 and 6. When serverType is 25, both are fixed at two
     * rows to match paintChoices.
     */
    final void layoutItems() {
        if (this.items == null) {
            return;
        }
        int rangeHeight = this.items.size() * this.rowHeight;
        int viewportHeight = this.items.size();

        if (GameState.serverType == 25) {
            rangeHeight = this.rowHeight * 2;
            viewportHeight = 2;
        }

        // The visible height passed here is the panel height less the title, two paddings and 10
        // more pixels.
        GameCanvas.scroller.setBounds(
            this.originX,
            this.originY + DialogFrame.titleHeight + FarmBaseScreen.padding,
            this.width,
            this.rowHeight,
            this.width,
            rangeHeight,
            this.width,
            this.height - (DialogFrame.titleHeight + 2 * FarmBaseScreen.padding + 10),
            viewportHeight
        );
    }

    /**
     * Size scales with FarmBaseScreen.scale (scale 2 gives 280x260). scaleMode 1 overrides this
     * with 170x180. The panel is centred on centerX.
     */
    final void computeLayout() {
        // At scale 1 this gives 140x140. layoutItems is rerun at the end so the scroller follows
        // the new size.
        this.width = 140 * FarmBaseScreen.scale;
        this.height = 120 * FarmBaseScreen.scale + 20;
        this.rowHeight = BaseScreen.itemHeight;

        if (GameCanvas.scaleMode == 1) {
            this.width = 170;
            this.height = 180;
        }

        this.originX = GameCanvas.halfWidth - this.width / 2;
        this.originY = DialogFrame.getInstance().y;
        this.layoutItems();
    }

    /**
     * Each label is drawn 10 * scale pixels left of its field and one font line plus 2 pixels
     * above it.
     */
    private void drawMoney(Graphics graphics) {
        GameCanvas.paintBackdrop(graphics);
        graphics.translate(this.originX, this.originY);
        GameCanvas.paintBackdrop(graphics);
        GameCanvas.font.drawString(graphics, Texts.bankLabels[2], ownerButton.x - 10 * FarmBaseScreen.scale, ownerButton.y - FarmBaseScreen.fontHeight - 2, 0);
        GameCanvas.font.drawString(graphics, Texts.bankLabels[3], memberButton.x - 10 * FarmBaseScreen.scale, memberButton.y - FarmBaseScreen.fontHeight - 2, 0);
        ownerButton.paint(graphics);
        memberButton.paint(graphics);
    }

    /**
     * Always exactly two rows. The highlight is skipped while hideSelection is set, and only the
     * selected label shifts by scrollOffset.
     */
    private void paintChoices(Graphics graphics) {
        for (int i = 0; i < 2; i++) {
            if (!this.hideSelection && i == this.selectedIndex) {
                Painter.fillSelection(graphics, this.originX + 3 * FarmBaseScreen.scale, i * this.rowHeight + 5, this.width - 6 * FarmBaseScreen.scale, this.rowHeight);
            }

            GameCanvas.font.drawString(
                graphics,
                Texts.bankOptions[i],
                this.originX + 10 + (this.selectedIndex == i ? this.scrollOffset : 0),
                i * this.rowHeight + 5 + this.rowHeight / 2 - FarmBaseScreen.fontHeight / 2,
                0
            );
        }
    }

    private void paintItems(Graphics graphics) {
        // A coin column of image width plus 14 pixels; the highlight, the text clip and the text
        // all start past it.
        int coinWidth = this.coinImage.getWidth() + 14;
        int clipWidth = this.width - coinWidth - 2;
        int clipHeight = this.height - (DialogFrame.titleHeight + 2 * FarmBaseScreen.padding);

        int itemCount = this.items.size();

        // The coins are drawn in a first pass with no row clip; the second pass sets the text clip
        // for each row.
        for (int i = 0; i < itemCount; i++) {
            graphics.drawImage(
                this.coinImage,
                this.originX + coinWidth / 2,
                i * this.rowHeight + this.rowHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER
            );
        }

        for (int i = 0; i < itemCount; i++) {
            ListEntry item = (ListEntry) this.items.elementAt(i);

            // The clip top is Viewport.scrollY because the canvas was already shifted up by that
            // amount, so the clip stays at the top of the content area.
            graphics.setClip(this.originX + coinWidth - 3, Viewport.scrollY, clipWidth, clipHeight);

            if (i == this.selectedIndex && !this.hideSelection) {
                int selectWidth = this.width - coinWidth - 3 * FarmBaseScreen.scale;
                Painter.fillSelection(graphics, this.originX + coinWidth - 3, i * this.rowHeight + 5, selectWidth, this.rowHeight);
            }

            GameCanvas.font.drawString(
                graphics,
                item.text,
                this.originX + coinWidth + (this.selectedIndex == i ? this.scrollOffset : 0),
                i * this.rowHeight + 5 + this.rowHeight / 2 - FarmBaseScreen.fontHeight / 2,
                0
            );
        }
    }

    /**
     * On the list or summary page, key 4 or 6, or a tap on the title strip, switches page. The
     * pointer flag is cleared so the same tap is not handled twice. In the form, key 2 or 8 swaps
     * focus; if neither field has focus, the owner field gets it.
     */
    public final void handleInput() {
        super.handleInput();

        if (!this.detailOpen) {
            if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(6)) {
                this.toggleMode();
            }

            if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(0, DialogFrame.getInstance().y, GameCanvas.width, DialogFrame.titleHeight)) {
                GameCanvas.pointerPressed = false;
                this.toggleMode();
            }
        } else if (GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(8)) {
            if (this.ownerButton.isFocused()) {
                this.ownerButton.setFocused(false);
                this.memberButton.setFocused(true);
            } else {
                this.ownerButton.setFocused(true);
                this.memberButton.setFocused(false);
            }
        }
    }

    /**
     * Going to the summary drops the left command at once; going back picks the title from
     * tabIndex. The new mode is passed to setTitle along with the text.
     */
    private void toggleMode() {
        String title;

        if (this.mode == 0) {
            this.mode = 1;
            super.leftCommand = null;
            title = Texts.bankTitles[2];
        } else {
            if (this.tabIndex == 1) {
                title = Texts.bankTitles[1];
            } else {
                title = Texts.bankTitles[0];
            }
            this.mode = 0;
        }

        DialogFrame.getInstance().setTitle(title, this.mode);
    }

    /**
     * Keys reach a field only while the form is open, and go to the owner field when both report
     * focus.
     */
    public final void onKey(int keyCode) {
        if (this.detailOpen) {
            if (this.ownerButton.isFocused()) {
                this.ownerButton.keyPressed(keyCode);
            } else if (this.memberButton.isFocused()) {
                this.memberButton.keyPressed(keyCode);
            }
        }
    }

    public final void update() {
        if (this.parentScreen != null) {
            this.parentScreen.update();
        }

        if (this.detailOpen) {
            this.ownerButton.update();
            this.memberButton.update();

            if (this.ownerButton.isFocused()) {
                // While the form is open, the right soft key becomes the focused field's own
                // command.
                super.rightCommand = this.ownerButton.command;
            } else if (this.memberButton.isFocused()) {
                super.rightCommand = this.memberButton.command;
            }
        }

        // selectedIndex must be valid for items on tab 0, or for the two options otherwise.
        int stringWidth = 0;

        if (this.tabIndex == 0) {
            ListEntry item = (ListEntry) this.items.elementAt(this.selectedIndex);
            stringWidth = GameCanvas.font.stringWidth(item.text);
        } else {
            stringWidth = GameCanvas.font.stringWidth(Texts.bankOptions[this.selectedIndex]);
        }

        // Labels wider than the panel scroll back and forth.
        if (stringWidth > this.width - 20) {
            this.scrollOffset += this.scrollDirection;

            // Example: width 280 and a 300-pixel label exceed 260, so the offset falls by 1 each
            // frame to -50 (300 minus 250), turns to +1, and turns back after passing 0.
            if (this.scrollOffset <= -(stringWidth - (this.width - 30))) {
                this.scrollDirection = 1;
            }
            if (this.scrollOffset > 0) {
                this.scrollDirection = -1;
            }
        } else {
            this.scrollOffset = 0;
        }

        // In form mode the soft keys are left as set above. On the list page, serverType 25 shows
        // only the centre choose button and other servers only the left deposit button; the
        // summary page shows neither.
        if (!this.detailOpen) {
            if (this.mode == 0) {
                if (GameState.serverType != 25) {
                    super.leftCommand = this.depositButton;
                    this.centerCommand = null;
                } else {
                    super.leftCommand = null;
                    this.centerCommand = this.chooseButton;
                }
            } else {
                super.leftCommand = null;
                this.centerCommand = null;
            }
        }
    }
}
