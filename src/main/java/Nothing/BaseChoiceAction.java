package Nothing;

/**
 * Music menu "Nghe": plays this song and keeps asking for the next ones.
 */
class BaseChoiceAction implements Action {
    protected final Action play;

    BaseChoiceAction(Action play) {
        this.play = play;
    }

    public void execute() {
        play.execute();
    }
}
