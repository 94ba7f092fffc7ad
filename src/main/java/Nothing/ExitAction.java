package Nothing;

/** "Thoát" on the city map: asks before logging out (CityMapScreen.confirmExit). */
final class ExitAction implements Action {
    ExitAction(CityMapScreen screen) {
    }

    public final void execute() {
        CityMapScreen.confirmExit();
    }
}
