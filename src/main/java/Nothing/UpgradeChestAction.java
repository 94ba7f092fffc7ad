package Nothing;

import Nothing.main.GameMidlet;

final class UpgradeChestAction implements Action {

    UpgradeChestAction(GameCharacter o) {
        this.target = o;
    }

    /**
     * Target must be a jx. Confirmation is asked only when its c matches GameMidlet.a_8's.
     */
    public final void execute() {
        if (((GameCharacter)target).charId == ((GameCharacter)GameMidlet.player).charId)
            Nothing.main.GameCanvas.showConfirm("Bạn có muốn nâng cấp rương không ?", new ConfirmUpgradeChestAction());
    }
    private final GameCharacter target;
}
