package lime.taxi.key.lib;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: the stand-in servers, then the app from its launcher; prints the screen shown.
 * Run by the README's start command, not by the test run.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers come first, so the launch reaches them.
        AppDriver.server();
        System.out.println(AppDriver.describe(AppDriver.run(AppDriver.launch())));
    }
}
