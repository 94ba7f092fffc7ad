package Nothing;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import Nothing.main.GameCanvas;

/** Account jobs against the stand-in server, from the start screen. */
public class AccountJobsTest {

    @Test
    public void registerLogInAndEnterTheCityMap() throws Exception {
        GameHarness.enterCity("lan", "mk1");
        assertSame(CityMapScreen.getInstance(), GameCanvas.currentScreen);
    }
}
