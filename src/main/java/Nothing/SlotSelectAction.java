/*
 * Records the chosen slot and the item on the panel and puts a PlotMarker at the panel's plot
 * position. It then replaces the left and right soft keys with a single OK centre button that runs
 * PlantOnPlotCommand.
 */
package Nothing;

final class SlotSelectAction implements Action {
    final PlotPanel panel;
    private final int slotId;
    private final InventoryItem item;

    SlotSelectAction(PlotPanel panel, int slotId, InventoryItem item) {
        this.panel = panel;
        this.slotId = slotId;
        this.item = item;
    }

    public final void execute() {
        PlotPanel.setSlot(this.panel, this.slotId);

        // Takes the first product whose buyPrice equals the item code. If none matches,
        // setProductIndex is not called.
        for(int i = 0; i < ProductCatalog.products.size(); ++i) {
            if (((ProductData)ProductCatalog.products.elementAt(i)).buyPrice == this.item.code) {
                PlotPanel.setProductIndex(this.panel, i);
                break;
            }
        }

        this.panel.leftCommand = null;
        this.panel.rightCommand = null;
        PlotPanel.setItem(this.panel, this.item);
        PlotPanel.setMarker(this.panel, new PlotMarker(PlotPanel.getPlotX(this.panel), PlotPanel.getPlotY(this.panel), this.item.code));
        this.panel.centerCommand = new Button("OK", new PlantOnPlotCommand(this, this.item));
    }
}
