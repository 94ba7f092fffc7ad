package Nothing;

/**
 * Stateless; every run makes the same two calls, hy first.
 */
final class ExitToMenuAction implements Action {
    public final void execute() {
        hy.a().g(0);
        Nothing.main.f.h();
    }
}
