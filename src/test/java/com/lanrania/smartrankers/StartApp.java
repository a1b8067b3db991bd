package com.lanrania.smartrankers;

import com.lanrania.smartrankers.ui.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (README): starts Splash under Robolectric against the backend named by
 * -Dsmartrankers.api, follows the screens it opens, and prints the one it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        App app = App.start();
        try {
            app.until(() -> !(app.current() instanceof Splash));
            app.settle(2000);
        } finally {
            System.out.println("SCREEN " + app.screen());
            app.close();
        }
    }
}
