package Nothing;

final class TradeAction implements Action {

    TradeAction(lw o) {
        this.target = o;
    }

    /**
     * The casts throw unless target is an s and lm.a_6 is a jx.
     */
    public final void execute() {
        cp.a().b(((jx)lm.a_6).c, ((s)target).b, 1);
    }
    private final lw target;
}
