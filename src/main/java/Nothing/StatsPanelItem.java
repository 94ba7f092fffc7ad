/*
 * A button with no label whose icon paint draws six labelled PlayerStats values as a column. The x
 * and y arguments are not used, so the column sits at fixed screen coordinates.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class StatsPanelItem extends Button {

    StatsPanelItem(Action action, PlayerStats stats) {
        super(null, action);
        this.stats = stats;
    }

   /**
    * Six rows at x = GameCanvas.width/2 + 7. The first sits at y 11 and the rest step 17*FarmBaseScreen.scale from 10 +
    * 17*FarmBaseScreen.scale; with FarmBaseScreen.scale 1 that gives 11, 27, 44, 61, 78, 95.
    */
   public final void paintIcon(Graphics g, int x, int y) {
		int textX = Nothing.main.GameCanvas.width / 2 + 7;
		// Only the first row adds stats.title to its label. The rows read statLabels 0 to 5 and
		// values 0 to 5, so both arrays need six entries.
		PlayerMenu.drawStat(g, Texts.statLabels[0] + (stats.title),
				textX, 11, stats.values[0]);
		
		int rowY = 10 + 17 * FarmBaseScreen.scale;
		PlayerMenu.drawStat(g, Texts.statLabels[1], textX,
				rowY, stats.values[1]);
		rowY += 17 * FarmBaseScreen.scale;
		PlayerMenu.drawStat(g, Texts.statLabels[2],
				textX, rowY, stats.values[2]);
		rowY += 17 * FarmBaseScreen.scale;
		PlayerMenu.drawStat(g, Texts.statLabels[3], textX, rowY, stats.values[3]);
		rowY += 17 * FarmBaseScreen.scale;
		PlayerMenu.drawStat(g, Texts.statLabels[4],
				textX, rowY, stats.values[4]);
		PlayerMenu.drawStat(g, Texts.statLabels[5], textX, rowY + 17 * FarmBaseScreen.scale, stats.values[5]);
   }
    
    private final PlayerStats stats;
}
