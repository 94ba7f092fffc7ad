/*
 * Action that does nothing, for buttons that need one.
 */
package Nothing;

final class NoOpCommand implements Action {
	public final void execute() {
	}
}
