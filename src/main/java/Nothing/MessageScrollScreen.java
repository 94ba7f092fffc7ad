/*
 * Lays out and shows a scrollable dialog of marked-up text and images. open parses the text into
 * TextLine and ImagePlacement entries, advancing cursorY as it goes, then sizes and centres the
 * box from the measured content. reload repeats this with the stored inputs. handleInput moves
 * scrollOffset toward scrollTarget each frame by drag or keys. paint draws only the entries whose
 * y falls in the visible band. The scroll fields and lineSpacing are static, so every instance
 * shares them.
 */
package Nothing;

import Nothing.main.GameCanvas;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable message box. Text uses inline markers: µ alternates text and image sections, ¶ splits
 * off segments, Ę starts a titleFont line, and ę plus one digit sets the alignment.
 */
public final class MessageScrollScreen extends FarmBaseScreen {
    /**
     * Creates the shared instance lazily; a MessageScrollScreen built directly with new does not
     * replace it.
     */
    public static MessageScrollScreen getInstance() {
        if (instance == null)
            return instance = new MessageScrollScreen();
        else
            return instance;
    }
    
    public MessageScrollScreen() {
        updateLayout();
        
        super.rightCommand = new Button("Đóng", new CloseScrollAction(this));
        // lineSpacing is static and is reloaded from FarmBaseScreen.lineHeight by every new instance.
        lineSpacing = FarmBaseScreen.lineHeight;
    }

    /**
     * Starts from the full canvas less 20 px margins. open may later shrink both sizes to fit the
     * content, so reload calls this first to get the full size back.
     */
    private void updateLayout() {
        this.viewWidth = GameCanvas.width - 20;
        this.viewHeight = GameCanvas.height - GameCanvas.softKeyHeight - 20;
    }
    
    /**
     * Rebuilds the whole layout from the image table, title, text and choice saved by the last
     * open.
     */
    public final void reload() {
        this.updateLayout();
        this.open(this.imageTable, this.title, this.text, this.choice);
    }
    
   
    /**
     * Text after Ę, up to the next newline, is stored with a Ę prefix so that paint draws it with titleFont.
     * Text before the marker stays plain, and the rest recurses.
     */
    private void addWrappedLine(String text) {
    	// For "aĘb\nc" this adds "a" as plain text, "b" as a title line, then recurses on "c",
    	// which may hold further markers.
    	int i = text.indexOf("Ę");
        if((i != -1)) {
            addParagraph(text.substring(0, i), "");
            text = text.substring(i + 1);
            i = text.indexOf("\n");
            
            if(i != -1) {
                addParagraph(text.substring(0, i), "Ę");
                addWrappedLine(text.substring(i + 1));
            } else {
                addParagraph(text, "Ę");
            }
        } else {
            addParagraph(text, "");
        }
    }
    
    /**
     * Empty text adds nothing, which absorbs the empty pieces the splitters produce. Only the line
     * right after a ę marker takes its alignment; text before it and later lines start again at 0.
     */
    private void addParagraph(String text, String prefix) {
        if(text.equals("")) {
            return;
        }
        
        int alignment = 0;
        int i = text.indexOf("ę");
        
        if(i != -1) {
            String before = text.substring(0, i);
            
            if(!before.equals("")) {
                addWrappedText(before, prefix, alignment);
            }
            
            // Exactly one character after ę is read as a decimal digit, so "ę2Hi" gives alignment
            // 2 and text "Hi"; a non-digit makes parseInt throw.
            alignment = Integer.parseInt(text.substring(i + 1, i + 2));
            String rest = text.substring(i + 2, text.length());
            i = rest.indexOf("\n");
            
            if(i != -1) {
                addWrappedText(rest.substring(0, i), prefix, alignment);
                addParagraph(rest.substring(i + 1), prefix);
            } else {
                addWrappedText(rest, prefix, alignment);
            }
        } else {
            addWrappedText(text, prefix, alignment);
        }
    }
    
