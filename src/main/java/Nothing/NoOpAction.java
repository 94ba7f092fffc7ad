/*
 * An Action whose execute does nothing, for buttons that need no effect.
 */
package Nothing;

final class NoOpAction implements Action {
    public final void execute() {
    }
}
