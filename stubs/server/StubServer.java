import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in of the game's server, NOT the real one. It speaks the client's framing
 * ([command][u16 length][body], strings as writeUTF) and key record (-27, then every byte in both
 * directions is XOR-ed with the chained key bytes in turn), keeps accounts and each player's state
 * in memory (lost when it stops), and answers each request the client sends with the message the
 * client's MessageHandler expects, computed from the request.
 *
 * Build and run (plain Java 8+, no dependencies):
 *   javac -d target/stub stubs/server/*.java && java -cp target/stub StubServer 19090
 *
 * One ClientSession per connection; one method per request in ClientSession; message numbers in
 * Protocol (the same table as the top of the client's MessageHandler).
 */
public final class StubServer {
    /** Accounts by lower-case name. */
    private final Map<String, PlayerState> accounts = new HashMap<String, PlayerState>();
    private int nextUserId = 1000; // above the farm's byte animal ids, which effects also name

    /** The cities (servers) offered after log-in, with their ids. */
    final String[] cityNames = {"Th\u00e0nh Ph\u1ed1 1", "Th\u00e0nh Ph\u1ed1 2", "Th\u00e0nh Ph\u1ed1 3"};
    final short[] cityIds = {1, 2, 3};
    /** The board tables of the play-area lobby. */
    final BoardTables tables = new BoardTables();
    /** A closed city stays on the list but refuses players (CITY_REFUSED). */
    final boolean[] cityClosed = {false, false, true};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19090;
        new StubServer().serve(port);
    }

    /** The running server (tests read the players' state through it). */
    static StubServer instance;

    void serve(int port) throws IOException {
        instance = this;
        ServerSocket server = new ServerSocket(port);
        log("stand-in server listening on port " + port);
        while (true) {
            Socket socket = server.accept();
            Thread t = new Thread(new ClientSession(this, socket), "client-" + socket.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    synchronized PlayerState find(String name) {
        return accounts.get(name);
    }

    /** The account with this user id, or null (a farm visited by id). */
    synchronized PlayerState findById(int userId) {
        for (PlayerState p : accounts.values()) {
            if (p.userId == userId) {
                return p;
            }
        }
        return null;
    }

    /** Makes the account, or returns null when the name is taken. */
    synchronized PlayerState create(String name, String password) {
        if (accounts.containsKey(name)) {
            return null;
        }
        PlayerState p = new PlayerState(nextUserId++, name, password);
        accounts.put(name, p);
        return p;
    }

    /** All accounts (chat relay, friend lists). */
    synchronized java.util.List<PlayerState> players() {
        return new java.util.ArrayList<PlayerState>(accounts.values());
    }

    int cityIndex(String name) {
        for (int i = 0; i < cityNames.length; i++) {
            if (cityNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static void log(String s) {
        System.out.println("[stub] " + s);
    }
}
