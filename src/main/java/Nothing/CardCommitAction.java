/*
 * Action that runs the owner's onExit, then executes the action of the card button at the owner's
 * selected index.
 */
package Nothing;

final class CardCommitAction implements Action {
	
    private CardGridScreen owner;
    
    CardCommitAction(CardGridScreen owner) {
    	this.owner = owner;
    }
    public final void execute() {
        owner.onExit();
        ((Button) owner.cards.elementAt(owner.selected)).action.execute();
    }
}
