package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The menu of another player: "Kết bạn" (make friends) and "Tặng quà" (give one of the given
 * items, chosen on the card grid titled with the player's name). Also draws the rows of a
 * player's stats panel.
 */
public final class PlayerMenu {
    /** The player the menu was opened for. */
    public static PlayerInfo selectedPlayer;

    /** Opens the menu for a player; gifts holds the ItemModels the player may give. */
    public static void open(PlayerInfo player, Vector gifts) {
        selectedPlayer = player;
        Vector rows = new Vector();
        rows.addElement(new Button("Kết bạn", new MakeFriendAction(player)));
        if (gifts != null && gifts.size() > 0) {
            Vector cards = new Vector();
            for (int i = 0; i < gifts.size(); i++) {
                ItemModel item = (ItemModel) gifts.elementAt(i);
                cards.addElement(CardGridScreen.createButton(item.name, new TradeAction(item), item.icon));
            }
            rows.addElement(new Button("Tặng quà", new GiftMenuAction(cards)));
        }
        Nothing.main.GameCanvas.popupMenu.showList(rows, 0);
    }

    /** A stats row: the label at x, the value right-aligned at the panel's right edge. */
    public static void drawStat(Graphics g, String label, int x, int y, int value) {
        Nothing.main.GameCanvas.smallFont.drawString(g, label, x, y, 0);
        Nothing.main.GameCanvas.smallFont.drawString(g, String.valueOf(value), Nothing.main.GameCanvas.width - 8, y, 1);
    }

    /** "Tặng quà": the gift cards on the grid, titled with the player's name. */
    static final class GiftMenuAction implements Action {
        private final Vector cards;

        GiftMenuAction(Vector cards) {
            this.cards = cards;
        }

        public final void execute() {
            CardGridScreen grid = CardGridScreen.getInstance();
            grid.setCards(this.cards);
            grid.showName = true;
        }
    }
}
