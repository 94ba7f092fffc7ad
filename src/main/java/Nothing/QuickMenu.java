package Nothing;

/**
 * The first row of the city-map menu: straight to the player's own farm.
 */
public final class QuickMenu implements Action {
    private static QuickMenu instance;
    public Button command;

    public static QuickMenu getInstance() {
        if (instance == null) {
            instance = new QuickMenu();
        }
        return instance;
    }

    private QuickMenu() {
        command = new Button("Nông trại của tôi", this);
    }

    public final void execute() {
        NetworkSender.getInstance().requestFarmInfo();
    }
}
