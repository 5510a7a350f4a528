/*
 * The start command's entry (README): runs the app under Robolectric against the stand-in server,
 * from the launcher activity, and prints the screens and toasts it reaches. Not one of the tests.
 */
package stubs.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver app = AppDriver.start(true);
        System.out.println("[app] stand-in server at " + app.server.baseUrl());
        app.launchLauncher();
        app.run(Long.getLong("start.seconds", 8) * 1000);
        System.out.println("[app] screens reached: " + app.screens);
        app.stop();
    }
}
