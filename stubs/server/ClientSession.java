import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

/**
 * Part of the plain stand-in of the game's server (see StubServer), not the real one.
 *
 * One client connection of the stand-in server: sends the key record, then reads requests and
 * answers each one (one method per request below). Framing: [command][u16 length][body]; after
 * the key record every byte both ways is XOR-ed with the chained key, reading and writing each
 * keeping their own position in it.
 */
final class ClientSession implements Runnable {
    private final StubServer server;
    private final Socket socket;
    private InputStream in;
    private OutputStream out;
    private byte[] key;
    private int readPos;
    private int writePos;
    /** The account logged in on this connection, null before log-in. */
    private PlayerState player;

    ClientSession(StubServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public void run() {
        String who = socket.getRemoteSocketAddress().toString();
        StubServer.log("connected " + who);
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
            sendKey();
            while (true) {
                int command = (byte) readDecoded();
                int length = (readDecoded() << 8) | readDecoded();
                byte[] body = new byte[length];
                for (int i = 0; i < length; i++) {
                    body[i] = (byte) readDecoded();
                }
                DataInputStream req = new DataInputStream(new ByteArrayInputStream(body));
                try {
                    handle(command, req);
                } catch (EOFException e) {
                    StubServer.log("short request " + command + " (" + length + " bytes)");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (player != null && player.session == this) {
                player.online = false;
            }
            if (player != null && player.table != null) {
                synchronized (server.tables) {
                    standUp();
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
            StubServer.log("closed " + who);
        }
    }

    /** One case per request; requests the stand-in does not know are logged and ignored. */
    private void handle(int command, DataInputStream req) throws IOException {
        switch (command) {
            case Protocol.REQ_REGISTER:
                register(req);
                break;
            case Protocol.REQ_LOGIN:
                login(req);
                break;
            case Protocol.REQ_CITY_LIST:
                cityList(req);
                break;
            case Protocol.REQ_JOIN_ZONE:
                joinZone(req);
                break;
            case Protocol.REQ_CONNECT:
                connectCity(req);
                break;
            case Protocol.REQ_ACTION:
                action(req);
                break;
            case Protocol.REQ_PASSWORD:
                password(req);
                break;
            case Protocol.REQ_CHANGE_PASSWORD:
                changePassword(req);
                break;
            // ---- requests: city map, zones, bus, settings, music ----
            // ---- requests: farm: enter, plots, harvest, land ----
            case Protocol.REQ_OWN_FARM:
            case Protocol.REQ_FARM_BY_ID:
            case Protocol.REQ_VISIT_FARM:
            case Protocol.REQ_FARM:
                farmData(command, req);
                break;
            case Protocol.REQ_SOW:
                sow(req);
                break;
            case Protocol.REQ_PLOT_ITEM:
                plotItem(req);
                break;
            case Protocol.REQ_HARVEST:
                harvest(req);
                break;
            case Protocol.REQ_LAND_PRICE:
                landPrice(req);
                break;
            case Protocol.REQ_BUY_LAND:
                buyLand(req);
                break;
            // ---- requests: farm shop, storage, animals, placement, items ----
            case Protocol.REQ_BUY_COIN:
            case Protocol.REQ_BUY_GOLD:
                buySeedOrItem(req);
                break;
            case Protocol.REQ_BUY_ANIMAL:
                buyAnimal(req);
                break;
            case Protocol.REQ_SELL_PRODUCE:
                sellProduce(req);
                break;
            case Protocol.REQ_SELL_ANIMAL:
                sellAnimal(req.readInt(), req.readInt(), false);
                break;
            case Protocol.REQ_STATUS_REPLY:
                sellAnimal(player == null ? 0 : player.userId, req.readByte(), true);
                break;
            case Protocol.REQ_FEED:
                feed(req);
                break;
            case Protocol.REQ_CARE_ANIMAL:
                careAnimal(req);
                break;
            case Protocol.REQ_COLLECT:
                collect(req);
                break;
            case Protocol.REQ_MOVE_OBJECT:
                moveObject(req);
                break;
            case Protocol.REQ_BUY_OBJECT:
                buyObject(req);
                break;
            case Protocol.REQ_TRANSFER_ITEM:
                transferItem(req);
                break;
            case Protocol.REQ_SELL_ITEM:
                sellItem(req);
                break;
            case Protocol.REQ_UPGRADE_CHEST:
                upgradeChest(req);
                break;
            case Protocol.REQ_SAVE_SLOT:
                saveSlot(req);
                break;
            // ---- requests: chat, friends, message box ----
            case Protocol.REQ_CHAT:
                chat(req);
                break;
            case Protocol.REQ_FRIENDS:
                friendList();
                break;
            case Protocol.REQ_ADD_FRIEND:
                addFriend(req);
                break;
            case Protocol.REQ_DELETE_FRIEND:
                deleteFriend(req);
                break;
            case Protocol.REQ_GIVE:
                give(req);
                break;
            case Protocol.REQ_REMOVE_GIFT:
                removeGift(req);
                break;
            case Protocol.REQ_PUBLISH:
                publish(req);
                break;
            case Protocol.REQ_MESSAGE_CHOICE:
                messageChoice(req);
                break;
            // ---- requests: board tables, duel, card grid ----
            case Protocol.REQ_JOIN_TABLE:
                joinTable(req);
                break;
            case Protocol.REQ_LEAVE_TABLE:
                leaveTable(req);
                break;
            case Protocol.REQ_TABLE_MOVE:
                tableMove(req.readByte(), req.readByte());
                break;
            case Protocol.REQ_GAME_ACTION:
                gameAction(req);
                break;
            case Protocol.REQ_TABLE_OPTION:
                tableOption(req);
                break;
            // ---- requests: bank, spin, tasks, store, offers ----
            case Protocol.REQ_BANK_STORE:
                bankStore(req);
                break;
            case Protocol.REQ_SELECT_OPTION:
                selectOption(req);
                break;
            case Protocol.REQ_AMOUNT:
                amount(req);
                break;
            case Protocol.REQ_SUBMIT_TEXT:
                submitText(req);
                break;
            case Protocol.REQ_ITEM_ACTION:
                itemAction(req);
                break;
            case Protocol.REQ_SEND_REQUEST:
                playerRequest(req);
                break;
            case Protocol.REQ_OPEN_STORE:
                openStore(req);
                break;
            case Protocol.REQ_ACCEPT_OFFER:
                acceptOffer(req);
                break;
            case Protocol.REQ_CARD:
                sendText(Protocol.REFUSED, "Th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7.");
                break;
            default:
                StubServer.log("request " + command + " not handled by the stand-in");
                break;
        }
    }

    // ---- requests ----

    /** -30: UTF name, UTF password. Reply 6 REGISTERED, or 10 LOGIN_REFUSED. */
    private void register(DataInputStream req) throws IOException {
        String name = req.readUTF().trim().toLowerCase();
        String password = req.readUTF().toLowerCase();
        if (name.length() == 0 || password.length() == 0) {
            sendText(Protocol.LOGIN_REFUSED, "T\u00ean \u0111\u0103ng nh\u1eadp ho\u1eb7c m\u1eadt kh\u1ea9u kh\u00f4ng h\u1ee3p l\u1ec7");
            return;
        }
        if (server.create(name, password) == null) {
            sendText(Protocol.LOGIN_REFUSED, "T\u00ean \u0111\u0103ng nh\u1eadp \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng");
            return;
        }
        StubServer.log("registered " + name);
        sendText(Protocol.REGISTERED, "\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng. M\u1eddi b\u1ea1n \u0111\u0103ng nh\u1eadp.");
    }

    /**
     * 1: UTF name, UTF password. Reply 2 LOGIN_OK then 1 CITY_LIST, or 10 LOGIN_REFUSED. A connection
     * already logged in with the account is closed (the game there shows "Mất kết nối").
     */
    private void login(DataInputStream req) throws IOException {
        String name = req.readUTF().trim().toLowerCase();
        String password = req.readUTF().toLowerCase();
        PlayerState p = server.find(name);
        if (p == null) {
            sendText(Protocol.LOGIN_REFUSED, "T\u00e0i kho\u1ea3n kh\u00f4ng t\u1ed3n t\u1ea1i");
            return;
        }
        if (!p.password.equals(password)) {
            sendText(Protocol.LOGIN_REFUSED, "Sai m\u1eadt kh\u1ea9u");
            return;
        }
        if (player != null && player != p) {
            player.online = false;
        }
        if (p.online && p.session != null && p.session != this) {
            p.session.drop();
        }
        player = p;
        p.online = true;
        p.session = this;
        p.city = null;
        StubServer.log("logged in " + name);
        Body body = body();
        body.writeInt(p.userId);
        body.writeUTF(p.name);
        send(Protocol.LOGIN_OK, body);
        // every account has a pet from its registration: kind 1..3 by its id (its pace, the level, too),
        // drawn with regions of the farm sheet (/farmdata)
        Body pet = body();
        pet.writeInt(1 + p.userId % 3);
        pet.writeByte(p.userId % 3);
        for (int i = 0; i < 4; i++) {
            pet.writeShort(p.userId % 3 * 4 + i);
            pet.writeShort(-12);
            pet.writeShort(-20);
        }
        send(Protocol.PET, pet);
        cityList(req);
    }

    /** 2: empty. Reply 1 CITY_LIST (int cityId, byte type, u8 n, n x (UTF name, short id)). */
    private void cityList(DataInputStream req) throws IOException {
        if (player == null) {
            sendText(Protocol.LOGIN_REFUSED, "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp");
            return;
        }
        Body body = body();
        body.writeInt(0);
        body.writeByte(0);
        body.writeByte(server.cityNames.length);
        for (int i = 0; i < server.cityNames.length; i++) {
            body.writeUTF(server.cityNames[i]);
            body.writeShort(server.cityIds[i]);
        }
        send(Protocol.CITY_LIST, body);
    }

    /** 4: UTF city name. Reply 4 CITY_ENTERED (UTF name), or 5 CITY_REFUSED (unknown or closed city). */
    private void connectCity(DataInputStream req) throws IOException {
        String city = req.readUTF();
        if (player == null) {
            sendText(Protocol.LOGIN_REFUSED, "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp");
            return;
        }
        int index = server.cityIndex(city);
        if (index < 0 || server.cityClosed[index]) {
            send(Protocol.CITY_REFUSED, body());
            return;
        }
        player.city = city;
        player.zone = Protocol.CITY_ZONE;
        Body body = body();
        body.writeUTF(city);
        send(Protocol.CITY_ENTERED, body);
        sendCityMusic();
    }

    /** 3: byte zone id. Reply 8 ZONE_JOINED (byte zone id), or 3 REFUSED. */
    private void joinZone(DataInputStream req) throws IOException {
        int zone = req.readByte();
        if (player == null || player.city == null) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a v\u00e0o Th\u00e0nh Ph\u1ed1");
            return;
        }
        if (zone == Protocol.BANK_ZONE) {
            sendInput(2, "M\u1eadt kh\u1ea9u:"); // the bank opens after the password (request 6)
            return;
        }
        enterZone(zone);
    }

    /** 6: UTF password, byte 0, byte 0: the bank's password prompt. Reply 8 ZONE_JOINED (10), or 3. */
    private void password(DataInputStream req) throws IOException {
        String password = req.readUTF().toLowerCase();
        if (player == null || player.city == null) {
            return;
        }
        if (!player.password.equals(password)) {
            sendText(Protocol.REFUSED, "Sai m\u1eadt kh\u1ea9u");
            return;
        }
        enterZone(Protocol.BANK_ZONE);
    }

    /** 5: byte action; 8 = back to the city map. Reply 8 ZONE_JOINED (8). */
    private void action(DataInputStream req) throws IOException {
        int action = req.readByte();
        if (action == Protocol.CITY_ZONE && player != null && player.city != null) {
            enterZone(Protocol.CITY_ZONE);
        } else {
            StubServer.log("action " + action + " ignored");
        }
    }

    /** 49: UTF old, UTF new. Reply 7 PASSWORD_SET, or 3 REFUSED when the old one is wrong. */
    private void changePassword(DataInputStream req) throws IOException {
        String oldPassword = req.readUTF().toLowerCase();
        String newPassword = req.readUTF().toLowerCase();
        if (player == null) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp");
            return;
        }
        synchronized (server) {
            if (!player.password.equals(oldPassword)) {
                sendText(Protocol.REFUSED, "M\u1eadt kh\u1ea9u c\u0169 kh\u00f4ng \u0111\u00fang");
                return;
            }
            if (newPassword.length() == 0) {
                sendText(Protocol.REFUSED, "M\u1eadt kh\u1ea9u m\u1edbi kh\u00f4ng h\u1ee3p l\u1ec7");
                return;
            }
            player.password = newPassword;
        }
        sendText(Protocol.PASSWORD_SET, "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");
    }

    /** The account logged in on another connection: this one is closed by the server. */
    void drop() {
        StubServer.log("dropping " + player.name + ": logged in elsewhere");
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    private void enterZone(int zone) throws IOException {
        player.zone = zone;
        Body body = body();
        body.writeByte(zone);
        send(Protocol.ZONE_JOINED, body);
        if (zone == Protocol.TABLE_ZONE) {
            tableList();
        }
        if (zone == Protocol.CITY_ZONE) {
            sendCityMusic();
        }
        if (zone == Protocol.BANK_ZONE) {
            sendBank();
        }
    }

    // ==== requests: city map, zones, bus, settings, music ====

    /** Songs already sent on this connection, by index (the client keeps them until it restarts). */
    private final java.util.Set<Integer> songsSent = new java.util.HashSet<Integer>();

    /**
     * On entering the city map: the city's song (index = the city's place in the list), the
     * whole MIDI file the first time on this connection, only its index and name after that.
     */
    private void sendCityMusic() throws IOException {
        int index = server.cityIndex(player.city);
        byte[] midi = songsSent.add(Integer.valueOf(index)) ? cityTune(index) : new byte[0];
        Body body = body();
        body.writeUTF("Nh\u1ea1c " + player.city);
        body.writeByte(index);
        body.writeShort(midi.length);
        body.write(midi);
        send(Protocol.MUSIC, body);
    }

    /** A one-track MIDI file: a short rising phrase starting on a note that depends on the city. */
    private static byte[] cityTune(int index) {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        int[] steps = {0, 4, 7, 12};
        for (int i = 0; i < steps.length; i++) {
            int note = 60 + index * 2 + steps[i];
            track.write(new byte[] {0, (byte) 0x90, (byte) note, 0x50}, 0, 4);
            track.write(new byte[] {0x60, (byte) 0x80, (byte) note, 0x40}, 0, 4);
        }
        track.write(new byte[] {0, (byte) 0xFF, 0x2F, 0}, 0, 4);
        byte[] events = track.toByteArray();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60}, 0, 14);
        file.write(new byte[] {'M', 'T', 'r', 'k', 0, 0, (byte) (events.length >> 8), (byte) events.length}, 0, 8);
        file.write(events, 0, events.length);
        return file.toByteArray();
    }

    // ==== requests: farm: enter, plots, harvest, land ====

    /** The owner a farm request is about: the account with that id, or null. */
    private PlayerState farmOwner(int ownerId) {
        return ownerId == player.userId ? player : server.findById(ownerId);
    }

    /** The farm visited last through request 56 (the next neighbour is taken each time). */
    private int lastVisited;

    /**
     * 55 own farm; 54 short farmId; 56 a neighbour's farm (the next other account); 61 int
     * ownerId (enter or refresh). Reply 20 FARM_DATA, or 3 when there is no such farm.
     */
    private void farmData(int command, DataInputStream req) throws IOException {
        if (player == null) {
            return;
        }
        PlayerState owner;
        if (command == Protocol.REQ_OWN_FARM) {
            owner = player;
        } else if (command == Protocol.REQ_FARM_BY_ID) {
            owner = farmOwner(req.readShort());
        } else if (command == Protocol.REQ_FARM) {
            owner = farmOwner(req.readInt());
        } else {
            owner = null;
            for (int i = 1; i <= 1000 && owner == null; i++) {
                int id = 1 + (lastVisited + i - 1) % 1000;
                owner = id == player.userId ? null : server.findById(id);
                if (owner != null) {
                    lastVisited = id;
                }
            }
        }
        if (owner == null) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng v\u00e0o \u0111\u01b0\u1ee3c n\u00f4ng tr\u1ea1i.");
            return;
        }
        sendFarm(owner);
    }

