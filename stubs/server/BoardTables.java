import java.util.ArrayList;
import java.util.List;

/**
 * Part of the plain stand-in of the game's server (see StubServer), not the real one.
 *
 * The board tables of the play-area lobby (zone 9) of the stand-in: seats, bet, number of
 * players, password, and the 20x20 caro board of the game running at a table (five in a row
 * wins). The stand-in's own players ("Máy") wait at some tables and play by a plain rule; two
 * players sitting at one table play each other.
 * Callers hold the lock of this object.
 */
final class BoardTables {
    static final int SIZE = 20;
    static final int TURN_SECONDS = 30;
    /** Game type of the caro duel; tables of type 61 let the players set their number. */
    static final int DUEL = 60;
    static final int FREE_COUNT = 61;
    static final String[] GIFT_NAMES = {"Hoa h\u1ed3ng", "B\u00e1nh kem", "G\u1ea5u b\u00f4ng"};

    static final class Seat {
        final int id;
        final String name;
        final boolean robot;

        Seat(int id, String name, boolean robot) {
            this.id = id;
            this.name = name;
            this.robot = robot;
        }
    }

    static final class Table {
        final int no;
        final int gameType;
        int bet = 100;
        int maxPlayers = 2;
        String password = "";
        final List<Seat> seats = new ArrayList<Seat>();
        boolean playing;
        /** 0 free, else the id of the player whose stone lies there; board[y][x]. */
        final int[][] board = new int[SIZE][SIZE];
        /** Id of the player to move while playing; the player who moves first and the other one. */
        int turn;
        Seat first;
        Seat second;

        Table(int no, int gameType) {
            this.no = no;
            this.gameType = gameType;
        }

        /** Frame of the table: 0 empty, 1 players waiting, 2 playing. */
        int frame() {
            return playing ? 2 : seats.isEmpty() ? 0 : 1;
        }

        /** Level of the bet: 1 up to 100, 2 up to 1000, 3 up to 10000, else 4. */
        int level() {
            return bet <= 100 ? 1 : bet <= 1000 ? 2 : bet <= 10000 ? 3 : 4;
        }
    }

    final Table[] tables = new Table[12];

    /**
     * Tables 1-9 are duels, 10-12 let the players set their number. A player of the stand-in
     * waits at tables 1, 3, 4, 5, 7; table 4 is locked with "123"; two play at table 6.
     */
    BoardTables() {
        for (int i = 0; i < tables.length; i++) {
            int no = i + 1;
            Table t = tables[i] = new Table(no, no <= 9 ? DUEL : FREE_COUNT);
            if (no == 1 || no == 3 || no == 4 || no == 5 || no == 7 || no == 6) {
                t.seats.add(new Seat(-no * 10 - 1, "M\u00e1y " + no, true));
            }
            if (no == 4) {
                t.password = "123";
            }
            if (no == 6) {
                t.seats.add(new Seat(-no * 10 - 2, "M\u00e1y " + no + "b", true));
                t.playing = true;
            }
        }
    }

    Table get(int no) {
        return no >= 1 && no <= tables.length ? tables[no - 1] : null;
    }

    /**
     * Starts the game when the table is full: the player who sat last moves first, against another
     * player sitting there, else against the stand-in's own player.
     */
    boolean startIfFull(Table t) {
        if (t.playing || t.seats.size() < t.maxPlayers) {
            return false;
        }
        t.first = t.seats.get(t.seats.size() - 1);
        t.second = null;
        for (Seat s : t.seats) {
            if (s != t.first && (t.second == null || t.second.robot)) {
                t.second = s;
            }
        }
        for (int[] row : t.board) {
            java.util.Arrays.fill(row, 0);
        }
        t.playing = true;
        t.turn = t.first.id;
        return true;
    }

    /** True when the stone at x, y is the fifth (or more) of its owner in a line. */
    static boolean five(int[][] b, int x, int y) {
        int id = b[y][x];
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int[] d : dirs) {
            if (1 + run(b, x, y, d[0], d[1], id) + run(b, x, y, -d[0], -d[1], id) >= 5) {
                return true;
            }
        }
        return false;
    }

    private static int run(int[][] b, int x, int y, int dx, int dy, int id) {
        int n = 0;
        for (x += dx, y += dy; x >= 0 && x < SIZE && y >= 0 && y < SIZE && b[y][x] == id; x += dx, y += dy) {
            n++;
        }
        return n;
    }

    /** Longest line of id's stones through x, y if id played there. */
    private static int lineIfPlayed(int[][] b, int x, int y, int id) {
        int best = 0;
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int[] d : dirs) {
            best = Math.max(best, 1 + run(b, x, y, d[0], d[1], id) + run(b, x, y, -d[0], -d[1], id));
        }
        return best;
    }

    /**
     * The move of the stand-in's player, a plain rule on the board: make five if it can, else
     * block a line of four of the other, else extend its own longest line, else the first free
     * cell around the other's last move (row by row from top left); null when the board is full.
     */
    static int[] robotMove(int[][] b, int me, int other, int lastX, int lastY) {
        int[] win = null;
        int[] block = null;
        int[] extend = null;
        int extendLen = 1;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                if (b[y][x] != 0) {
                    continue;
                }
                int mine = lineIfPlayed(b, x, y, me);
                if (mine >= 5 && win == null) {
                    win = new int[] {x, y};
                }
                if (lineIfPlayed(b, x, y, other) >= 5 && block == null) {
                    block = new int[] {x, y};
                }
                if (mine > extendLen) {
                    extendLen = mine;
                    extend = new int[] {x, y};
                }
            }
        }
        if (win != null) {
            return win;
        }
        if (block != null) {
            return block;
        }
        if (extend != null) {
            return extend;
        }
        for (int r = 1; r < SIZE; r++) {
            for (int y = lastY - r; y <= lastY + r; y++) {
                for (int x = lastX - r; x <= lastX + r; x++) {
                    if (x >= 0 && x < SIZE && y >= 0 && y < SIZE && b[y][x] == 0) {
                        return new int[] {x, y};
                    }
                }
            }
        }
        return null;
    }
}
