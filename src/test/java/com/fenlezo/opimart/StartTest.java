/*
 * Starts the server and the launcher screen, then checks that a user with no login is routed to
 * the login screen, which answers a sign-in with no distributor ID by asking for one.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenlezo.opimart.activity.LoginActivity;
import com.fenlezo.opimart.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1, the start, and the first rule of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserIsRoutedToLoginWhereAnEmptyIdIsRefused() throws Exception {
        Screens.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper's work due within half a second, so the splash screen has routed
        // before its next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity login = Screens.open(splash);
        assertEquals(LoginActivity.class, login.getClass());

        Screens.type(login, R.id.txtpassword, "pass1001");
        Screens.click(login, R.id.btnSignIn);
        assertTrue(Screens.shown(login).contains("Enter Distributor ID"));
    }
}