    /**
     * Wraps to viewWidth - 30 - 8*FarmBaseScreen.scale. With viewWidth 220 and FarmBaseScreen.scale 1 that is 182. A Ę line
     * is wrapped and measured with titleFont, the font it is drawn in; all other text uses textFont.
     */
    private void addWrappedText(String text, String prefix, int align) {
        boolean big = false;
        String[] wrapped;
        
        if(prefix.equals("Ę")) {
            big = true;
            wrapped = GameCanvas.titleFont.wrap(text, this.viewWidth - 30 - 8 * FarmBaseScreen.scale);
        } else {
            wrapped = GameCanvas.textFont.wrap(text, this.viewWidth - 30 - 8 * FarmBaseScreen.scale);
        }
        
        for(int i = 0; i < wrapped.length; ++i) {
            int currWidth;
            if(big) {
                currWidth = GameCanvas.titleFont.stringWidth(wrapped[i]);
            } else {
                currWidth = GameCanvas.textFont.stringWidth(wrapped[i]);
            }
            // maxLineWidth keeps the widest wrapped line across the whole open, for the width fit
            // after parsing.
            if(currWidth > this.maxLineWidth) {
                this.maxLineWidth = currWidth;
            }
            
            // All lines start at cursorX, which is 0 after open; alignment is applied only at
            // paint time.
            TextLine line = new TextLine(this.cursorX, this.cursorY += lineSpacing, prefix + wrapped[i]);
            line.align = align;
            lines.addElement(line);
        }
    }
    
    
    /**
     * A choice of -1 adds no "Chọn" button. The inputs are kept for reload, and earlier lines and
     * images are cleared.
     */
    public final void open(Hashtable imageTable, String title, String text, byte choice) {
          
    	boolean imageSection = false;
        if(choice != -1) {
            this.centerCommand = new Button("Chọn", new MessageChoiceAction(choice));
        }
        
        this.choice = choice;
        this.maxLineWidth = 0;
        // The title plate is at least 50 + 20*FarmBaseScreen.scale wide.
        this.titleWidth = GameCanvas.textFont.stringWidth(title) + 20 * FarmBaseScreen.scale;
        if(this.titleWidth < 50 + 20 * FarmBaseScreen.scale) {
            this.titleWidth = 50 + 20 * FarmBaseScreen.scale;
        }
        
        // The inputs are saved before the loop below consumes the local text, because reload
        // replays them.
        this.imageTable = imageTable;
        this.title = title;
        this.text = text;
        lines.removeAllElements();
        imageItems.removeAllElements();
        
        this.cursorX = 0;
        // Layout restarts at cursorY -10. Each added line first adds lineSpacing, so with
        // lineSpacing 14 the first line gets y 4.
        this.cursorY = -10;
        int i = 0;
        String section;
        
        // Each µ closes a section, and sections alternate text, image, text, starting with text.
        // An image section reads key,anchor,flag, so "7,17,0" puts image 7 in the middle slot on a
        // new row.
        while((i = text.indexOf("µ")) != -1) {
        	section = text.substring(0, i);
            text = text.substring(i + 1, text.length());
            int j;
            
            if(imageSection) {
            	j = section.indexOf(",");
                String key = section.substring(0, j);
                section = section.substring(j + 1, section.length());
                j = section.indexOf(",");
                // anchor goes to drawImage as the Graphics anchor. 17 and 24 are HCENTER|TOP and
                // RIGHT|TOP, which the slot mapping below pairs with the middle and right x.
                int anchor = Integer.parseInt(section.substring(0, j));
                boolean sameRow = Integer.parseInt(section.substring(j + 1, section.length())) != 0;
                // The key must be in imageTable, because the image's height is read straight away.
                Image img = (Image)this.imageTable.get(key + "");
                
                // horizontal slot: 0 left, 1 middle, 2 right
                int slot = 0;
                if(anchor == 17) {
                    slot = 1;
                } else if(anchor == 24) {
                    slot = 2;
                }
                
                // The image top sits 5 px below where the next text line would go.
                ImagePlacement placement = new ImagePlacement(Integer.parseInt(key), slot,
                		this.cursorY + lineSpacing + 5, anchor);
                placement.height = img.getHeight();
                
                // A nonzero flag puts this image on the previous image's row, which must exist.
                // Bottoms are matched: with a previous height of 20 and a new one of 30, the
                // previous y grows by 10 and the new y ends 10 less, so y plus height agrees for
                // both.
                if(sameRow) {
                	ImagePlacement previous = (ImagePlacement)imageItems.elementAt(this.imageItems.size() - 1);
                    int previousHeight = ((Image)this.imageTable.get(previous.id + "")).getHeight();
                    if(img.getHeight() > previousHeight) {
                        previous.y = previous.y + (img.getHeight() - previousHeight);
                    }
                    // calculate Y position
                    placement.y = previous.y + (previousHeight - img.getHeight());
                }
                
                // cursorY moves to 10 px above the image bottom. The next text line, after adding
                // lineSpacing, lands at bottom + lineSpacing - 10: a bottom of 100 and lineSpacing
                // 14 give 104.
                this.cursorY = placement.y + img.getHeight() - 10;
                this.imageItems.addElement(placement);
                // The image spec is consumed here, so the text loop below sees an empty section
                // and adds nothing.
                section = "";
            }
            
            // Flips on every µ, so the next section is parsed as the other kind.
            imageSection = !imageSection;
            
            // Splits the section at ¶. A piece that parses as hex, such as "ff0000", becomes a
            // ¶-prefixed rule line and takes back half a lineSpacing; any other piece is plain
            // text.
            while(true) {
                while((j = section.indexOf("¶")) != -1) {
                    String segment = section.substring(0, j);
                    section = section.substring(j + 1, section.length());
                    
                    try {
                        Integer.parseInt(segment, 16);
                        this.addWrappedLine("¶" + segment);
                        this.cursorY -= (lineSpacing / 2);
                    } catch(Exception e) {
                        this.addWrappedLine(segment);
                    }
                }
                if(!section.equals("")) {
                    // The last character of a trailing text section is dropped before it is added,
                    // so "abc" adds "ab".
                    this.addWrappedLine(section.substring(0, section.length() - 1));
                }
                // Repeats only when the remaining text has ¶ but no further µ. In that case all of
                // the remaining text moves into section so its ¶ pieces are handled here, and text
                // is left empty.
                if(text.indexOf("µ") != -1 || text.indexOf("¶") == -1) {
                    break;
                }
                section = text;
                text = "";
            }
        }
        // Whatever follows the last µ, or the whole text when there is none, is added as text.
        addWrappedLine(text);
        
        
        textOffsetX = 9 * FarmBaseScreen.scale;
        // Content wider than 120 but narrower than viewWidth - 30 shrinks the box to the content
        // plus 20 and uses a 10 px text inset. A widest line of 150 in a 220 view gives viewWidth
        // 170.
        if(this.maxLineWidth > 120 && maxLineWidth < this.viewWidth - 30) {
            this.viewWidth = this.maxLineWidth + 20;
            textOffsetX = 10;
        }
        
 
        
        // Short content also shrinks the height. With cursorY 100 and lineSpacing 14, the box
        // becomes 100 + 10 + 28 + 20 = 158 when 138 is below viewHeight - 30.
        if(this.cursorY + 10 + (lineSpacing << 1) < this.viewHeight - 30) {
            this.viewHeight = this.cursorY + 10 + (lineSpacing << 1) + 20;
        }
        
        // maxScroll is how far the last line lies below the visible text area (box height less the
        // title, two paddings and two lineSpacings). It is floored at 0, so short text cannot
        // scroll.
        maxScroll = this.cursorY - (this.viewHeight - DialogFrame.titleHeight - 2*FarmBaseScreen.padding - (lineSpacing << 1));
        if(maxScroll < 0) {
            maxScroll = 0;
        }
        
        // The scroll state is static, so each open resets it for every instance.
        scrollOffset = scrollTarget = 0;
        // Centres the box, which may have shrunk, in the area above the soft keys.
        this.originX = (GameCanvas.width - this.viewWidth) / 2;
        this.originY = (GameCanvas.height - GameCanvas.softKeyHeight - this.viewHeight) / 2;
    }
    
