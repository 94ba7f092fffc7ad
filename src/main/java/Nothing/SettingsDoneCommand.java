package Nothing;

/**
 * "Xong" of the settings dialog: saves and returns to the screen it was opened from.
 */
final class SettingsDoneCommand implements Action {
    private final AvatarSettings settings;

    SettingsDoneCommand(AvatarSettings settings) {
        this.settings = settings;
    }

    public final void execute() {
        settings.onLeave();
    }
}
