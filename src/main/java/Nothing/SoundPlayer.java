package Nothing;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds: sound n is the MIDI file "/s" + n + ".mid" on the class path. One
 * sound plays at a time; loop is the play count, -1 for ever. A missing file or a phone without
 * MIDI stays silent.
 */
public final class SoundPlayer {
    public static final int placeSound = 5;
    private static SoundPlayer instance;
    private Player current;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public final void play(int sound, int loop) {
        stop();
        try {
            InputStream in = getClass().getResourceAsStream(Texts.resourcePath() + "/s" + sound + ".mid");
            if (in == null) {
                return;
            }
            current = Manager.createPlayer(in, "audio/midi");
            current.realize();
            current.setLoopCount(loop == 0 ? 1 : loop);
            current.start();
        } catch (Exception e) {
            current = null;
        }
    }

    public final void stop() {
        if (current != null) {
            try {
                current.close();
            } catch (Exception e) {
            }
            current = null;
        }
    }
}
