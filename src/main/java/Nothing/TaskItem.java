package Nothing;

import javax.microedition.lcdui.Graphics;

final class TaskItem extends Button {

    TaskItem(String label, Action action, lr task, int index) {
        super(label, action);
        this.task = task;
        this.index = index;
    }

    public final void a(Graphics g, int x, int y) {
        jl.a(g, task.b_2, x + bd.c / 2, y + bd.c / 2, 3);
    }

    /**
     * Matches when bd.e equals index plus kz.a_4.length, so task indices start right after
     * ProductItem's range. The price uses a_3[0] and a_3[1].
     */
    public final void a() {
        if(bd.c_2 && index == bd.e - kz.a_4.length) {
            bd.h();
            bd.a(task.a_7 + "(" + task.a_2 + " Giờ" + ")");
            bd.a("Giá: " + Nothing.main.f.a(task.a_3[0],
                    task.a_3[1], false));
            bd.a(task.b_3);
            bd.a(lm.a_4());
        }
    }
    private final lr task;
    private final int index;
}
