package Nothing;

final class CheckStateAction implements Action {
    /**
     * Acts only while GameCanvas.currentScreen is the city map screen; otherwise it does nothing.
     */
    public final void execute() {
        if(Nothing.main.GameCanvas.currentScreen == CityMapScreen.getInstance()) {
            Nothing.main.GameCanvas.closeDialog();
            NetworkSender.getInstance().sendAction(8);
        }
    }
}