    /**
     * 20 FARM_DATA: int ownerId, UTF ownerName, byte extraRows, byte extraColumns, int xu, int
     * lượng (the viewer's), u8 n plots x (byte cropId, int growTime s, bool needsWater, bool
     * hasPests, bool hasWeeds, byte health, byte stolenCount: 20 stolen by the viewer, 100
     * harvested), u8 n animals x (int id, short typeId, int foodTime s (-1 never fed), int
     * produce, bool hungry, bool diarrhoea, bool flu, int energy), then the viewer's seeds,
     * produce, items and items waiting for sale, each u8 n x (short id, int count).
     */
    private void sendFarm(PlayerState owner) throws IOException {
        FarmState farm = owner.farm;
        FarmState mine = player.farm;
        long now = System.currentTimeMillis();
        Body body = body();
        synchronized (farm) {
            body.writeInt(owner.userId);
            body.writeUTF(owner.name);
            body.writeByte(farm.extraRows);
            body.writeByte(farm.extraColumns);
            body.writeInt(mine.money[1]);
            body.writeInt(mine.money[2]);
            body.writeByte(farm.plots.size());
            for (FarmState.PlotState p : farm.plots) {
                body.writeByte(p.cropId);
                body.writeInt(p.growTime(now));
                body.writeBoolean(p.needsWater);
                body.writeBoolean(p.hasPests);
                body.writeBoolean(p.hasWeeds);
                body.writeByte(p.health);
                body.writeByte(p.harvested ? 100 : p.thieves.contains(player.userId) ? 20 : 0);
            }
            body.writeByte(farm.animals.size());
            for (FarmState.AnimalState a : farm.animals) {
                ripen(a); // produce of a fed animal is ready after its feed time
                body.writeInt(a.id);
                body.writeShort(a.kind);
                body.writeInt(a.fedAt == 0 ? -1 : (int) ((now - a.fedAt) / 1000L));
                body.writeInt(a.produce);
                body.writeBoolean(a.hungry);
                body.writeBoolean(a.ailments[0]);
                body.writeBoolean(a.ailments[1]);
                body.writeInt(a.energy);
            }
        }
        writeStore(body, mine.seeds);
        writeStore(body, mine.produce);
        writeStore(body, mine.items);
        writeStore(body, mine.pending);
        send(Protocol.FARM_DATA, body);
        synchronized (farm) {
            for (FarmState.AnimalState a : farm.animals) {
                sendAnimal(a); // hunger and ailments for a player who stays on the farm (its refresh)
            }
        }
        if (owner == player) {
            sendObjects(); // the placement editor's objects
        }
    }

    private static void writeStore(Body body, java.util.Map<Integer, Integer> store) throws IOException {
        body.writeByte(store.size());
        for (java.util.Map.Entry<Integer, Integer> e : store.entrySet()) {
            body.writeShort(e.getKey());
            body.writeInt(e.getValue());
        }
    }