    /**
     * Each call is one frame. Pointer drag or keys set scrollTarget, scrollOffset then eases
     * toward it, and the FarmBaseScreen input handling runs last.
     */
    public final void handleInput() {
        boolean keyMoved = false;
        
        // For positive values this halves to 0 (20, 10, 5, 2, 1, 0). Negative values stall at -1
        // because 1 >> 1 is 0, hence the reset below.
        if(bounceVelocity != 0) {
            bounceVelocity += (-bounceVelocity) >> 1;
        }
        
        if(bounceVelocity == -1) {
            bounceVelocity = 0;
        }
        
        // A drag starts only on a press inside the box, and it remembers the offset it began from.
        if(GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.originX, this.originY, this.viewWidth, this.viewHeight) && !dragging) {
            dragStartOffset = scrollOffset;
            dragging = true;
        }
        
        if(dragging) {
            if(GameCanvas.pointerDragging) {
                // start scroll view
                scrollTarget = dragStartOffset + (GameCanvas.pressY - GameCanvas.pointerY);

                // Dragging may overshoot either end by up to 30 px; the settle checks further down
                // pull it back.
                if(scrollTarget < -30) {
                    scrollTarget = -30;
                }
                if(scrollTarget > maxScroll + 30) {
                    scrollTarget = maxScroll + 30;
                }
            }
            
            if(GameCanvas.pointerReleased) {
                // tap released, select item
                dragging = false;
                // A release within 10 px of the press counts as a tap rather than a drag.
                int diff = GameCanvas.pressY - GameCanvas.pointerY;
                int selectedIndex = 0;
                // only check if no significant drag detected
                if(Math.abs(diff) < 10) {
                    int listY = this.originY + DialogFrame.titleHeight + FarmBaseScreen.padding;
                    // The row is the content y under the pointer divided by viewHeight. It is kept
                    // only while scrollOffset is below maxScroll, and it is floored at 0.
                    selectedIndex = (scrollTarget + GameCanvas.pointerY - listY) / this.viewHeight;
                    if(scrollOffset < maxScroll) {
                        this.selectedIndex = selectedIndex;
                    }
                    if(this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                }
            }
        }
        
        // Held up or down keys move the target 14 px per frame and are clamped to 0..maxScroll,
        // with no overshoot as dragging allows.
        if(GameCanvas.keysHeld[2]) { //up
            scrollTarget -= 14;
            keyMoved = true;
        } else if(GameCanvas.keysHeld[8]) { //down
            keyMoved = true;
            scrollTarget += 14;
        }
        
        if(keyMoved) {
            if(scrollTarget < 0) {
                scrollTarget = 0;
            }
            if(scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        
        // The gap times 4 builds up in scrollVelocity, and its whole 16ths move the offset while
        // the low 4 bits carry over. A gap of 40 gives 160, so the offset moves 10 and the
        // velocity keeps 0.
        if(scrollOffset != scrollTarget) {
            scrollDelta = (scrollTarget - scrollOffset) << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        
        // Once an overshoot has nearly settled, the target snaps back to the nearest end: to 0
        // within 15 px below it, and to maxScroll within 10 px above it.
        if(Math.abs(scrollTarget - scrollOffset) < 15 && scrollOffset < 0) {
            scrollTarget = 0;
        }
        
        if(Math.abs(scrollTarget - scrollOffset) < 10 && scrollOffset > maxScroll) {
            scrollTarget = maxScroll;
        }

        super.handleInput();
    }

    public final void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        DialogFrame.drawBox(g, originX, originY, viewHeight, viewWidth, 0, 0,
                                DialogFrame.getInstance().borderColor, titleWidth, DialogFrame.titleHeight,
                                1, 1, 
                                DialogFrame.getInstance().titleColor,
                                DialogFrame.getInstance().fillColor, title);
        
        // Clips to the box inside its border and below the title, then shifts so content y 0 is
        // the title bottom, scrolled by scrollOffset. Line and image y values are content
        // coordinates.
        g.setClip(originX + 4, originY + DialogFrame.titleHeight + 4 * FarmBaseScreen.scale,
                viewWidth - 8, viewHeight - DialogFrame.titleHeight - 8 * FarmBaseScreen.scale);
        g.translate(originX + textOffsetX, originY + DialogFrame.titleHeight);
        g.translate(0, -scrollOffset);
        
        g.setColor(0);
        
        for(int i = 0; i < lines.size(); ++i) {
            TextLine line = (TextLine)lines.elementAt(i);

            // Only lines whose y lies between scrollOffset - 10 and the bottom of the view are
            // drawn.
            if(line.y > scrollOffset - 10 && line.y < scrollOffset + viewHeight) {
                if((line.text.length() > 1) && (line.text.substring(0, 1)).equals("¶")) {
                    // The text after ¶ must be valid hex; it is passed to DialogFrame.fillRect as the colour.
                    int drawColor = Integer.parseInt(line.text.substring(1, line.text.length()), 16);
                    // The rule is 1 px high and spans the canvas width less twice line.x.
                    DialogFrame.fillRect(line.x, line.y, GameCanvas.width - (line.x << 1), 1, drawColor, g);
                } else {
                    int drawX = line.x;
                    // Alignment 2 moves the x to about the middle of the text column and alignment
                    // 1 to its right end; the same value is passed to drawString as the anchor.
                    if(line.align == 2) {
                        drawX += (this.viewWidth - 30) / 2 + 4;
                    } else if(line.align == 1) {
                        drawX += this.viewWidth - 30 + 10;
                    }

                    if((line.text.length() > 1) && (line.text.substring(0, 1)).equals("Ę")) {
                        GameCanvas.titleFont.drawString(g, line.text.substring(1, line.text.length()), drawX, line.y, line.align);
                    } else {
                        GameCanvas.textFont.drawString(g, line.text, drawX, line.y, line.align);
                    }
                }
            }
        }
        
        for(int i = 0; i < imageItems.size(); ++i) {
            ImagePlacement item = (ImagePlacement)imageItems.elementAt(i);
            // The visibility test uses the height saved in open, so an image is fetched from the
            // table only when it is drawn.
            if(item.y + item.height > scrollOffset && item.y < scrollOffset + viewHeight) {
                Image img = (Image)imageTable.get(item.id + "");
                // x is item.slot times half the width left after textOffsetX on each side.
                g.drawImage(img, item.slot * ((this.viewWidth - (textOffsetX << 1)) / 2),
                        item.y, item.anchor);
            }
        }
        // The base paint runs last, with g still clipped and translated as set above.
        super.paint(g);
    }
    
    /**
     * The singleton slot read by getInstance and cleared by CloseScrollAction; the constructor
     * never sets it.
     */
    public static MessageScrollScreen instance;
    /**
     * TextLine entries in layout order; CloseScrollAction empties this and imageItems directly.
     */
    public Vector lines = new Vector();
    public Vector imageItems = new Vector();
    private Hashtable imageTable;
    private String title = "";
    private String text = "";
    private int selectedIndex;
    private int cursorX = 5;
    private int cursorY = 5;
    private int titleWidth = 30;
    private byte choice;
    
    /**
     * scrollOffset is the drawn position, scrollTarget where it is heading, and scrollVelocity the
     * sub-pixel carry between frames.
     */
    private static int scrollTarget, scrollOffset, scrollVelocity, scrollDelta;
    private static int maxScroll, bounceVelocity;
    private static int lineSpacing = 14;
    private int maxLineWidth = 0;
    private int originX, originY;
    /**
     * viewWidth and viewHeight are the box size: updateLayout resets them and open may shrink
     * them. textOffsetX is the text inset from the box's left edge.
     */
    private int viewWidth, viewHeight, textOffsetX;
    private int dragStartOffset = 0;
    private boolean dragging = false;

	/**
	 * Static access to the private image table, used by CloseScrollAction to clear it.
	 */
	static Hashtable getImageTable(MessageScrollScreen messagescrollscreen) {
		return messagescrollscreen.imageTable;
	}
}
