package Nothing;

import Nothing.main.GameMidlet;

final class UpgradeChestAction implements Action {

    UpgradeChestAction(oy o) {
        this.target = o;
    }

    /**
     * Target must be a jx. Confirmation is asked only when its c matches GameMidlet.a_8's.
     */
    public final void execute() {
        if (((jx)target).c == ((jx)GameMidlet.a_8).c)
            Nothing.main.f.a("Bạn có muốn nâng cấp rương không ?", new ExitToMenuAction());
    }
    private final oy target;
}
