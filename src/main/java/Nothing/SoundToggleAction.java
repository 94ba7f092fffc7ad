/*
 * Shows the owner's menu items as a left-aligned popup list, unless play is in progress in game
 * type 24 or 53.
 */
package Nothing;

final class SoundToggleAction implements Action {
	
	private FarmScreen owner;
	
    SoundToggleAction(FarmScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
        if(!PlayState.playing ||  Room.gameType != 24  && Room.gameType != 53) {
            Nothing.main.GameCanvas.popupMenu.showList(owner.menuItems, 0);
        }
    }
}
