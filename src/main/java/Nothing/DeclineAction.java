package Nothing;

/**
 * Music menu "Không": no music this time; the menu is asked again for the next song.
 */
final class DeclineAction implements Action {
    private final MidiPlayer player;

    DeclineAction(MidiPlayer player) {
        this.player = player;
    }

    public final void execute() {
        player.stop();
    }
}
