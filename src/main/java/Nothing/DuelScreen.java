/*
 * A two-player table screen for a game on a 20 by 20 board, built on the table lobby. start clears
 * the board, creates a new shared BoardGame, renders the background with the empty grid into a
 * cached image and posts who moves first. While playing, each frame draws that cached image, the
 * game and the HUD; otherwise it draws the lobby and seats. submitMove sends the local pending
 * move, and onOpponentMove applies server-reported moves and restarts the turn timer.
 */
package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DuelScreen extends TableScreen {
   private static DuelScreen instance;
   /**
    * Every cell is set to -1 at each start.
    */
   private int[][] board = new int[20][20];
   /**
    * Counts down once per update. The message list is painted only while it is positive.
    */
   private int messageTimer;
   /**
    * Static, because the static createBuffer draws its grid. It stays null until the first start.
    */
   private static BoardGame game;

   public static DuelScreen getInstance() {
      return instance == null?(instance = new DuelScreen()):instance;
   }

   /**
    * Resets the game and redraws the cached image, so the next game starts from an empty grid.
    */
   public final void onExit() {
      super.onExit();
      if(game != null) {
         game.state = 0;
         game.reset();
         game.clearSelection();
         createBuffer();
      }

   }

   public final void start(int firstPlayerId, int turnSeconds) {
      playing = true;
      this.centerCommand = menuButton;
      this.mode = TableScreen.playingMode;
      this.currentTurn = firstPlayerId;
      TableScreen.turnSeconds = turnSeconds;

      for(int row = 0; row < 20; ++row) {
         for(int column = 0; column < 20; ++column) {
            this.board[row][column] = -1;
         }
      }

      // The turn deadline is set from now, for example 30 seconds gives now + 30000 ms.
      turnDeadline = System.currentTimeMillis() + turnSeconds * 1000;
      game = new BoardGame();
      // This must come after the BoardGame is created because createBuffer paints that game's
      // grid.
      createBuffer();
      if(firstPlayerId == GameMidlet.player.charId) {
         addMessage("Bạn đánh trước.", 65, -1);
      } else {
         BoardGame.waiting = true;
         addMessage("Đối thủ đánh trước.", 65, -1);
      }

      game.state = 0;
   }

   public final void handleInput() {
      super.handleInput();
      Nothing.main.GameCanvas.resetKeys();
   }

   public final void submitMove() {
      Nothing.main.GameCanvas.resetKeys();
      // currentTurn is set to -1 so that it is nobody's turn until onOpponentMove reports the next
      // turn.
      if(BoardGame.forceSubmit || game.pendingMove != null) {
         this.currentTurn = -1;
         // A winning move goes out through sendGameAction and keeps pendingMove. A normal move uses
         // sendMove and clears it.
         if(game.isWinningMove()) {
            NetworkSender.getInstance().sendGameAction(6, 10, 1, 0, game.pendingMove[0], game.pendingMove[1]);
         } else {
            NetworkSender.getInstance().sendMove(game.pendingMove[0], game.pendingMove[1]);
            game.pendingMove = null;
         }
      }

   }

   public final void update() {
      if(messageTimer > 0) {
         --messageTimer;
      }

      super.update();
      if(playing && game != null) {
         game.update();
      }

   }

   public final void paint(Graphics graphics) {
      this.paintBackground(graphics);
      super.paint(graphics);
   }

   public final void paintBackground(Graphics graphics) {
      if(!playing) {
         Nothing.main.GameCanvas.backgroundScreen.paintBackground(graphics);
         paintLobby(graphics);
         graphics.translate(0, 0);
         paintSeats(graphics);
      } else {
         Nothing.main.GameCanvas.resetGraphics(graphics);
         // Drawing the cached image avoids repainting the tiled background and grid every frame.
         graphics.drawImage(BaseScreen.cachedBackground, 0, 0, 0);
         if(game != null) {
            game.paint(graphics);
         }

         paintHud(graphics);
      }

      Nothing.main.GameCanvas.resetGraphics(graphics);
      if(this.messageTimer > 0) {
         int y = Nothing.main.GameCanvas.height - 65;

         // Messages are drawn upward from 65 pixels above the bottom, so the last message sits
         // lowest.
         for(int i = messages.size() - 1; i >= 0; --i) {
            Nothing.main.GameCanvas.smallFont.drawString(graphics, (String)messages.elementAt(i), 10, y, 0);
            y -= BaseScreen.lineHeight;
         }
      }
   }

   // renders the background and the empty grid into the cached image
   private static void createBuffer() {
      Graphics bufferGraphics;
      // The buffer height includes extraHeight, so it covers more than the visible screen.
      BaseScreen.paintTiledBackground(bufferGraphics = (BaseScreen.cachedBackground = Image.createImage(Nothing.main.GameCanvas.width, Nothing.main.GameCanvas.height + Nothing.main.GameCanvas.extraHeight)).getGraphics());
      game.paintGrid(bufferGraphics);
   }

   /**
    * Every reported move restarts the turn timer. An echo of the local player's own move only sets
    * moveAcknowledged, while any other player's move is placed on the board.
    */
   public final void onOpponentMove(int playerId, byte x, byte y, int nextTurn) {
      turnDeadline = System.currentTimeMillis() + TableScreen.turnSeconds * 1000;
      currentTurn = nextTurn;
      if(playerId == GameMidlet.player.charId) {
         BoardGame.moveAcknowledged = true;
      } else {
         game.placeOpponentMove(x, y);
      }
   }
}
