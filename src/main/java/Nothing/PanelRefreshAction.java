/*
 * Calls PlotPanel.refresh on the panel it was built with.
 */
package Nothing;

final class PanelRefreshAction implements Action {
    private PlotPanel panel;

    PanelRefreshAction(PlotPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        PlotPanel.refresh(this.panel);
    }
}
