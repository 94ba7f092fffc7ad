/*
 * Boots the MIDlet in the headless emulator with an in-memory record store and waits for the
 * display to get a screen. It then checks that the canvas and the start screen are current, steps
 * the game once and paints one frame into an off-screen image.
 */
package Nothing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import Nothing.main.GameCanvas;

/** The MIDlet starts in the emulator, shows the start screen and paints a frame. */
public class GameStartTest {

    @Test
    public void startsOnTheStartScreenAndPaints() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--propertiesjad", "Nothing.jad",
                "Nothing.main.GameMidlet"});
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Polls at most 100 times, 50 ms apart (about 5 s in all), until the display reports a
        // current screen.
        for (int i = 0; i < 100 && display.getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        assertSame(GameCanvas.instance, display.getCurrent());
        assertSame(StartScreen.getInstance(), GameCanvas.currentScreen);

        Image frame = Image.createImage(GameCanvas.width, GameCanvas.height);
        // paint cannot be called directly from here, so it is looked up by reflection and made
        // accessible.
        Method paint = GameCanvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        // One step before painting gives paint a screen state that has been updated at least once.
        GameCanvas.step();
        paint.invoke(GameCanvas.instance, frame.getGraphics());
        assertNotNull(frame);
    }
}
