package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

final class ItemPriceButton extends Button {

    ItemPriceButton(String label, Action action, PlantInfo plant, int index) {
        super(label, action);
        this.plant = plant;
        this.index = index;
    }

    /**
     * plant.level indexes jl.a, so it must lie within that array.
     */
    public final void a(Graphics g, int x, int y) {
        jl.a[plant.level].a(g, x + bd.c / 2, y + bd.c / 2, 3);
    }

    /**
     * Writes the label, first price and count into bd only while bd.c_2 holds and index equals
     * bd.e.
     */
    public final void a() {
        if(bd.c_2 && index == bd.e) {
            bd.h();
            bd.a(plant.label);
            bd.a("Giá: " + Nothing.main.f.a_2(plant.prices[0]) + "$");
            bd.a("Hiện có: " + GameMidlet.a_8.b);
        }
    }
    private final PlantInfo plant;
    private final int index;
}
