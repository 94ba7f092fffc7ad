/*
 * Closes the ChatPanel given at construction when run.
 */
package Nothing;

final class CloseTabAction implements Action {
    private ChatPanel owner;

    CloseTabAction(ChatPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.close();
    }
}
