package Nothing;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import Nothing.main.GameCanvas;
import Nothing.main.GameMidlet;

/**
 * Builds the screens the bank's server options open (MessageHandler 72 and 73): the account grid
 * (stats and objects, items with their durability and the chest, the plant list and the tasks, the stores) and
 * the goods of a store, whose rows open an offer paid in lượng.
 */
final class BankMenu {

    private BankMenu() {
    }

    /** 72: the account grid on MenuScreen. */
    static void openAccount(DataInputStream in) throws IOException {
        PlayerStats stats = new PlayerStats();
        stats.title = in.readUTF();
        for (int i = 0; i < 6; i++) {
            stats.values[i] = in.readInt();
        }
        Vector character = new Vector();
        character.addElement(new StatsPanelItem(new NoOpAction(), stats));
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            FarmObject object = new FarmObject(in.readInt(), 0, 0);
            object.name = in.readUTF();
            object.detail = in.readUTF();
            character.addElement(new ItemButton("Xem", new NoOpAction(), object, character.size(), 0));
        }
        Vector items = new Vector();
        n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            CustomItemModel item = new CustomItemModel();
            item.id = in.readInt();
            item.templateId = -1;
            item.icon = in.readShort();
            item.name = in.readUTF();
            item.description = in.readUTF();
            InventoryItem wear = new InventoryItem(item.id, 0);
            wear.wear = in.readByte();
            item.level = in.readByte();
            int action = in.readByte();
            String choice = in.readUTF();
            wear.note = item.name;
            SpinAction spin = action == 99 ? new SpinAction(99, -1, item, null, 0)
                    : action == 3 ? new SpinAction(3, item.id, item, new String[] {choice}, 0)
                    : new SpinAction(action, -1, item, null, 0);
            String label = action == 99 ? "Quay số" : action == 3 ? "Bán" : "Sửa";
            items.addElement(new DurabilityItem(label, new ItemMenuAction(label, spin, wear, action != 3), item, wear, i, 1));
        }
        Vector tasks = new Vector();
        for (int i = 0; i < GameData.seedList.length; i++) {
            tasks.addElement(new ProductItem("Xem", new NoOpAction(), i));
        }
        n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            TaskInfo task = new TaskInfo();
            task.id = in.readInt();
            task.icon = in.readShort();
            task.name = in.readUTF();
            task.hours = in.readByte();
            task.price[0] = in.readInt();
            task.price[1] = in.readInt();
            task.description = in.readUTF();
            tasks.addElement(new TaskItem("Làm", new OpenTaskAction(task), task, i));
        }
        Vector stores = new Vector();
        n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            StoreEntry store = new StoreEntry();
            store.storeId = in.readInt();
            store.name = in.readUTF();
            stores.addElement(new IconItem(store.name, new OpenStoreCommand(store), in.readShort()));
        }
        // the chest: the items stored in it ("Lấy ra"), then its own cell (upgrade, name)
        PlantInfo chest = new PlantInfo();
        chest.label = in.readUTF() + " cấp " + in.readByte();
        int room = in.readUnsignedByte();
        chest.prices[0] = in.readInt();
        chest.level = in.readShort();
        n = in.readUnsignedByte();
        chest.label += " (" + n + "/" + room + ")";
        short[] icons = new short[items.size() + n];
        String[] names = new String[icons.length];
        for (int i = 0; i < n; i++) {
            int cell = items.size();
            InventoryItem stored = new InventoryItem(in.readInt(), 0);
            icons[cell] = in.readShort();
            names[cell] = in.readUTF();
            items.addElement(new TextIconItem("Lấy ra", new BuyItemAction(GameMidlet.player.id,
                    new ItemEntry(stored.id, 0), 3, 1, stored), icons, cell, names));
        }
        items.addElement(new ItemPriceButton("Rương", new ChestMenuAction(), chest, items.size()));
        GameCanvas.endLoading();
        MenuScreen menu = MenuScreen.getInstance();
        if (GameCanvas.currentScreen != menu) {
            menu.reset(); // a refresh (after an item job) keeps the tab and the cell
        }
        menu.setTabs(new String[] {"Nhân vật", "Đồ", "Nhiệm vụ", "Cửa hàng"},
                new Vector[] {character, items, tasks, stores}, null);
    }

    /** 73: the goods of a store; a row opens its offer. */
    static void openStore(DataInputStream in) throws IOException {
        int storeId = in.readInt();
        String title = in.readUTF();
        int n = in.readUnsignedByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++) {
            int goodsId = in.readInt();
            String name = in.readUTF();
            int[] costs = {in.readInt(), in.readInt()};
            int stock = in.readShort();
            rows.addElement(new Button(name + " (còn " + stock + ")", new OfferAction(goodsId, name, costs)));
        }
        StoreScreen.getInstance().show(storeId, title, rows);
    }

    /**
     * An item cell of the "Đồ" tab: the popup of what can be done with the item, its own job
     * first (spin, sell or repair), then use, discard, put into the chest and, unless the job
     * already sells it, sell.
     */
    static final class ItemMenuAction implements Action {
        private final String label;
        private final Action job;
        private final InventoryItem item;
        private final boolean sell;

        ItemMenuAction(String label, Action job, InventoryItem item, boolean sell) {
            this.label = label;
            this.job = job;
            this.item = item;
            this.sell = sell;
        }

        public final void execute() {
            String[] labels = {"Sử dụng", "Vứt bỏ", "Cất vào rương"};
            Vector rows = new Vector();
            rows.addElement(new Button(this.label, this.job));
            for (int type = 0; type < labels.length; type++) {
                rows.addElement(new Button(labels[type], new BuyItemAction(GameMidlet.player.id,
                        new ItemEntry(this.item.id, 0), type, 1, this.item)));
            }
            if (this.sell) {
                rows.addElement(new Button("Bán", new SellPromptAction(this.item)));
            }
            GameCanvas.popupMenu.showList(rows, 0);
        }
    }

    /** The chest cell: "Nâng cấp rương" (UpgradeChestAction) and "Đặt tên rương" (a name, then SaveSlotAction). */
    static final class ChestMenuAction implements Action {
        public final void execute() {
            Vector rows = new Vector();
            rows.addElement(new Button("Nâng cấp rương", new UpgradeChestAction(GameMidlet.player)));
            rows.addElement(new Button("Đặt tên rương", new NameChestAction()));
            GameCanvas.popupMenu.showList(rows, 0);
        }
    }

    /** "Đặt tên rương": asks the name; OK saves it under slot 0 (SaveSlotAction, request 79). */
    static final class NameChestAction implements Action {
        public final void execute() {
            GameCanvas.inputDialog.show("Tên rương:", new SaveSlotAction(0), 0);
            GameCanvas.dialog = GameCanvas.inputDialog;
        }
    }

    /** "Làm" of a task cell: shows the task; its "Xong" finishes it. */
    static final class OpenTaskAction implements Action {
        private final TaskInfo task;

        OpenTaskAction(TaskInfo task) {
            this.task = task;
        }

        public final void execute() {
            TaskScreen.getInstance().open(this.task);
        }
    }

    /** A row of a store: the offer for that goods, paid in lượng by ConfirmAction. */
    static final class OfferAction implements Action {
        private final int goodsId;
        private final String name;
        private final int[] costs;

        OfferAction(int goodsId, String name, int[] costs) {
            this.goodsId = goodsId;
            this.name = name;
            this.costs = costs;
        }

        public final void execute() {
            OfferPanel.getInstance().open(this.goodsId, "Mua " + this.name + "?", this.costs);
        }
    }
}
