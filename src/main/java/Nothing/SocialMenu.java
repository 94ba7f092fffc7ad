package Nothing;

import Nothing.main.GameCanvas;

import java.util.Vector;

/**
 * "Giao lưu" on the city-map menu: the chat panel, the friend list with the other players online
 * in the city, a text for the city's notice board, the terms page, the way back to the start
 * screen and the password form. A text key typed on the city map opens the chat line (GameCanvas.keyPressed).
 */
public final class SocialMenu implements Action {
    private static final int MENU = 0, CHAT = 1, FRIENDS = 2, PUBLISH = 3, PUBLISH_SEND = 4, HOME = 5,
            HOME_YES = 6, FRIEND = 7, TALK = 8, STRANGER = 9, VISIT = 10;
    public static final Button command = new Button("Giao lưu", new SocialMenu(MENU, null, null));
    /** The gifts the player holds (ItemModel), from the last friend list. */
    public static Vector gifts = new Vector();
    private final int mode;
    private final Friend friend;
    private final PlayerInfo player;

    private SocialMenu(int mode, Friend friend, PlayerInfo player) {
        this.mode = mode;
        this.friend = friend;
        this.player = player;
    }

    /** A key that is no game key, typed on the city map, opens the chat line to the public chat. */
    public static void onScreenKey(int keyCode, boolean gameKey) {
        if (!gameKey && GameCanvas.currentScreen instanceof CityMapScreen) {
            ChatScreen.getInstance().openInput(keyCode, ChatPanel.getInstance());
        }
    }

    /** Message 52: friends first (isFriend), then the others online; a row opens its menu. */
    public static void showFriends(Friend[] players, boolean[] isFriend, Vector gifts) {
        SocialMenu.gifts = gifts;
        Vector rows = new Vector();
        for (int i = 0; i < players.length; i++) {
            Friend friend = players[i];
            PlayerInfo player = new PlayerInfo();
            player.charId = friend.id;
            player.name = friend.name;
            String label = friend.name + (!isFriend[i] ? " (chưa kết bạn)" : friend.online ? " (trực tuyến)" : "");
            rows.addElement(new Button(label, new SocialMenu(isFriend[i] ? FRIEND : STRANGER, friend, player)));
        }
        // then the gifts held; a gift's row offers "Xóa" (EntryMenu)
        Vector held = new Vector();
        for (int i = 0; i < gifts.size(); i++) {
            ItemModel gift = (ItemModel) gifts.elementAt(i);
            InventoryItem item = new InventoryItem(gift.id, gift.icon);
            held.addElement(item);
            rows.addElement(new Button("Quà: " + gift.name, new EntryMenu(ListScreen.getInstance(),
                    new ItemEntry(gift.id, 0), i, rows, held, item)));
        }
        GameCanvas.endLoading();
        ListScreen.getInstance().open("Bạn bè", rows);
    }

    public final void execute() {
        Vector rows = new Vector();
        switch (mode) {
            case MENU:
                rows.addElement(new Button("Chat", new SocialMenu(CHAT, null, null)));
                rows.addElement(new Button("Bạn bè", new SocialMenu(FRIENDS, null, null)));
                rows.addElement(new Button("Đăng tin", new SocialMenu(PUBLISH, null, null)));
                rows.addElement(new Button("Điều khoản", new OpenTermsCommand()));
                rows.addElement(new Button("Màn hình chính", new SocialMenu(HOME, null, null)));
                rows.addElement(new Button("Đổi mật khẩu", new PasswordChangeAction()));
                GameCanvas.popupMenu.showList(rows, 0);
                break;
            case CHAT:
                ChatPanel.getInstance().open();
                break;
            case FRIENDS:
                NetworkSender.getInstance().requestFriends();
                break;
            case PUBLISH:
                GameCanvas.inputDialog.show("Đăng tin:", new SocialMenu(PUBLISH_SEND, null, null), 0);
                GameCanvas.dialog = GameCanvas.inputDialog;
                break;
            case PUBLISH_SEND:
                new PublishAction().execute();
                GameCanvas.hideInput();
                break;
            case HOME:
                GameCanvas.showConfirm("Bạn có muốn về màn hình chính?", new SocialMenu(HOME_YES, null, null));
                break;
            case HOME_YES:
                new LogoutCommand().execute();
                new ReturnToMenuAction().execute();
                break;
            case FRIEND:
                PlayerMenu.selectedPlayer = player;
                rows.addElement(new Button("Nhắn tin", new SocialMenu(TALK, friend, player)));
                if (gifts.size() > 0) {
                    Vector cards = new Vector();
                    for (int i = 0; i < gifts.size(); i++) {
                        ItemModel item = (ItemModel) gifts.elementAt(i);
                        cards.addElement(CardGridScreen.createButton(item.name, new TradeAction(item), item.icon));
                    }
                    rows.addElement(new Button("Tặng quà", new PlayerMenu.GiftMenuAction(cards)));
                }
                rows.addElement(new Button("Xóa bạn", new DeleteFriendCommand(friend)));
                rows.addElement(new Button("Thăm nông trại", new SocialMenu(VISIT, friend, player)));
                GameCanvas.popupMenu.showList(rows, 0);
                break;
            case TALK:
                ChatPanel.getInstance().openTab(player.charId, player.name);
                break;
            case STRANGER:
                PlayerMenu.open(player, gifts);
                break;
            case VISIT:
                FarmScreen.visitFarm(friend.id);
                break;
        }
    }
}
