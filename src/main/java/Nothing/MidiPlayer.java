/*
 * Plays MIDI byte arrays through the MIDP media API, one Player at a time, and keeps each song
 * given to addSong under its index as a string name. playMidi stops and closes the previous Player
 * before it creates the next one. The stored volume decides whether the new Player starts.
 * setVolume starts or stops the live Player and keeps the value for later songs.
 */
package Nothing;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer {
	public static MidiPlayer instance = new MidiPlayer();
	private Player player;
	private int volume;
	private Vector midiData;
	private Vector names;
	/**
	 * showMenu reads this: 0 ignores requests, 1 plays at once, and any other value, such as the
	 * initial -1, shows the options menu.
	 */
	int state = -1;

	public final void showMenu(String name, byte index) {
		if (state == 0) {
			return;
		}

		Action action = new MidiPlayAction(this, index);
		if (state == 1) {
			action.execute();
			return;
		}

		Vector menu;
		(menu = new Vector()).addElement(new Button(Texts.soundOptions[1], new ChoiceAction(action)));
		menu.addElement(new Button(Texts.soundOptions[2], new AltChoiceAction(action)));
		menu.addElement(new Button("Không", new DeclineAction(this)));
		menu.addElement(new Button(Texts.soundOptions[0], new BaseChoiceAction(action)));
		Nothing.main.GameCanvas.showMenu(name, menu);
	}

	public final int indexOf(String name) {
		if (names == null) {
			names = new Vector();
		}

		for (int i = 0; i < names.size(); i++) {
			if (((String) names.elementAt(i)).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * names and midiData grow in step, so the same position in each belongs to one song; the song
	 * is played through the static instance.
	 */
	public final void addSong(byte[] midi, byte index) {
		if (midiData == null) {
			midiData = new Vector();
			names = new Vector();
		}

		try {
			names.addElement("" + index);
			midiData.addElement(midi);
			instance.playMidi(midi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stop() {
		// The closed Player stays in the field, and setVolume skips it because its state is
		// CLOSED.
		if (player != null) {
			// Only a started player is stopped before it is closed.
			if (player.getState() == Player.STARTED) {
				try {
					player.stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
			player.close();
		}
	}

	public final void playMidi(byte[] midi) {
		stop();

		try {
			ByteArrayInputStream in = new ByteArrayInputStream(midi);
			player = Manager.createPlayer(in, "audio/midi");
			player.setLoopCount(1);
			in.close();
			// At volume 0 or below the Player is created but left unstarted, so setVolume can
			// start it later.
			if (volume <= 0) {
				return;
			}
			
			// The level is volume times ten; volume 5 sets level 50.
			player.start();
			((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 10);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public final void setVolume(int volume) {
		// Closed players are skipped. The volume is still stored for the
		// next song.
		if (player != null && player.getState() != Player.CLOSED) {
			try {
				if (volume > 0) {
					player.start();
					((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 10);
				} else {
					player.stop();
				}
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}

		this.volume = volume;
	}

	/**
	 * Returns another instance's stored songs, or null until its first addSong.
	 */
	static Vector getMidiData(MidiPlayer player) {
		return player.midiData;
	}
}
