package Nothing;

final class OpenSettingsAction implements Action {

    public final void execute() {
        // Activates the shared avatar settings instance; this action holds no state.
        AvatarSettings.getInstance().activate();
    }
}
