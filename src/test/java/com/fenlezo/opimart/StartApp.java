package com.fenlezo.opimart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.fenlezo.opimart.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README): runs the launcher activity in its host, Robolectric, with the
 * server's stand-in, lets it route, and prints the screen it reached with a picture under target/.
 * With -Dlogin=ID -Dpassword=PW it then logs the member in (OTP from the stand-in's SMS log).
 * Not part of the test suite (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity screen = Screens.open(splash);
        String id = System.getProperty("login");
        if (id != null) {
            screen = Screens.login(id, System.getProperty("password", ""));
            // let the Dashboard's refresh and photo requests come back
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        System.out.println("SCREEN: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        System.out.println("TEXTS: " + Screens.shown(screen));
        Screens.snap(screen.getWindow().getDecorView(), "target/start.png");
        System.out.println("PICTURE: target/start.png");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("DIALOG: " + String.join(" | ", Screens.texts(d.getWindow().getDecorView())));
        }
        Screens.server.stop();
    }
}
