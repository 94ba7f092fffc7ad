package Nothing;

/** "Đổi mật khẩu" on the city map: opens the map's password form. */
final class ChangePasswordAction implements Action {
    private final CityMapScreen screen;

    ChangePasswordAction(CityMapScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.showChangePasswordMenu();
    }
}
