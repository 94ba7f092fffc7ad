package Nothing;

import javax.microedition.lcdui.Graphics;

final class StatsPanelItem extends Button {

    StatsPanelItem(Action action, gf panel) {
        super(null, action);
        this.stats = panel;
    }

   /**
    * Six rows at x = bd.b/2 + 7. The first sits at y 11 and the rest step 17*fw.q from 10 +
    * 17*fw.q; with fw.q 1 that gives 11, 27, 44, 61, 78, 95.
    */
   public final void a(Graphics g, int x, int y) {
		int textX = bd.b / 2 + 7;
		lm.a(g, bv.i[0] + (stats.g),
				textX, 11, stats.f);
		
		int rowY = 10 + 17 * fw.q;
		lm.a(g, bv.i[1], textX,
				rowY, stats.a);
		rowY += 17 * fw.q;
		lm.a(g, bv.i[2],
				textX, rowY, stats.b);
		rowY += 17 * fw.q;
		lm.a(g, bv.i[3], textX, rowY, stats.e);
		rowY += 17 * fw.q;
		lm.a(g, bv.i[4],
				textX, rowY, stats.c);
		lm.a(g, bv.i[5], textX, rowY + 17 * fw.q, stats.d);
   }
    
    private final gf stats;
}
