package com.weldazo.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. It starts the server stand-in, runs the launcher, follows the
 * screens the app opens and writes a PNG of each to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().visible().get();
        TestHost.idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        TestHost.reset();
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(launcher, LoginActivity.class);
        TestHost.screenshot(login, "login");

        ((EditText) login.findViewById(R.id.edittextMobilenumber)).setText("9876543210");
        ((EditText) login.findViewById(R.id.edittextPassword)).setText("1234");
        login.findViewById(R.id.textviewLogin).performClick();
        TestHost.idle();
        MainActivity main = follow(login, MainActivity.class);
        TestHost.screenshot(main, "main");
    }
}
