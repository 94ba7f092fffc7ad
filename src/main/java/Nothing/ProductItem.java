package Nothing;

import javax.microedition.lcdui.Graphics;

final class ProductItem extends Button {

    ProductItem(String label, Action action, int index) {
        super(label, action);
        this.index = index;
    }

    /**
     * index selects an entry of kz.a_4 and is also compared with bd.e, so it must lie within
     * kz.a_4.
     */
    public final void a(Graphics g, int x, int y) {
        kz.a_4[index].a(g, 7, x + bd.c / 2, y + bd.c / 2, 3);
    }

    public final void a() {
        if(bd.c_2 && index == bd.e) {
            bd.h();
            bd.a(kz.a_4[index].b_3 + "("
                    + kz.a_4[index].b + " Giờ" + ")");
            bd.a("Giá: " + Nothing.main.f.a(kz.a_4[index].b_2[0], kz.a_4[index].b_2[1], false));
            // Income is d times e of the entry, formatted by a_2 with "$" appended.
            bd.a("Thu nhập: " + Nothing.main.f.a_2(kz.a_4[index].d * kz.a_4[index].e) + "$");
            bd.a(lm.a_4());
        }
    }
    
    private final int index;
}
