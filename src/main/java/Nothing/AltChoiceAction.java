package Nothing;

/**
 * Music menu "Không bao giờ": no music, and the menu is not shown again.
 */
final class AltChoiceAction extends BaseChoiceAction {

    AltChoiceAction(Action play) {
        super(play);
    }

    public final void execute() {
        MidiPlayer.instance.state = 0;
        MidiPlayer.instance.stop();
    }
}
