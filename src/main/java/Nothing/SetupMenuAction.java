/*
 * Builds the table setup popup in this order: bet, then player count only when Room.gameType is
 * 61, then password. The popup is shown as a left-aligned vertical list through the shared popup
 * menu.
 */
package Nothing;

import java.util.Vector;

final class SetupMenuAction implements Action {
    final TableScreen owner;
    
    SetupMenuAction(TableScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
        Vector rows = new Vector();
        Button betItem = new Button("Đặt tiền cược", new SetBetAction(this));
        Button countItem = new Button("Đặt số người", new TableSetCountAction(this));
        Button passwordItem = new Button("Đặt mật khẩu", new TableSetPasswordAction(this));

        rows.addElement(betItem);
        if(Room.gameType == 61) {
        	rows.addElement(countItem);
        }
        rows.addElement(passwordItem);

        Nothing.main.GameCanvas.popupMenu.showList(rows, 0);
    }
}
