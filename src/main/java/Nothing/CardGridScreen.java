/*
 * A shared grid that lays out Button cards in columns on top of whatever screen was current before
 * it. setCards must run first: it sets the cell size, column count and slide offsets, activates
 * the grid and installs the select command. Each tick, update keeps the screen below running and
 * slides every card toward its column. handleInput turns taps and keys 2, 4, 6 and 8 into a
 * selection, and a tap on the selected card runs the centre command. paint draws the screen below,
 * the selected card's title, then the boxed icons.
 */
package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CardGridScreen extends BaseScreen {
   /**
    * Created lazily by getInstance and reused for every later call.
    */
   public static CardGridScreen instance;
   /**
    * Index into cards that is highlighted, shown in the title and used as the tap target.
    */
   public int selected;
   private int offsetX;
   private int offsetY;
   private int cellSize;
   private int cellStride;
   private int columns;
   public boolean showName = false;
   Vector cards;
   /**
    * Current x position of each card relative to the grid origin. setCards moves every card to
    * -40, and update eases each one toward its column.
    */
   private short[] scrollOffsets;
   private BaseScreen previousScreen;
   private Button selectButton;
   private boolean dragging;

   public static CardGridScreen getInstance() {
      return instance == null?(instance = new CardGridScreen()):instance;
   }

   /**
    * The underlying screen is recorded only when another screen is current. Re-activating the grid
    * therefore never makes previousScreen point at itself, which would make update and paint
    * recurse without end.
    */
   public final void activate() {
      if(Nothing.main.GameCanvas.currentScreen != this) {
         this.previousScreen = Nothing.main.GameCanvas.currentScreen;
      }

      super.activate();
   }

   public CardGridScreen() {
      this.rightCommand = new Button("Đóng", new GridCloseAction(this));
      this.selectButton = new Button("Chọn", new GridSelectAction(this));
   }

   /**
    * Reactivates the screen that was under the grid, removes the first null entry from the overlay
    * vector and drops the centre command.
    */
   public final void onExit() {
      this.previousScreen.activate();
      Assets.overlays.removeElement(null);
      this.centerCommand = null;
   }

   public static Button createButton(String label, Action action, int index) {
      return new IndexedButton(label, new WrappedAction(action), index);
   }

   public final void setCards(Vector list) {
      this.cards = list;
      if(Nothing.main.GameCanvas.scaleMode == 1) {
         // A scale of 1 gives 40 + 0 = 40 pixels, and a scale of 2 gives 80 + 20 = 100.
         this.cellSize = 40 * FarmBaseScreen.scale + (FarmBaseScreen.scale - 1) * 20;
      } else {
         this.cellSize = 30;
      }

      // The stride adds a gap of 2 * scale, so 40-pixel cells at scale 1 are 42 pixels apart.
      this.cellStride = this.cellSize + 2 * FarmBaseScreen.scale;
      this.offsetY = FarmBaseScreen.padding << 1;
      this.offsetX = 0;
      if(list.size() * this.cellStride < Nothing.main.GameCanvas.width) {
         this.offsetX = (Nothing.main.GameCanvas.width - list.size() * this.cellStride) / 2;
      }

      this.offsetX += 5;
      this.scrollOffsets = new short[list.size()];

      for(int i = 0; i < this.scrollOffsets.length; ++i) {
         // Every card starts left of the grid origin, so it slides in from the left.
         this.scrollOffsets[i] = -40;
      }

      // For example, a width of 240 and a stride of 42 give 5 columns and a centring margin of
      // (240 - 210) / 2 = 15.
      this.columns = Nothing.main.GameCanvas.width / this.cellStride;
      this.offsetX = (Nothing.main.GameCanvas.width - this.columns * this.cellStride) / 2;
      // The previous selection is kept unless the new list is too short for it.
      if(this.selected >= list.size()) {
         this.selected = 0;
      }

      this.activate();
      this.centerCommand = this.selectButton;
      this.showName = false;
   }

   public final void update() {
      // The screen underneath keeps animating while the grid is shown.
      this.previousScreen.update();

      // slide each card towards its column position
      for(int i = 0; i < this.scrollOffsets.length; ++i) {
         // Each tick keeps two thirds of the remaining distance, rounded to zero, so the last pixels
         // are covered too. For example, going from -40 to 64 leaves 104 * 2 / 3 = 69.
         if(this.scrollOffsets[i] != i % this.columns * this.cellStride) {
            this.scrollOffsets[i] = (short)(i % this.columns * this.cellStride - (i % this.columns * this.cellStride - this.scrollOffsets[i]) * 2 / 3);
         }
      }

   }

   public final void handleInput() {
      // Only presses above the soft-key bar count. The press flag is cleared so other handlers in
      // the same frame do not see it again.
      if(Nothing.main.GameCanvas.pointerPressed && Nothing.main.GameCanvas.isPointerIn(0, 0, Nothing.main.GameCanvas.width, Nothing.main.GameCanvas.height - Nothing.main.GameCanvas.softKeyHeight)) {
         Nothing.main.GameCanvas.pointerPressed = false;
         this.dragging = true;
         // map the pointer position to a card index
         int row = (Nothing.main.GameCanvas.pointerY - this.offsetY) / this.cellStride;
         int column = (Nothing.main.GameCanvas.pointerX - this.offsetX) / this.cellStride;
         int index = -1;
         // The row must be below ceil(size / columns); 7 cards in 5 columns give 2 rows. If the
         // column is out of range, the index stays at the first card of that row.
         if(row >= 0 && row < this.cards.size() / this.columns + (this.cards.size() % this.columns != 0?1:0)) {
            index = row * this.columns;
         }

         if(index >= 0 && column < this.columns && column >= 0) {
            index += column;
         }

         if(index >= 0 && index < this.cards.size()) {
            this.selected = index;
         }
      }

      // A release within 5 pixels of the press point in both directions counts as a tap. Larger
      // movement only ends the drag.
      if(this.dragging) {
         int dx = Nothing.main.GameCanvas.pointerX - Nothing.main.GameCanvas.pressX;
         int dy = Nothing.main.GameCanvas.pointerY - Nothing.main.GameCanvas.pressY;
         if(Nothing.main.GameCanvas.pointerReleased) {
            this.dragging = false;
            // a tap on the selected card runs the select action
            if(Util.abs(dx) < 5 && Util.abs(dy) < 5) {
               int row = (Nothing.main.GameCanvas.pointerY - this.offsetY) / this.cellStride;
               int column = (Nothing.main.GameCanvas.pointerX - this.offsetX) / this.cellStride;
               int index = -1;
               if(row >= 0 && row < this.cards.size() / this.columns + (this.cards.size() % this.columns != 0?1:0)) {
                  index = row * this.columns;
               }

               if(index >= 0 && column < this.columns && column >= 0) {
                  index += column;
               }

               // The press has already selected the card under the pointer, so one tap on a card
               // both selects it and runs its action.
               if(index == this.selected) {
                  this.centerCommand.action.execute();
               }
            }
         }
      }

      // Keys 4 and 6 step back and forward through the list, wrapping at both ends.
      if(Nothing.main.GameCanvas.isKeyPressed(4)) {
         --this.selected;
         if(this.selected < 0) {
            this.selected = this.cards.size() - 1;
         }
      } else if(Nothing.main.GameCanvas.isKeyPressed(6)) {
         ++this.selected;
         if(this.selected >= this.cards.size()) {
            this.selected = 0;
         }
      } else {
         int target;
         if(Nothing.main.GameCanvas.isKeyPressed(2)) {
            target = this.selected - this.columns;
            if(target < 0) {
               // Moving up from the first row wraps to the same column of the last row. If that
               // cell is empty, the selection does not move. With 7 cards in 5 columns, index 1
               // gives -4 + 5 + 5 = 6, while index 3 gives 8 and stays put.
               target = target + this.columns + (this.cards.size() - 1) / this.columns * this.columns;
               if(target < this.cards.size()) {
                  this.selected = target;
               }
            } else {
               this.selected = target;
            }
         } else if(Nothing.main.GameCanvas.isKeyPressed(8)) {
            // Moving down past the end wraps to the same column in the first row. With 7 cards in
            // 5 columns, index 4 gives 9, and 9 % 5 = 4.
            this.selected += this.columns;
            if(this.selected >= this.cards.size()) {
               this.selected %= this.columns;
            }
         }
      }

      super.handleInput();
   }

   public final void paint(Graphics graphics) {
      // Only the previous screen's background is drawn, so the grid overlays it.
      this.previousScreen.paintBackground(graphics);
      Nothing.main.GameCanvas.resetGraphics(graphics);
      Button selectedCard = (Button)this.cards.elementAt(this.selected);
      // The selected player's name is appended only when showName is set and a player is selected.
      Nothing.main.GameCanvas.titleFont.drawString(graphics, selectedCard.label + (PlayerMenu.selectedPlayer != null && this.showName ? " " + PlayerMenu.selectedPlayer.name : ""), Nothing.main.GameCanvas.halfWidth, this.offsetY / 4, 2);
      // From here on, card coordinates are relative to the grid origin.
      graphics.translate(this.offsetX, this.offsetY);

      for(int idx = this.cards.size() - 1; idx >= 0; --idx) {
         int frameStyle = 0;
         Button card = (Button)this.cards.elementAt(idx);
         if(idx == this.selected) {
            frameStyle = 4;
         }

         // The x position is the animated offset, and y is the row times the stride.
         BoxRenderer.drawBox(graphics, this.scrollOffsets[idx], idx / this.columns * this.cellStride, this.cellSize, this.cellSize, frameStyle);
         card.paintIcon(graphics, this.cellStride / 2 + this.scrollOffsets[idx], this.cellStride / 2 + idx / this.columns * this.cellStride);
      }

      super.paint(graphics);
   }
}
