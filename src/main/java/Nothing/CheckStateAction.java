package Nothing;

final class CheckStateAction implements Action {
    /**
     * Acts only while f.a_5 is the city map screen; otherwise it does nothing.
     */
    public final void execute() {
        if(Nothing.main.f.a_5 == CityMapScreen.getInstance()) {
            Nothing.main.f.h();
            hy.a().d(8);
        }
    }
}
