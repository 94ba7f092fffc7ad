package Nothing;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The 20x20 caro board of a duel: five in a row wins. Keys 2/4/6/8 move the cursor, 5 or a tap on
 * the cursor cell places a stone on the player's turn; the move is handed to DuelScreen.submitMove.
 * When the turn time runs out the cursor cell (or the first free one) is played.
 */
public final class BoardGame {
    public static final int SIZE = 20;
    /** The opponent is to move; set at the start and after each own move. */
    public static boolean waiting;
    /** The move goes out because the time ran out. */
    public static boolean forceSubmit;
    /** The server echoed the own last move. */
    public static boolean moveAcknowledged;
    /** 0 while playing, 1 once the game is decided. */
    public int state;
    /** x, y of the own move not yet sent, or of a sent winning move. */
    public int[] pendingMove;
    private final byte[][] cells = new byte[SIZE][SIZE];
    private int cursorX = SIZE / 2;
    private int cursorY = SIZE / 2;
    private int lastX = -1;
    private int lastY = -1;
    private final int cell;
    private final int originX;
    private final int originY;

    public BoardGame() {
        waiting = false;
        forceSubmit = false;
        moveAcknowledged = false;
        int size = GameCanvas.height - GameCanvas.softKeyHeight - 20;
        if (GameCanvas.width < size) {
            size = GameCanvas.width;
        }
        this.cell = size / SIZE;
        this.originX = (GameCanvas.width - this.cell * SIZE) / 2;
        this.originY = 18;
    }

    public final void reset() {
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                this.cells[y][x] = 0;
            }
        }
        this.lastX = this.lastY = -1;
        waiting = false;
        forceSubmit = false;
        moveAcknowledged = false;
    }

    public final void clearSelection() {
        this.pendingMove = null;
        this.cursorX = this.cursorY = SIZE / 2;
    }

    public final void placeOpponentMove(byte x, byte y) {
        if (x >= 0 && x < SIZE && y >= 0 && y < SIZE) {
            this.cells[y][x] = 2;
            this.lastX = x;
            this.lastY = y;
        }
        waiting = false;
    }

    /** True when the pending move completes five own stones in a line. */
    public final boolean isWinningMove() {
        if (this.pendingMove == null) {
            return false;
        }
        int x = this.pendingMove[0];
        int y = this.pendingMove[1];
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int d = 0; d < dirs.length; ++d) {
            int n = 1 + count(x, y, dirs[d][0], dirs[d][1]) + count(x, y, -dirs[d][0], -dirs[d][1]);
            if (n >= 5) {
                return true;
            }
        }
        return false;
    }

    private int count(int x, int y, int dx, int dy) {
        int n = 0;
        x += dx;
        y += dy;
        while (x >= 0 && x < SIZE && y >= 0 && y < SIZE && this.cells[y][x] == 1) {
            ++n;
            x += dx;
            y += dy;
        }
        return n;
    }

    public final void update() {
        if (moveAcknowledged) {
            moveAcknowledged = false;
            if (this.pendingMove != null) {
                // the echo of a winning move: the game is decided
                this.state = 1;
                this.pendingMove = null;
            }
        }
        if (this.state != 0) {
            return;
        }
        boolean free = GameCanvas.dialog == null && GameCanvas.popup == null && !GameCanvas.popupMenu.active;
        if (!free) {
            // a dialog or popup over the board (the duel's "Menu": bet, password) takes the keys and taps alone
        } else if (GameCanvas.isKeyPressed(2) && this.cursorY > 0) {
            --this.cursorY;
        } else if (GameCanvas.isKeyPressed(8) && this.cursorY < SIZE - 1) {
            ++this.cursorY;
        } else if (GameCanvas.isKeyPressed(4) && this.cursorX > 0) {
            --this.cursorX;
        } else if (GameCanvas.isKeyPressed(6) && this.cursorX < SIZE - 1) {
            ++this.cursorX;
        }
        boolean place = false;
        if (free && GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.originX, this.originY, this.cell * SIZE, this.cell * SIZE)) {
            GameCanvas.pointerPressed = false;
            int x = (GameCanvas.pointerX - this.originX) / this.cell;
            int y = (GameCanvas.pointerY - this.originY) / this.cell;
            place = x == this.cursorX && y == this.cursorY;
            this.cursorX = x;
            this.cursorY = y;
        }
        if (waiting || this.pendingMove != null) {
            return;
        }
        DuelScreen screen = DuelScreen.getInstance();
        if (free && GameCanvas.isKeyPressed(5)) {
            GameCanvas.resetKeys();
            place = true;
        }
        if (place && this.cells[this.cursorY][this.cursorX] == 0) {
            play(screen, this.cursorX, this.cursorY);
        } else if (screen.currentTurn == GameMidlet.player.charId
                && System.currentTimeMillis() > screen.turnDeadline) {
            int x = this.cursorX;
            int y = this.cursorY;
            for (int i = 0; this.cells[y][x] != 0 && i < SIZE * SIZE; ++i) {
                x = i % SIZE;
                y = i / SIZE;
            }
            forceSubmit = true;
            play(screen, x, y);
            forceSubmit = false;
        }
    }

    private void play(DuelScreen screen, int x, int y) {
        this.cells[y][x] = 1;
        this.pendingMove = new int[] {x, y};
        waiting = true;
        screen.submitMove();
    }

    /** Background of the board and its grid lines, drawn once into the cached background. */
    public final void paintGrid(Graphics g) {
        int size = this.cell * SIZE;
        g.setColor(0xE8C98A);
        g.fillRect(this.originX, this.originY, size, size);
        g.setColor(0x8A6A3A);
        for (int i = 0; i <= SIZE; ++i) {
            g.drawLine(this.originX, this.originY + i * this.cell, this.originX + size, this.originY + i * this.cell);
            g.drawLine(this.originX + i * this.cell, this.originY, this.originX + i * this.cell, this.originY + size);
        }
    }

    /** Stones (own X red, opponent O blue), the last opponent move and the cursor. */
    public final void paint(Graphics g) {
        int c = this.cell;
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                int px = this.originX + x * c;
                int py = this.originY + y * c;
                if (this.cells[y][x] == 1) {
                    g.setColor(0xD01010);
                    g.drawLine(px + 2, py + 2, px + c - 2, py + c - 2);
                    g.drawLine(px + c - 2, py + 2, px + 2, py + c - 2);
                } else if (this.cells[y][x] == 2) {
                    g.setColor(0x1030D0);
                    g.drawArc(px + 2, py + 2, c - 4, c - 4, 0, 360);
                }
            }
        }
        if (this.lastX >= 0) {
            g.setColor(0x1030D0);
            g.drawRect(this.originX + this.lastX * c, this.originY + this.lastY * c, c, c);
        }
        g.setColor(waiting ? 0x808080 : 0xFFFF00);
        g.drawRect(this.originX + this.cursorX * c, this.originY + this.cursorY * c, c, c);
    }
}
