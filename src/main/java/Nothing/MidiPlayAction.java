/*
 * Looks up a song by the index's decimal text and, when found, plays the MIDI bytes stored at that
 * position.
 */
package Nothing;

/**
 * Plays the song stored under the given index.
 */
final class MidiPlayAction implements Action {
    private final MidiPlayer player;
    private final byte index;

    MidiPlayAction(MidiPlayer player, byte index) {
        this.player = player;
        this.index = index;
    }

    public final void execute() {
        // Index 3 becomes the key "3"; a negative result means nothing plays.
        int i = player.indexOf("" + index);
        if (i >= 0) {
            player.playMidi((byte[]) MidiPlayer.getMidiData(player).elementAt(i));
        }
    }
}
