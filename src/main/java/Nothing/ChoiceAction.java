package Nothing;

/**
 * Music menu "Luôn nghe": plays this song and plays later ones without asking.
 */
final class ChoiceAction extends BaseChoiceAction {

    ChoiceAction(Action play) {
        super(play);
    }

    public final void execute() {
        MidiPlayer.instance.state = 1;
        play.execute();
    }
}