    /** The owned plot a request names, or null (and the refusal sent). */
    private FarmState.PlotState plotOf(PlayerState owner, int index) throws IOException {
        if (owner == null || index < 0 || index >= owner.farm.plots.size()) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng c\u00f3 \u00f4 \u0111\u1ea5t n\u00e0y.");
            return null;
        }
        return owner.farm.plots.get(index);
    }

    /**
     * 64: int ownerId, byte plot, byte seed (-1 = till: the crop is dug out). Sowing takes one
     * seed of the viewer's store. Reply 21 PLANTED (byte plot, byte cropId), or 3.
     */
    private void sow(DataInputStream req) throws IOException {
        PlayerState owner = player == null ? null : farmOwner(req.readInt());
        int index = req.readByte();
        int seed = req.readByte();
        FarmState.PlotState p = plotOf(owner, index);
        if (p == null) {
            return;
        }
        synchronized (owner.farm) {
            if (seed < 0 && owner != player && p.cropId >= 0 && !p.harvested
                    && p.stage(System.currentTimeMillis()) < 6) {
                sendText(Protocol.REFUSED, "Kh\u00f4ng \u0111\u01b0\u1ee3c ph\u00e1 c\u00e2y c\u1ee7a b\u1ea1n.");
                return;
            }
            if (seed < 0) {
                p.cropId = -1;
                p.harvested = false;
                p.needsWater = p.hasPests = p.hasWeeds = false;
                p.thieves.clear();
            } else {
                if (p.cropId >= 0) { // the client tills an empty plot by itself
                    sendText(Protocol.REFUSED, "Ph\u1ea3i l\u00e0m \u0111\u1ea5t tr\u01b0\u1edbc.");
                    return;
                }
                if (FarmState.count(player.farm.seeds, seed) <= 0) {
                    sendText(Protocol.REFUSED, "Kho \u0111\u00e3 h\u1ebft gi\u1ed1ng.");
                    return;
                }
                FarmState.add(player.farm.seeds, seed, -1);
                p.cropId = seed;
                p.plantedAt = System.currentTimeMillis();
                p.health = 100;
                p.harvested = false;
                p.needsWater = p.hasPests = p.hasWeeds = false;
                p.thieves.clear();
            }
        }
        Body body = body();
        body.writeByte(index);
        body.writeByte(seed);
        send(Protocol.PLANTED, body);
    }

    /**
     * 65: int ownerId, byte plot, short item: 100 water; 111/113 fertilizer (health +20, the
     * crop grows 10 minutes sooner); 123 clears weeds; 114/124 clear pests, as the client's
     * farm auto-care sends them. Items come from the
     * viewer's store. Reply 22 PLOT_ITEM (byte plot, short item, int count left, bool needsWater,
     * bool hasPests, bool hasWeeds, byte health, int growTime), or 3.
     */
    private void plotItem(DataInputStream req) throws IOException {
        PlayerState owner = player == null ? null : farmOwner(req.readInt());
        int index = req.readByte();
        int item = req.readShort();
        FarmState.PlotState p = plotOf(owner, index);
        if (p == null) {
            return;
        }
        if (item != 100 && FarmState.count(player.farm.items, item) <= 0) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng c\u00f2n v\u1eadt ph\u1ea9m n\u00e0y.");
            return;
        }
        synchronized (owner.farm) {
            if (item != 100 && p.cropId < 0) {
                sendText(Protocol.REFUSED, "\u00d4 \u0111\u1ea5t ch\u01b0a tr\u1ed3ng c\u00e2y.");
                return;
            }
            if (item == 100) {
                p.needsWater = false;
            } else if (item == 111 || item == 113) {
                p.health = Math.min(100, p.health + 20);
                p.plantedAt -= 10 * FarmState.MINUTE;
            } else if (item == 114 || item == 124) {
                p.hasPests = false;
            } else if (item == 123) {
                p.hasWeeds = false;
            }
            if (item != 100) {
                FarmState.add(player.farm.items, item, -1);
            }
            Body body = body();
            body.writeByte(index);
            body.writeShort(item);
            body.writeInt(FarmState.count(player.farm.items, item));
            body.writeBoolean(p.needsWater);
            body.writeBoolean(p.hasPests);
            body.writeBoolean(p.hasWeeds);
            body.writeByte(p.health);
            body.writeInt(p.growTime(System.currentTimeMillis()));
            send(Protocol.PLOT_ITEM, body);
        }
    }

    /** Produce of a harvest before thefts; a visitor takes STEAL_AMOUNT. */
    private static final int HARVEST_AMOUNT = 10;
    private static final int STEAL_AMOUNT = 2;
    /** Steals a visitor may make on one farm a day; the next try is caught. */
    private static final int STEAL_LIMIT = 1;
    /** Xu a caught visitor pays (93 MONEY_AT at the plot tried). */
    private static final int CAUGHT_FINE = 30;

    /**
     * 66: int ownerId, byte plot. The owner harvests a ripe plot (10 less what was stolen); a
     * visitor steals 2, once a plot ("Đừng tham lam quá."), and is caught (26 CAUGHT) on the
     * next try on another plot of that farm. Reply 23 HARVESTED (byte plot, byte cropId, short amount), or 3.
     */
    private void harvest(DataInputStream req) throws IOException {
        PlayerState owner = player == null ? null : farmOwner(req.readInt());
        int index = req.readByte();
        FarmState.PlotState p = plotOf(owner, index);
        if (p == null) {
            return;
        }
        int amount;
        synchronized (owner.farm) {
            if (p.stage(System.currentTimeMillis()) != 5) {
                sendText(Protocol.REFUSED, "C\u00e2y ch\u01b0a ch\u00edn.");
                return;
            }
            if (owner == player) {
                amount = Math.max(0, HARVEST_AMOUNT - STEAL_AMOUNT * p.thieves.size());
                p.harvested = true;
            } else {
                if (p.thieves.contains(player.userId)) {
                    sendText(Protocol.REFUSED, "\u0110\u1eebng tham lam qu\u00e1.");
                    return;
                }
                Integer steals = owner.farm.steals.get(player.userId);
                int n = steals == null ? 0 : steals;
                if (n >= STEAL_LIMIT) {
                    send(Protocol.CAUGHT, body());
                    player.money[1] = Math.max(0, player.money[1] - CAUGHT_FINE);
                    Body body = body();
                    body.writeInt(player.money[1]);
                    body.writeByte(index);
                    body.writeInt(-1);
                    send(Protocol.MONEY_AT, body);
                    return;
                }
                owner.farm.steals.put(player.userId, n + 1);
                p.thieves.add(player.userId);
                amount = STEAL_AMOUNT;
            }
            FarmState.add(player.farm.produce, p.cropId, amount);
        }
        Body body = body();
        body.writeByte(index);
        body.writeByte(p.cropId);
        body.writeShort(amount);
        send(Protocol.HARVESTED, body);
    }

    /** Xu or lượng price of the next land purchase. */
    private static int landPrice(FarmState farm, int slot) {
        return (slot == 2 ? FarmState.LAND_GOLD : FarmState.LAND_COIN) * (farm.landBought + 1);
    }

    /** 69: int ownerId. Reply 24 LAND_PRICE (UTF title of the xu/lượng choice), or 3. */
    private void landPrice(DataInputStream req) throws IOException {
        int ownerId = req.readInt();
        if (player == null) {
            return;
        }
        FarmState farm = player.farm;
        if (ownerId != player.userId) {
            sendText(Protocol.REFUSED, "Ch\u1ec9 mua \u0111\u1ea5t cho n\u00f4ng tr\u1ea1i c\u1ee7a m\u00ecnh.");
            return;
        }
        if (farm.plots.size() + FarmState.PLOTS_PER_LAND > FarmState.MAX_PLOTS) {
            sendText(Protocol.REFUSED, "N\u00f4ng tr\u1ea1i \u0111\u00e3 \u0111\u1ee7 \u0111\u1ea5t.");
            return;
        }
        sendText(Protocol.LAND_PRICE, "Mua " + FarmState.PLOTS_PER_LAND + " \u00f4 \u0111\u1ea5t: "
                + landPrice(farm, 1) + " xu ho\u1eb7c " + landPrice(farm, 2) + " l\u01b0\u1ee3ng");
    }

    /**
     * 73: int ownerId, byte 1 (xu) | 2 (lượng). Adds 6 plots. Reply 25 LAND_BOUGHT (int ownerId,
     * int money, byte slot, UTF text) then 20 FARM_DATA, or 3 ("Bạn không đủ tiền").
     */
    private void buyLand(DataInputStream req) throws IOException {
        int ownerId = req.readInt();
        int slot = req.readByte() == 2 ? 2 : 1;
        if (player == null) {
            return;
        }
        FarmState farm = player.farm;
        synchronized (farm) {
            if (ownerId != player.userId || farm.plots.size() + FarmState.PLOTS_PER_LAND > FarmState.MAX_PLOTS) {
                sendText(Protocol.REFUSED, "Kh\u00f4ng mua \u0111\u01b0\u1ee3c \u0111\u1ea5t.");
                return;
            }
            int price = landPrice(farm, slot);
            if (farm.money[slot] < price) {
                sendText(Protocol.REFUSED, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
                return;
            }
            farm.money[slot] -= price;
            farm.landBought++;
            for (int i = 0; i < FarmState.PLOTS_PER_LAND; i++) {
                farm.plots.add(new FarmState.PlotState());
            }
        }
        Body body = body();
        body.writeInt(player.userId);
        body.writeInt(farm.money[slot]);
        body.writeByte(slot);
        body.writeUTF("Mua \u0111\u1ea5t th\u00e0nh c\u00f4ng.");
        send(Protocol.LAND_BOUGHT, body);
        sendFarm(player);
    }

    // ==== requests: farm shop, storage, animals, placement, items ====

    private static final String NO_MONEY = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n";

    /** The farm a request about ownerId acts on: the player's own (a visitor acts on the owner's). */
    private FarmState farmOf(int ownerId) {
        PlayerState owner = server.findById(ownerId);
        return owner != null ? owner.farm : player.farm;
    }

    /** Takes price from money[slot]; false (and the refusal sent) when it is short. */
    private boolean pay(FarmState farm, int slot, int price) throws IOException {
        if (price < 0 || farm.money[slot] < price) {
            sendText(Protocol.REFUSED, NO_MONEY);
            return false;
        }
        farm.money[slot] -= price;
        return true;
    }

    /** 62 (xu) / 97 (lượng): short id, byte amount, byte 1|2. Seeds (id < 50) or items (111..). Reply 40. */
    private void buySeedOrItem(DataInputStream req) throws IOException {
        int id = req.readShort();
        int amount = req.readByte();
        int slot = req.readByte() == 2 ? 2 : 1;
        if (player == null || amount <= 0) {
            return;
        }
        FarmState farm = player.farm;
        int unit;
        if (id >= 0 && id < FarmState.SEED_COIN.length) {
            unit = slot == 1 ? FarmState.SEED_COIN[id] : FarmState.SEED_GOLD[id];
        } else if (id >= 111 && id - 111 < FarmState.ITEM_COIN.length) {
            unit = slot == 1 ? FarmState.ITEM_COIN[id - 111] : FarmState.ITEM_GOLD[id - 111];
        } else {
            sendText(Protocol.REFUSED, "Kh\u00f4ng c\u00f3 h\u00e0ng n\u00e0y");
            return;
        }
        if (unit <= 0 || !pay(farm, slot, unit * amount)) {
            if (unit <= 0) {
                sendText(Protocol.REFUSED, "Kh\u00f4ng b\u00e1n b\u1eb1ng ti\u1ec1n n\u00e0y");
            }
            return;
        }
        FarmState.add(id < 50 ? farm.seeds : farm.items, id, amount);
        sendBought(id, amount, farm.money[slot], slot);
    }

    /** 71: byte animal id, byte 1 (xu) | 2 (lượng). The animal joins the farm. Reply 40, then 20 (the farm shows it). */
    private void buyAnimal(DataInputStream req) throws IOException {
        int id = req.readUnsignedByte();
        int slot = req.readByte() == 2 ? 2 : 1;
        int k = id - 50;
        if (player == null || k < 0 || k >= FarmState.ANIMAL_COIN.length) {
            return;
        }
        FarmState farm = player.farm;
        if (!pay(farm, slot, slot == 1 ? FarmState.ANIMAL_COIN[k] : FarmState.ANIMAL_GOLD[k])) {
            return;
        }
        FarmState.AnimalState a = new FarmState.AnimalState();
        a.id = farm.nextAnimalId++;
        a.kind = id;
        a.boughtAt = System.currentTimeMillis();
        farm.animals.add(a);
        sendBought(id, 1, farm.money[slot], slot);
        sendFarm(player);
    }

    private void sendBought(int id, int count, int money, int slot) throws IOException {
        Body body = body();
        body.writeShort(id);
        body.writeInt(count);
        body.writeInt(money);
        body.writeByte(slot);
        send(Protocol.SHOP_BOUGHT, body);
    }

    /** 63: short id. Sells all of that produce (or item waiting for sale) for xu. Reply 41, or 3. */
    private void sellProduce(DataInputStream req) throws IOException {
        int id = req.readShort();
        if (player == null) {
            return;
        }
        FarmState farm = player.farm;
        int n = FarmState.count(farm.produce, id);
        int price;
        if (n > 0) {
            farm.produce.remove(id);
            price = id < 50 ? (id < FarmState.CROP_PRICE.length ? FarmState.CROP_PRICE[id] : 0)
                    : (id - 50 < FarmState.PRODUCT_PRICE.length ? FarmState.PRODUCT_PRICE[id - 50] : 0);
        } else {
            n = FarmState.count(farm.pending, id);
            farm.pending.remove(id);
            price = id >= 111 && id - 111 < FarmState.ITEM_COIN.length ? FarmState.ITEM_COIN[id - 111] : 0;
        }
        if (n <= 0) {
            sendText(Protocol.REFUSED, "kh\u00f4ng c\u00f3 n\u00f4ng s\u1ea3n.");
            return;
        }
        farm.money[1] += n * price;
        Body body = body();
        body.writeInt(n * price);
        body.writeInt(farm.money[1]);
        body.writeShort(id);
        send(Protocol.PRODUCE_SOLD, body);
    }

    /**
     * 96: int ownerId, int animalId. Owner only; half the xu price back. An animal with produce
     * waiting is sold after a yes: 92 QUESTION (status = its id), answered by 98. Reply 42, or 3.
     */
    private void sellAnimal(int ownerId, int animalId, boolean asked) throws IOException {
        FarmState farm = player == null ? null : player.farm;
        FarmState.AnimalState a = farm == null ? null : farm.findAnimal(animalId);
        if (a == null || ownerId != player.userId) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng b\u00e1n \u0111\u01b0\u1ee3c.");
            return;
        }
        ripen(a);
        if (a.produce > 0 && !asked) {
            Body body = body();
            body.writeByte(animalId);
            body.writeUTF("Con v\u1eadt c\u00f2n s\u1ea3n ph\u1ea9m ch\u01b0a thu. V\u1eabn b\u00e1n?");
            send(Protocol.QUESTION, body);
            return;
        }
        farm.animals.remove(a);
        farm.money[1] += FarmState.ANIMAL_COIN[a.kind - 50] / 2;
        Body body = body();
        body.writeInt(animalId);
        body.writeInt(farm.money[1]);
        send(Protocol.ANIMAL_SOLD, body);
    }

    /** 95: int ownerId, short feed id. One unit feeds the first hungry animal of its type. Reply 44, or 3. */
    private void feed(DataInputStream req) throws IOException {
        int ownerId = req.readInt();
        int item = req.readShort();
        if (player == null) {
            return;
        }
        FarmState mine = player.farm;
        if (FarmState.count(mine.items, item) <= 0 || item - 111 < 0 || item - 111 >= FarmState.ITEM_KIND.length
                || FarmState.ITEM_KIND[item - 111] != 5) {
            sendText(Protocol.REFUSED, "H\u1ebft th\u1ee9c \u0103n.");
            return;
        }
        FarmState.add(mine.items, item, -1);
        FarmState farm = farmOf(ownerId);
        for (FarmState.AnimalState a : farm.animals) {
            if (a.hungry && FarmState.ANIMAL_TYPE[a.kind - 50] == FarmState.ITEM_TARGET[item - 111]) {
                a.hungry = false;
                a.fedAt = System.currentTimeMillis();
                sendAnimal(a);
                sendEffect(a.id);
                return;
            }
        }
    }

    /** 94: int ownerId, int animalId, short item 115 (cures flu) | 116 (diarrhoea) | 117 (tonic: energy). Replies 44 and 45. */
    private void careAnimal(DataInputStream req) throws IOException {
        int ownerId = req.readInt();
        int animalId = req.readInt();
        int item = req.readShort();
        if (player == null) {
            return;
        }
        FarmState.AnimalState a = farmOf(ownerId).findAnimal(animalId);
        if (a == null || FarmState.count(player.farm.items, item) <= 0 || item < 115 || item > 117) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c.");
            return;
        }
        FarmState.add(player.farm.items, item, -1);
        if (item == 115) {
            a.ailments[1] = false; // flu
        } else if (item == 116) {
            a.ailments[0] = false; // diarrhoea
        } else {
            a.energy = 100;
        }
        sendAnimal(a);
        Body body = body();
        body.writeShort(item);
        body.writeInt(FarmState.count(player.farm.items, item));
        send(Protocol.ITEM_COUNT, body);
    }

    /**
     * 91 EFFECT over a fed animal: the sparkle "sp0" of /effect.av (one 8 x 8 region), two frames
     * (one sparkle, then two) taking turns for 24 ticks.
     */
    private void sendEffect(int animalId) throws IOException {
        Body body = body();
        body.writeShort(1);
        body.writeUTF("sp0");
        body.writeByte(1);
        body.writeShort(0);
        body.writeShort(0);
        body.writeShort(8);
        body.writeShort(8);
        body.writeByte(2);
        body.writeByte(1);
        body.writeByte(0);
        body.writeShort(-4);
        body.writeShort(-4);
        body.writeByte(2);
        for (int i = 0; i < 2; i++) {
            body.writeByte(0);
            body.writeShort(i * 12 - 10);
            body.writeShort(-8);
        }
        body.writeByte(24);
        for (int i = 0; i < 24; i++) {
            body.writeByte(i / 4 % 2);
        }
        body.writeInt(animalId);
        body.writeShort(0);
        body.writeShort(-24);
        body.writeByte(0);
        send(Protocol.EFFECT, body);
    }

    private void sendAnimal(FarmState.AnimalState a) throws IOException {
        Body body = body();
        body.writeInt(a.id);
        body.writeBoolean(a.hungry);
        body.writeBoolean(a.ailments[0]);
        body.writeBoolean(a.ailments[1]);
        body.writeInt(a.energy);
        send(Protocol.ANIMAL_STATE, body);
    }

    /**
     * 74: int ownerId, byte animalId. The produce of a fed animal is ready feedMinutes after it was
     * fed; it goes to the collector's produce (a visitor steals it). Reply 43 (count 0 when none).
     */
    private void collect(DataInputStream req) throws IOException {
        int ownerId = req.readInt();
        int animalId = req.readByte();
        if (player == null) {
            return;
        }
        FarmState.AnimalState a = farmOf(ownerId).findAnimal(animalId);
        int n = 0;
        if (a != null) {
            ripen(a);
            n = a.produce;
            a.produce = 0;
            FarmState.add(player.farm.produce, a.kind, n);
        }
        Body body = body();
        body.writeInt(animalId);
        body.writeInt(n);
        send(Protocol.COLLECTED, body);
    }

    /**
     * A fed animal has one produce ready once its feed time has passed, and is hungry again. Left
     * hungry one feed time more, it catches flu and is tired (once each time it goes hungry).
     */
    static void ripen(FarmState.AnimalState a) {
        long feed = FarmState.FEED_MINUTES[a.kind - 50] * FarmState.MINUTE;
        long now = System.currentTimeMillis();
        if (!a.hungry && a.fedAt > 0 && now >= a.fedAt + feed) {
            a.produce++;
            a.hungry = true;
        }
        long since = Math.max(a.boughtAt, a.fedAt + feed);
        if (a.hungry && now >= since + feed && a.sickFrom != since) {
            a.sickFrom = since;
            a.ailments[1] = true;
            a.energy = 10;
        }
    }

    // ---- inventory items and the chest (the account grid's "Đồ" tab) ----

    /** Room of the chest per level; xu per level for the next one. */
    private static final int CHEST_ROOM = 2;
    private static final int CHEST_STEP_XU = 500;

    /** After an item job: 71 with the text, then 72 the grid again (its tooltips read the new money). */
    private void itemsChanged(String text) throws IOException {
        sendBalance(text);
        sendAccountMenu();
    }

    /** End of 72: UTF name, byte level, byte room, int xu to upgrade, short icon, u8 n x (int id, short icon, UTF name). */
    private void writeChest(Body body) throws IOException {
        body.writeUTF(player.chestName);
        body.writeByte(player.chestLevel);
        body.writeByte(player.chestLevel * CHEST_ROOM);
        body.writeInt(player.chestLevel * CHEST_STEP_XU);
        body.writeShort(7);
        body.writeByte(player.chest.size());
        for (int i = 0; i < player.chest.size(); i++) {
            body.writeInt(player.chest.get(i)[0]);
            body.writeShort(player.chest.get(i)[1]);
            body.writeUTF(player.chestNames.get(i));
        }
    }

    /** 46 mode 0 (use) or 1 (discard) of a held item: it is gone. Reply 71, 72. */
    private void useOrDiscard(int i, int mode) throws IOException {
        player.items.remove(i);
        String name = player.itemNames.remove(i);
        itemsChanged((mode == 0 ? "\u0110\u00e3 d\u00f9ng " : "\u0110\u00e3 v\u1ee9t b\u1ecf ") + name);
    }

    /** 45: byte direction (1 into the chest, 0 out of it), int count, int item id. Reply 71, 72, or 3. */
    private void transferItem(DataInputStream req) throws IOException {
        boolean in = req.readByte() == 1;
        req.readInt();
        int id = req.readInt();
        if (player == null) {
            return;
        }
        java.util.List<int[]> from = in ? player.items : player.chest;
        int i = indexOf(from, id);
        if (i < 0 || in && player.chest.size() >= player.chestLevel * CHEST_ROOM) {
            sendText(Protocol.REFUSED, i < 0 ? "Kh\u00f4ng c\u00f3 m\u00f3n \u0111\u1ed3 n\u00e0y"
                    : "R\u01b0\u01a1ng \u0111\u00e3 \u0111\u1ea7y");
            return;
        }
        String name = (in ? player.itemNames : player.chestNames).remove(i);
        (in ? player.chest : player.items).add(from.remove(i));
        (in ? player.chestNames : player.itemNames).add(name);
        itemsChanged(in ? "\u0110\u00e3 c\u1ea5t " + name + " v\u00e0o r\u01b0\u01a1ng"
                : "\u0110\u00e3 l\u1ea5y " + name + " ra kh\u1ecfi r\u01b0\u01a1ng");
    }

    /** 80: int item id. A held item with a price (its row's last number) is sold for xu. Reply 71, 72, or 3. */
    private void sellItem(DataInputStream req) throws IOException {
        int id = req.readInt();
        if (player == null) {
            return;
        }
        int i = itemIndex(id);
        if (i < 0 || player.items.get(i)[5] <= 0) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng b\u00e1n \u0111\u01b0\u1ee3c m\u00f3n \u0111\u1ed3 n\u00e0y");
            return;
        }
        int price = player.items.remove(i)[5];
        String name = player.itemNames.remove(i);
        player.money[1] += price;
        itemsChanged("\u0110\u00e3 b\u00e1n " + name + " \u0111\u01b0\u1ee3c " + price + " xu");
    }

    /** 30: byte level (0 = the next one). Costs level x 500 xu; the chest holds 2 more. Reply 71, 72, or 3. */
    private void upgradeChest(DataInputStream req) throws IOException {
        req.readByte();
        if (player == null || !pay(player.farm, 1, player.chestLevel * CHEST_STEP_XU)) {
            return;
        }
        player.chestLevel++;
        itemsChanged("R\u01b0\u01a1ng \u0111\u00e3 l\u00ean c\u1ea5p " + player.chestLevel);
    }

    /** 79: UTF name, byte slot, byte mode: the name of the chest (slot 0). Reply 71, 72, or 3. */
    private void saveSlot(DataInputStream req) throws IOException {
        String name = req.readUTF().trim();
        req.readByte();
        req.readByte();
        if (player == null) {
            return;
        }
        if (name.length() == 0) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean");
            return;
        }
        player.chestName = name;
        itemsChanged("\u0110\u00e3 l\u01b0u r\u01b0\u01a1ng " + name);
    }

    // ---- placement editor (PlayerState.objects) ----
    private static final String CELL_TAKEN = "Ch\u1ed7 n\u00e0y \u0111\u00e3 c\u00f3 \u0111\u1ed3 v\u1eadt";

    /** 46 OBJECTS: u8 n x (int id, short code, short x, short y, byte orientation). */
    private void sendObjects() throws IOException {
        Body body = body();
        body.writeByte(player.objects.size());
        for (int[] o : player.objects) {
            body.writeInt(o[0]);
            body.writeShort(o[1]);
            body.writeShort(o[2]);
            body.writeShort(o[3]);
            body.writeByte(o[4]);
        }
        send(Protocol.OBJECTS, body);
    }

    /** True when the cell is the store (-1, -1) or a cell of the farm no object stands on. */
    private boolean cellFree(int x, int y) {
        if (x == -1 && y == -1) {
            return true;
        }
        for (int[] o : player.objects) {
            if (o[2] == x && o[3] == y) {
                return false;
            }
        }
        return x >= 0 && y >= 0;
    }

    /**
     * 77: int id, short fromX, short fromY, short toX, short toY, byte orientation: moves (from = to:
     * turns) an object standing on from. No reply; 3 and 46 when it is not there or the cell is taken.
     */
    private void moveObject(DataInputStream req) throws IOException {
        int id = req.readInt();
        int fx = req.readShort(), fy = req.readShort(), tx = req.readShort(), ty = req.readShort();
        int turn = req.readByte();
        if (player == null) {
            return;
        }
        int[] o = null;
        for (int[] p : player.objects) {
            o = p[0] == id && p[2] == fx && p[3] == fy ? p : o;
        }
        if (o == null || (tx != fx || ty != fy) && !cellFree(tx, ty)) {
            sendText(Protocol.REFUSED, o == null ? "Kh\u00f4ng c\u00f3 \u0111\u1ed3 v\u1eadt n\u00e0y" : CELL_TAKEN);
            sendObjects();
            return;
        }
        o[2] = tx;
        o[3] = ty;
        o[4] = turn;
    }

    /** 78: int code, short x, short y, byte orientation: buys an object of that kind onto the cell. Reply 46 then 71, or 3. */
    private void buyObject(DataInputStream req) throws IOException {
        int code = req.readInt();
        int x = req.readShort(), y = req.readShort(), turn = req.readByte();
        if (player == null) {
            return;
        }
        if (code < 300 || code - 300 >= PlayerState.OBJECT_PRICE.length || !cellFree(x, y)) {
            sendText(Protocol.REFUSED, cellFree(x, y) ? "Kh\u00f4ng c\u00f3 h\u00e0ng n\u00e0y" : CELL_TAKEN);
            return;
        }
        if (pay(player.farm, 1, PlayerState.OBJECT_PRICE[code - 300])) {
            player.objects.add(new int[] {player.nextObjectId++, code, x, y, turn});
            sendObjects();
            sendBalance("\u0110\u00e3 mua \u0111\u1ed3 v\u1eadt " + code);
        }
    }

    // ==== requests: chat, friends, message box ====

    /** The players online in this player's city, this one included. */
    private java.util.List<PlayerState> inCity() {
        java.util.List<PlayerState> list = new java.util.ArrayList<PlayerState>();
        for (PlayerState p : server.players()) {
            if (p.online && p.session != null && player.city != null && player.city.equals(p.city)) {
                list.add(p);
            }
        }
        return list;
    }

    private PlayerState byId(int userId) {
        for (PlayerState p : server.players()) {
            if (p.userId == userId) {
                return p;
            }
        }
        return null;
    }

    private boolean checkCity() throws IOException {
        if (player == null || player.city == null) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a v\u00e0o Th\u00e0nh Ph\u1ed1");
            return false;
        }
        return true;
    }

    private void sendChat(int channel, String title, String sender, String text) throws IOException {
        Body body = body();
        body.writeInt(channel);
        body.writeUTF(title);
        body.writeUTF(sender);
        body.writeUTF(text);
        send(Protocol.CHAT, body);
    }

    /** 31: int channel, UTF text. Channel 0 goes to everyone in the city; a user id to that player
     *  and back to the sender (each under the other's tab), or 53 SEND_FAILED when not online. */
    private void chat(DataInputStream req) throws IOException {
        int channel = req.readInt();
        String text = req.readUTF();
        if (!checkCity() || text.trim().length() == 0) {
            return;
        }
        if (channel == 0) {
            for (PlayerState p : inCity()) {
                p.session.sendChat(0, "Chat", player.name, text);
            }
            return;
        }
        PlayerState to = byId(channel);
        if (to == null || !to.online || to.session == null) {
            send(Protocol.SEND_FAILED, body());
            return;
        }
        to.session.sendChat(player.userId, player.name, player.name, text);
        sendChat(to.userId, to.name, player.name, text);
    }

    /** 36: empty. Reply 52: the friends, then the others online in the city, then the gifts held. */
    private void friendList() throws IOException {
        if (player == null) {
            return;
        }
        java.util.List<PlayerState> rows = new java.util.ArrayList<PlayerState>();
        synchronized (server) {
            for (Integer id : player.friends) {
                PlayerState f = byId(id.intValue());
                if (f != null) {
                    rows.add(f);
                }
            }
            if (player.city != null) {
                for (PlayerState p : inCity()) {
                    if (p != player && !player.friends.contains(Integer.valueOf(p.userId))) {
                        rows.add(p);
                    }
                }
            }
        }
        Body body = body();
        body.writeByte(rows.size());
        for (PlayerState p : rows) {
            body.writeInt(p.userId);
            body.writeUTF(p.name);
            body.writeBoolean(p.online);
            body.writeBoolean(player.friends.contains(Integer.valueOf(p.userId)));
        }
        writeGifts(body);
        send(Protocol.FRIEND_LIST, body);
    }

    /** The gifts the player holds: u8 n kinds, n x (int gift index, UTF name, short icon). */
    private void writeGifts(Body body) throws IOException {
        int kinds = 0;
        for (int count : player.gifts) {
            kinds += count > 0 ? 1 : 0;
        }
        body.writeByte(kinds);
        for (int i = 0; i < player.gifts.length; i++) {
            if (player.gifts[i] > 0) {
                body.writeInt(i);
                body.writeUTF(BoardTables.GIFT_NAMES[i]);
                body.writeShort(i);
            }
        }
    }

    /** 50: int id, byte add. Both become friends (or not); the other one hears of it. Or 3. */
    private void addFriend(DataInputStream req) throws IOException {
        int id = req.readInt();
        boolean add = req.readByte() != 0;
        PlayerState other = byId(id);
        if (player == null || other == null || other == player) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i");
            return;
        }
        synchronized (server) {
            if (add && player.friends.contains(Integer.valueOf(id))) {
                sendText(Protocol.REFUSED, "Hai b\u1ea1n \u0111\u00e3 l\u00e0 b\u1ea1n b\u00e8");
                return;
            }
            if (add) {
                player.friends.add(Integer.valueOf(id));
                other.friends.add(Integer.valueOf(player.userId));
            } else {
                player.friends.remove(Integer.valueOf(id));
                other.friends.remove(Integer.valueOf(player.userId));
            }
        }
        if (add && other.online && other.session != null) {
            other.session.sendText(Protocol.NOTICE, player.name + " \u0111\u00e3 k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n.");
        }
    }

    /** 37: int id. Both stop being friends; reply 52 (the list again). */
    private void deleteFriend(DataInputStream req) throws IOException {
        int id = req.readInt();
        PlayerState other = byId(id);
        if (player == null) {
            return;
        }
        synchronized (server) {
            player.friends.remove(Integer.valueOf(id));
            if (other != null) {
                other.friends.remove(Integer.valueOf(player.userId));
            }
        }
        friendList();
    }

    /** 53: int gift index, byte row. The player throws that gift away; no reply. */
    private void removeGift(DataInputStream req) throws IOException {
        int gift = req.readInt();
        req.readByte();
        if (player != null && gift >= 0 && gift < player.gifts.length) {
            player.gifts[gift] = 0;
        }
    }

    /** 51: int playerId, int gift index, byte count. Moves the gifts; 9 NOTICE to both, or 3. */
    private void give(DataInputStream req) throws IOException {
        int id = req.readInt();
        int gift = req.readInt();
        int count = req.readByte();
        PlayerState other = byId(id);
        if (player == null || other == null || other == player || !other.online || other.session == null) {
            sendText(Protocol.REFUSED, "Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng tr\u1ef1c tuy\u1ebfn");
            return;
        }
        synchronized (server) {
            if (gift < 0 || gift >= player.gifts.length || count <= 0 || player.gifts[gift] < count) {
                sendText(Protocol.REFUSED, "B\u1ea1n kh\u00f4ng c\u00f3 m\u00f3n qu\u00e0 n\u00e0y");
                return;
            }
            player.gifts[gift] -= count;
            other.gifts[gift] += count;
        }
        String name = BoardTables.GIFT_NAMES[gift];
        sendText(Protocol.NOTICE, "\u0110\u00e3 t\u1eb7ng " + name + " cho " + other.name + ".");
        other.session.sendText(Protocol.NOTICE, player.name + " t\u1eb7ng b\u1ea1n " + name + ".");
    }

    /** The notice board's posts by city: {author, text}. */
    private static final java.util.Map<String, java.util.List<String[]>> posts =
            new java.util.HashMap<String, java.util.List<String[]>>();

    /** 48: UTF text. Kept on the city's board and shown to everyone in the city as a message box
     *  (51: the author's line, the avatar image, the text, a rule, the city centred; choice 1). */
    private void publish(DataInputStream req) throws IOException {
        String text = req.readUTF().trim();
        if (!checkCity()) {
            return;
        }
        if (text.length() == 0) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a nh\u1eadp n\u1ed9i dung");
            return;
        }
        synchronized (posts) {
            if (!posts.containsKey(player.city)) {
                posts.put(player.city, new java.util.ArrayList<String[]>());
            }
            posts.get(player.city).add(new String[] {player.name, text});
        }
        java.awt.image.BufferedImage avatar = new java.awt.image.BufferedImage(16, 16,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                avatar.setRGB(x, y, (player.userId * 0x3F51B5 + x * y) & 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(avatar, "png", png);
        String markup = "\u0118" + player.name + "\n\n\u00b51,17,0\u00b5" + text + "\u00b6CC760F\u00b6\u01192"
                + player.city + "\n";
        for (PlayerState p : inCity()) {
            Body body = body();
            body.writeUTF("B\u1ea3ng tin");
            body.writeUTF(markup);
            body.writeByte(1);
            body.writeByte(1);
            body.writeUTF("1");
            body.writeShort(png.size());
            body.write(png.toByteArray());
            p.session.send(Protocol.MESSAGE_BOX, body);
        }
    }

    /** 34: byte choice of a message box; 1 (a board post) answers 54 with the board's address. */
    private void messageChoice(DataInputStream req) throws IOException {
        int choice = req.readByte();
        if (choice == 1 && player != null && player.city != null) {
            Body body = body();
            body.writeUTF("Xem to\u00e0n b\u1ed9 b\u1ea3ng tin tr\u00ean trang web?");
            body.writeUTF("http://game.example/bangtin.htm?city=" + server.cityIndex(player.city));
            send(Protocol.LINK, body);
        } else {
            StubServer.log("message choice " + choice + " ignored");
        }
    }

    // ==== requests: board tables, duel, card grid ====

    /** 60 TABLE_LIST: byte serverId, byte banStyle, u8 n, n x (byte no, frame, level, bool locked, playing, byte seated, UTF label). */
    private void tableList() throws IOException {
        Body body = body();
        synchronized (server.tables) {
            body.writeByte(server.cityIndex(player.city) + 1);
            body.writeByte(1);
            body.writeByte(server.tables.tables.length);
            for (BoardTables.Table t : server.tables.tables) {
                body.writeByte(t.no);
                body.writeByte(t.frame());
                body.writeByte(t.level());
                body.writeBoolean(t.password.length() > 0);
                body.writeBoolean(t.playing);
                body.writeByte(t.seats.size());
                body.writeUTF(t.seats.size() + "/" + t.maxPlayers);
            }
        }
        send(Protocol.TABLE_LIST, body);
    }

    /** 40: byte serverId, byte tableNo, UTF password. Reply 61 TABLE_JOINED to everyone seated (then 62 to both players when full), or 3 REFUSED. */
    private void joinTable(DataInputStream req) throws IOException {
        req.readByte();
        int no = req.readByte();
        String password = req.readUTF();
        if (player == null || player.zone != Protocol.TABLE_ZONE) {
            sendText(Protocol.REFUSED, "B\u1ea1n ch\u01b0a v\u00e0o khu vui ch\u01a1i");
            return;
        }
        synchronized (server.tables) {
            BoardTables.Table t = server.tables.get(no);
            String refusal = null;
            if (t == null) {
                refusal = "Kh\u00f4ng c\u00f3 b\u00e0n s\u1ed1 " + no;
            } else if (t.playing) {
                refusal = "B\u00e0n \u0111ang ch\u01a1i";
            } else if (t.seats.size() >= t.maxPlayers) {
                refusal = "B\u00e0n \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi";
            } else if (!t.password.equals(password)) {
                refusal = "Sai m\u1eadt kh\u1ea9u";
            }
            if (refusal != null) {
                sendText(Protocol.REFUSED, refusal);
                return;
            }
            if (player.table != null) {
                standUp();
            }
            player.table = t;
            t.seats.add(new BoardTables.Seat(player.userId, player.name, false));
            sendSeats(t);
            startIfFull(t);
        }
    }

    /** 61 TABLE_JOINED with the seats of t to everyone seated there. */
    private void sendSeats(BoardTables.Table t) throws IOException {
        Body body = body();
        body.writeByte(t.no);
        body.writeInt(t.bet);
        body.writeByte(t.gameType);
        body.writeByte(t.seats.size());
        for (BoardTables.Seat seat : t.seats) {
            body.writeInt(seat.id);
            body.writeUTF(seat.name);
        }
        sendToSeated(t, Protocol.TABLE_JOINED, body);
    }

    private void sendToSeated(BoardTables.Table t, int command, Body body) throws IOException {
        for (BoardTables.Seat seat : t.seats) {
            sendTo(seat, command, body);
        }
    }

    /** A full table starts: 62 GAME_START to both players. */
    private void startIfFull(BoardTables.Table t) throws IOException {
        if (server.tables.startIfFull(t)) {
            Body start = body();
            start.writeInt(t.turn);
            start.writeByte(BoardTables.TURN_SECONDS);
            sendTo(t.first, Protocol.GAME_START, start);
            sendTo(t.second, Protocol.GAME_START, start);
        }
    }

    /** Leaves the table (a running game is lost: the other player hears of it). */
    private void standUp() {
        BoardTables.Table t = player.table;
        for (int i = t.seats.size() - 1; i >= 0; i--) {
            if (t.seats.get(i).id == player.userId) {
                t.seats.remove(i);
            }
        }
        boolean lost = t.playing && (t.first.id == player.userId || t.second.id == player.userId);
        if (lost) {
            t.playing = false;
        }
        try {
            if (!t.playing) {
                sendSeats(t); // the others see the seat free
            }
            if (lost) {
                Body body = body();
                body.writeUTF("B\u1ea1n th\u1eafng!");
                sendTo(t.first.id == player.userId ? t.second : t.first, Protocol.GAME_END, body);
            }
        } catch (IOException e) {
            // the other player went away too
        }
        player.table = null;
    }

    /** Sends to the connection of a seated player; nothing to the stand-in's own players. */
    private void sendTo(BoardTables.Seat seat, int command, Body body) throws IOException {
        PlayerState p = server.findById(seat.id);
        if (p != null && p.session != null) {
            p.session.send(command, body);
        }
    }

    /** 41: empty. At a table: back to the lobby (60); in the lobby: back to the city map (8). */
    private void leaveTable(DataInputStream req) throws IOException {
        if (player == null) {
            return;
        }
        synchronized (server.tables) {
            if (player.table != null) {
                standUp();
                tableList();
                return;
            }
        }
        if (player.zone == Protocol.TABLE_ZONE) {
            enterZone(Protocol.CITY_ZONE);
        }
    }

    /** 43: byte action, type, count, flag, x, y; 6,10 is a move that makes five. */
    private void gameAction(DataInputStream req) throws IOException {
        int action = req.readByte();
        int type = req.readByte();
        req.readByte();
        req.readByte();
        int x = req.readByte();
        int y = req.readByte();
        if (action == 6 && type == 10) {
            tableMove(x, y);
        } else {
            StubServer.log("game action " + action + "," + type + " ignored");
        }
    }

    /**
     * 42: byte x, byte y (or a winning move of 43). 63 to both players (next: the other one); the
     * stand-in's own player answers at once. 64 GAME_END when a line of five is made; 3 REFUSED for
     * a move out of turn.
     */
    private void tableMove(int x, int y) throws IOException {
        synchronized (server.tables) {
            BoardTables.Table t = player == null ? null : player.table;
            if (t == null || !t.playing || t.first.id != player.userId && t.second.id != player.userId) {
                sendText(Protocol.REFUSED, "V\u00e1n ch\u01a1i ch\u01b0a b\u1eaft \u0111\u1ea7u");
                return;
            }
            if (t.turn != player.userId) {
                sendText(Protocol.REFUSED, "Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
                return;
            }
            if (x < 0 || x >= BoardTables.SIZE || y < 0 || y >= BoardTables.SIZE || t.board[y][x] != 0) {
                sendText(Protocol.REFUSED, "N\u01b0\u1edbc \u0111i kh\u00f4ng h\u1ee3p l\u1ec7");
                return;
            }
            BoardTables.Seat other = t.first.id == player.userId ? t.second : t.first;
            if (place(t, player.userId, x, y, other.id) || !other.robot) {
                return;
            }
            int[] m = BoardTables.robotMove(t.board, other.id, player.userId, x, y);
            if (m == null) {
                endTableGame(t, 0);
                return;
            }
            place(t, other.id, m[0], m[1], player.userId);
        }
    }

    /** Puts id's stone at x, y and sends 63 to both players; true when it made five (the game ends). */
    private boolean place(BoardTables.Table t, int id, int x, int y, int next) throws IOException {
        t.board[y][x] = id;
        t.turn = next;
        boolean five = BoardTables.five(t.board, x, y);
        Body body = body();
        body.writeInt(id);
        body.writeByte(x);
        body.writeByte(y);
        body.writeInt(five ? -1 : next);
        sendTo(t.first, Protocol.TABLE_MOVE, body);
        sendTo(t.second, Protocol.TABLE_MOVE, body);
        if (five) {
            endTableGame(t, id);
        }
        return five;
    }

    /** 64 GAME_END to both players (won, lost; a draw when winner is 0), then each one's 66 PLAYER_MENU: the other and the gifts to give. */
    private void endTableGame(BoardTables.Table t, int winner) throws IOException {
        t.playing = false;
        t.turn = 0;
        BoardTables.Seat[] both = {t.first, t.second};
        for (int i = 0; i < 2; i++) {
            PlayerState p = server.findById(both[i].id);
            if (p != null && p.session != null) {
                p.session.sendText(Protocol.GAME_END, winner == 0 ? "H\u00f2a" : winner == p.userId ? "B\u1ea1n th\u1eafng!" : "B\u1ea1n thua!");
                Body body = body();
                body.writeInt(both[1 - i].id);
                body.writeUTF(both[1 - i].name);
                p.session.writeGifts(body);
                p.session.send(Protocol.PLAYER_MENU, body);
            }
        }
    }

    /** 44: byte kind (0 bet, 1 players, 2 password), UTF value. Reply 65 TABLE_SETTINGS to everyone seated (then 62 when full), or 3 REFUSED. */
    private void tableOption(DataInputStream req) throws IOException {
        int kind = req.readByte();
        String value = req.readUTF().trim();
        synchronized (server.tables) {
            BoardTables.Table t = player == null ? null : player.table;
            int number = -1;
            try {
                number = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
            String refusal = null;
            if (t == null) {
                refusal = "B\u1ea1n ch\u01b0a v\u00e0o b\u00e0n";
            } else if (t.playing) {
                refusal = "\u0110ang ch\u01a1i, kh\u00f4ng \u0111\u1ed5i \u0111\u01b0\u1ee3c";
            } else if (kind == 0 && number < 0) {
                refusal = "Ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng h\u1ee3p l\u1ec7";
            } else if (kind == 1 && t.gameType != BoardTables.FREE_COUNT) {
                refusal = "B\u00e0n n\u00e0y ch\u1ec9 cho 2 ng\u01b0\u1eddi";
            } else if (kind == 1 && (number < 2 || number > 4 || number < t.seats.size())) {
                refusal = "S\u1ed1 ng\u01b0\u1eddi ph\u1ea3i t\u1eeb 2 \u0111\u1ebfn 4";
            } else if (kind < 0 || kind > 2) {
                refusal = "Kh\u00f4ng r\u00f5 y\u00eau c\u1ea7u";
            }
            if (refusal != null) {
                sendText(Protocol.REFUSED, refusal);
                return;
            }
            if (kind == 0) {
                t.bet = number;
            } else if (kind == 1) {
                t.maxPlayers = number;
            } else {
                t.password = value;
            }
            Body body = body();
            body.writeByte(kind);
            body.writeInt(t.bet);
            body.writeByte(t.maxPlayers);
            body.writeBoolean(t.password.length() > 0);
            sendToSeated(t, Protocol.TABLE_SETTINGS, body);
            startIfFull(t); // as many players as are seated
        }
    }

    // ==== requests: bank, spin, tasks, store, offers ====

    /** Rows of the bank's top-up list: an SMS address, or "" for a service of the server (option 2 + row). */
    private static final String[] BANK_ROWS = {"N\u1ea1p l\u01b0\u1ee3ng qua SMS", "T\u00e0i kho\u1ea3n c\u1ee7a t\u00f4i",
            "\u0110\u1ed5i xu l\u1ea5y l\u01b0\u1ee3ng", "Nh\u1eadp m\u00e3 qu\u00e0 t\u1eb7ng", "N\u1ea1p l\u01b0\u1ee3ng b\u1eb1ng th\u1ebb c\u00e0o"};
    /** Tasks: {id, icon, hours, reward xu, reward lượng}, names and texts beside. */
    private static final int[][] TASKS = {{1, 4, 1, 500, 0}, {2, 5, 2, 0, 2}};
    private static final String[] TASK_NAMES = {"T\u01b0\u1edbi c\u00e2y", "Cho g\u00e0 \u0103n"};
    private static final String[] TASK_TEXTS = {"T\u01b0\u1edbi n\u01b0\u1edbc cho v\u01b0\u1eddn rau.",
            "Cho \u0111\u00e0n g\u00e0 \u0103n th\u00f3c."};
    /** Stores (id 1, 2) and their goods: {xu, lượng, first stock}. */
    private static final String[] STORE_NAMES = {"Shop th\u1eddi trang", "Shop \u0111\u1ed3 ch\u01a1i"};
    private static final String[][] GOODS_NAMES = {{"\u00c1o s\u01a1 mi", "M\u0169 len"}, {"G\u1ea5u b\u00f4ng"}};
    private static final int[][][] GOODS = {{{0, 5, 3}, {0, 3, 1}}, {{0, 8, 2}}};
    /** Prizes of the spin, in turn: {xu, lượng}. */
    private static final int[][] SPIN_PRIZES = {{500, 0}, {0, 2}, {1000, 0}};

    /** After ZONE_JOINED 10: 70 BANK with the server type of the player's city. */
    private void sendBank() throws IOException {
        Body body = body();
        body.writeByte(server.cityIndex(player.city) == Protocol.BANK_CITY ? 25 : 0);
        body.writeUTF("T\u00e0i kho\u1ea3n th\u01b0\u1eddng");
        writeMoney(body);
        body.writeByte(BANK_ROWS.length);
        for (int i = 0; i < BANK_ROWS.length; i++) {
            body.writeUTF(BANK_ROWS[i]);
            body.writeUTF(i == 0 ? "sms:8785?body=NAP%20" + player.name : i == 4 ? "card:" : "");
        }
        send(Protocol.BANK, body);
    }

    private void writeMoney(Body body) throws IOException {
        for (int i = 0; i < 3; i++) {
            body.writeInt(player.money[i]);
        }
    }

    private void sendBalance(String text) throws IOException {
        Body body = body();
        writeMoney(body);
        body.writeUTF(text);
        send(Protocol.BALANCE, body);
    }

    private boolean inBank() throws IOException {
        if (player == null || player.zone != Protocol.BANK_ZONE) {
            sendText(Protocol.REFUSED, "B\u1ea1n kh\u00f4ng \u1edf ng\u00e2n h\u00e0ng");
            return false;
        }
        return true;
    }

    /** 75: int amount, byte account (1 = withdraw into xu, 0 = deposit from xu). Reply 71, or 3. */
    private void bankStore(DataInputStream req) throws IOException {
        int amount = req.readInt();
        int account = req.readByte();
        if (!inBank()) {
            return;
        }
        int from = account == 1 ? 0 : 1;
        if (amount <= 0 || player.money[from] < amount) {
            sendText(Protocol.REFUSED, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
            return;
        }
        player.money[from] -= amount;
        player.money[account == 1 ? 1 : 0] += amount;
        sendBalance(account == 1 ? "\u0110\u00e3 r\u00fat " + amount + " xu" : "\u0110\u00e3 g\u1eedi " + amount + " xu v\u00e0o ng\u00e2n h\u00e0ng");
    }

    /** 47: byte option = 2 + row of the bank list. 1: 72 the account grid; 2: 74 an amount; 3: 74 a text. */
    private void selectOption(DataInputStream req) throws IOException {
        int row = req.readByte() - 2;
        if (!inBank()) {
            return;
        }
        if (row == 1) {
            sendAccountMenu();
        } else if (row == 2) {
            sendInput(0, "S\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n \u0111\u1ed5i (" + Protocol.XU_PER_LUONG + " xu = 1 l\u01b0\u1ee3ng):");
        } else if (row == 3) {
            sendInput(1, "M\u00e3 qu\u00e0 t\u1eb7ng:");
        } else {
            sendText(Protocol.REFUSED, "Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a c\u00f3");
        }
    }

    private void sendInput(int kind, String prompt) throws IOException {
        Body body = body();
        body.writeByte(kind);
        body.writeUTF(prompt);
        send(Protocol.INPUT, body);
    }

    private void sendAccountMenu() throws IOException {
        Body body = body();
        body.writeUTF(player.name);
        int[] stats = {player.userId, 1, 0, 100, player.money[1], player.money[2]};
        for (int i = 0; i < stats.length; i++) {
            body.writeInt(stats[i]);
        }
        body.writeByte(1);
        body.writeInt(1);
        body.writeUTF("Nh\u00e0 c\u1ee7a " + player.name);
        body.writeUTF("Ng\u00e2n h\u00e0ng: " + player.money[0] + " xu");
        body.writeByte(player.items.size());
        for (int i = 0; i < player.items.size(); i++) {
            int[] it = player.items.get(i);
            String name = player.itemNames.get(i);
            body.writeInt(it[0]);
            body.writeShort(it[1]);
            body.writeUTF(name);
            body.writeUTF(it[4] == 99 ? "Quay s\u1ed1 \u0111\u1ec3 tr\u00fang th\u01b0\u1edfng" : "\u0110\u1ed3 d\u00f9ng c\u1ee7a b\u1ea1n");
            body.writeByte(it[2]);
            body.writeByte(it[3]);
            body.writeByte(it[4]);
            body.writeUTF(it[4] == 3 ? "B\u00e1n " + name + " l\u1ea5y " + it[5] + " xu?" : "");
        }
        body.writeByte(player.tasksOpen.size());
        for (int i = 0; i < TASKS.length; i++) {
            if (!player.tasksOpen.contains(TASKS[i][0])) {
                continue;
            }
            body.writeInt(TASKS[i][0]);
            body.writeShort(TASKS[i][1]);
            body.writeUTF(TASK_NAMES[i]);
            body.writeByte(TASKS[i][2]);
            body.writeInt(TASKS[i][3]);
            body.writeInt(TASKS[i][4]);
            body.writeUTF(TASK_TEXTS[i]);
        }
        body.writeByte(STORE_NAMES.length);
        for (int i = 0; i < STORE_NAMES.length; i++) {
            body.writeInt(i + 1);
            body.writeUTF(STORE_NAMES[i]);
            body.writeShort(6 + i);
        }
        writeChest(body);
        send(Protocol.ACCOUNT_MENU, body);
    }

    /** 32: int number of lượng to buy with xu. Reply 71, or 3. */
    private void amount(DataInputStream req) throws IOException {
        int n = req.readInt();
        if (!inBank()) {
            return;
        }
        long cost = (long) n * Protocol.XU_PER_LUONG;
        if (n <= 0 || player.money[1] < cost) {
            sendText(Protocol.REFUSED, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
            return;
        }
        player.money[1] -= (int) cost;
        player.money[2] += n;
        sendBalance("\u0110\u00e3 \u0111\u1ed5i " + cost + " xu l\u1ea5y " + n + " l\u01b0\u1ee3ng");
    }

    /** 35: UTF gift code; "QUATANG" gives 10 lượng once. Reply 71, or 3. */
    private void submitText(DataInputStream req) throws IOException {
        String code = req.readUTF().trim();
        if (!inBank()) {
            return;
        }
        if (!code.equalsIgnoreCase("QUATANG")) {
            sendText(Protocol.REFUSED, "M\u00e3 qu\u00e0 t\u1eb7ng kh\u00f4ng \u0111\u00fang");
            return;
        }
        if (player.giftUsed) {
            sendText(Protocol.REFUSED, "M\u00e3 qu\u00e0 t\u1eb7ng \u0111\u00e3 \u0111\u01b0\u1ee3c d\u00f9ng");
            return;
        }
        player.giftUsed = true;
        player.money[2] += 10;
        sendBalance("B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 10 l\u01b0\u1ee3ng");
    }

    private int itemIndex(int id) {
        return indexOf(player.items, id);
    }

    /** Index of the row whose first number is the id (items, chest), or -1. */
    private static int indexOf(java.util.List<int[]> rows, int id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[0] == id) {
                return i;
            }
        }
        return -1;
    }

    /** 46: int item id, byte mode: 99 spin (the item is used up, a prize in turn), 4 repair; 0 use, 1 discard. Reply 71, 72, or 3. */
    private void itemAction(DataInputStream req) throws IOException {
        int id = req.readInt();
        int mode = req.readByte();
        if (player == null) {
            return;
        }
        int i = itemIndex(id);
        if (i >= 0 && (mode == 0 || mode == 1)) {
            useOrDiscard(i, mode);
            return;
        }
        if (i < 0 || player.items.get(i)[4] != mode) {
            sendText(Protocol.REFUSED, "Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c m\u00f3n \u0111\u1ed3 n\u00e0y");
            return;
        }
        if (mode == 99) {
            int[] prize = SPIN_PRIZES[player.spins++ % SPIN_PRIZES.length];
            player.items.remove(i);
            player.itemNames.remove(i);
            player.money[1] += prize[0];
            player.money[2] += prize[1];
            itemsChanged("B\u1ea1n quay \u0111\u01b0\u1ee3c " + (prize[0] > 0 ? prize[0] + " xu" : prize[1] + " l\u01b0\u1ee3ng"));
        } else {
            player.items.get(i)[2] = 0;
            itemsChanged("\u0110\u00e3 s\u1eeda xong " + player.itemNames.get(i));
        }
    }

    /** 52: int id, byte kind, int value: kind 2 finishes task id (reward), kind 3 sells item id. Reply 71 then 72, or 3. */
    private void playerRequest(DataInputStream req) throws IOException {
        int id = req.readInt();
        int kind = req.readByte();
        req.readInt();
        if (player == null) {
            return;
        }
        if (kind == 2) {
            for (int t = 0; t < TASKS.length; t++) {
                if (TASKS[t][0] == id && player.tasksOpen.remove(id)) {
                    player.money[1] += TASKS[t][3];
                    player.money[2] += TASKS[t][4];
                    itemsChanged("Ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5 " + TASK_NAMES[t]);
                    return;
                }
            }
            sendText(Protocol.REFUSED, "Nhi\u1ec7m v\u1ee5 \u0111\u00e3 ho\u00e0n th\u00e0nh");
        } else if (kind == 3 && itemIndex(id) >= 0 && player.items.get(itemIndex(id))[4] == 3) {
            int i = itemIndex(id);
            int price = player.items.get(i)[5];
            String name = player.itemNames.get(i);
            player.items.remove(i);
            player.itemNames.remove(i);
            player.money[1] += price;
            itemsChanged("\u0110\u00e3 b\u00e1n " + name + " \u0111\u01b0\u1ee3c " + price + " xu");
        } else {
            sendText(Protocol.REFUSED, "Y\u00eau c\u1ea7u kh\u00f4ng h\u1ee3p l\u1ec7");
        }
    }

    private int stockOf(int goodsId) {
        Integer n = player.stock.get(goodsId);
        return n != null ? n : GOODS[goodsId / 100 - 1][goodsId % 100][2];
    }

    /** 67: int store id. Reply 73 STORE with the player's stock, or 3. */
    private void openStore(DataInputStream req) throws IOException {
        int storeId = req.readInt();
        if (player == null || storeId < 1 || storeId > STORE_NAMES.length) {
            sendText(Protocol.REFUSED, "C\u1eeda h\u00e0ng kh\u00f4ng t\u1ed3n t\u1ea1i");
            return;
        }
        player.storeId = storeId;
        sendStore(storeId);
    }

    private void sendStore(int storeId) throws IOException {
        Body body = body();
        body.writeInt(storeId);
        body.writeUTF(STORE_NAMES[storeId - 1]);
        int[][] goods = GOODS[storeId - 1];
        body.writeByte(goods.length);
        for (int i = 0; i < goods.length; i++) {
            int goodsId = storeId * 100 + i;
            body.writeInt(goodsId);
            body.writeUTF(GOODS_NAMES[storeId - 1][i]);
            body.writeInt(goods[i][0]);
            body.writeInt(goods[i][1]);
            body.writeShort(stockOf(goodsId));
        }
        send(Protocol.STORE, body);
    }

    /** 33: int goods id, byte currency (2 lượng): buys one from the open store. Reply 73 then 71, or 3. */
    private void acceptOffer(DataInputStream req) throws IOException {
        int goodsId = req.readInt();
        int currency = req.readByte();
        if (player == null || player.storeId == 0 || goodsId / 100 != player.storeId
                || goodsId % 100 >= GOODS[player.storeId - 1].length || currency != 2) {
            sendText(Protocol.REFUSED, "M\u00f3n h\u00e0ng kh\u00f4ng t\u1ed3n t\u1ea1i");
            return;
        }
        int price = GOODS[player.storeId - 1][goodsId % 100][1];
        if (stockOf(goodsId) <= 0) {
            sendText(Protocol.REFUSED, "M\u00f3n h\u00e0ng \u0111\u00e3 h\u1ebft");
            return;
        }
        if (player.money[2] < price) {
            sendText(Protocol.REFUSED, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
            return;
        }
        player.stock.put(goodsId, stockOf(goodsId) - 1);
        player.money[2] -= price;
        sendStore(player.storeId);
        sendBalance("B\u1ea1n \u0111\u00e3 mua " + GOODS_NAMES[player.storeId - 1][goodsId % 100]);
    }

    // ---- framing and key stream ----

    /** The key record, in plain: -27, length, count byte, key bytes. Both sides chain the key. */
    private void sendKey() throws IOException {
        Random random = new Random();
        byte[] raw = new byte[6];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (1 + random.nextInt(255));
        }
        byte[] frame = new byte[3 + 1 + raw.length];
        frame[0] = (byte) Protocol.KEY;
        frame[1] = 0;
        frame[2] = (byte) (1 + raw.length);
        frame[3] = (byte) raw.length;
        System.arraycopy(raw, 0, frame, 4, raw.length);
        out.write(frame);
        out.flush();
        key = raw.clone();
        for (int j = 0; j < key.length - 1; j++) {
            key[j + 1] ^= key[j];
        }
    }

    private int readDecoded() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return (b ^ key[readPos++ % key.length]) & 255;
    }

    /** A reply body being written. */
    static final class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    private static Body body() {
        return new Body();
    }

    private void sendText(int command, String text) throws IOException {
        Body body = body();
        body.writeUTF(text);
        send(command, body);
    }

    /** Frames and encodes one message. */
    private synchronized void send(int command, Body body) throws IOException {
        byte[] data = body.bytes();
        byte[] frame = new byte[3 + data.length];
        frame[0] = (byte) command;
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[writePos++ % key.length];
        }
        out.write(frame);
        out.flush();
    }
}
