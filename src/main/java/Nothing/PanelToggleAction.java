/*
 * Marks the panel toggled, then closes it when nothing is selected and applies the selection
 * otherwise.
 */
package Nothing;

final class PanelToggleAction implements Action {
    private PlotPanel panel;

    PanelToggleAction(PlotPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        PlotPanel.setToggled(this.panel, true);
        if (PlotPanel.getSelection(this.panel) == null) {
            this.panel.close();
        } else {
            PlotPanel.applySelection(this.panel);
        }
    }
}
