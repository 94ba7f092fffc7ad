/*
 * Asks the network sender to select option 2 plus the offset given at construction; for example,
 * offset 1 selects 3.
 */
package Nothing;

final class ClientSelectAction implements Action {
	
    private final int offset;

    ClientSelectAction(int type) {
        offset = type;
    }

    public final void execute() {
        NetworkSender.getInstance().selectOption(2 + offset);
    }
}
