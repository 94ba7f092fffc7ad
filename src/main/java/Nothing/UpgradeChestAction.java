package Nothing;

import Nothing.main.GameMidlet;

final class UpgradeChestAction implements Action {

    UpgradeChestAction(GameCharacter target) {
        this.target = target;
    }

    /**
     * Target must be a GameCharacter. Confirmation is asked only when its charId matches GameMidlet.player's.
     */
    public final void execute() {
        if (target.charId == GameMidlet.player.charId)
            Nothing.main.GameCanvas.showConfirm("Bạn có muốn nâng cấp rương không ?", new ExitToMenuAction());
    }
    private final GameCharacter target;
}
