/*
 * Robolectric tests that log a member in and drive the dashboard: its header and photo, every grid
 * tile, the drawer entries, the session refresh on resume, referral sharing, the logout
 * confirmation and the member's own screens. Each test starts from Screens.login, which hands back
 * the dashboard activity, then acts on its views and steps the main looper so that queued clicks,
 * dialogs and network replies run. Private helpers click drawer items, find the list dialog a tile
 * or item opens, pick one of its options, and poll until Picasso has set a loaded picture. Tiles
 * are matched to TILES by adapter position, so the order of that table must follow the grid.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlezo.opimart.activity.ActivityContactUs;
import com.fenlezo.opimart.activity.AppController;
import com.fenlezo.opimart.activity.DistributorNewsActivity;
import com.fenlezo.opimart.activity.LoginActivity;
import com.fenlezo.opimart.activity.MyAccountActivity;
import com.fenlezo.opimart.activity.MyDetailsActivity;
import com.fenlezo.opimart.activity.PendingOrderListActivity;
import com.fenlezo.opimart.activity.ProfileActivity;
import com.fenlezo.opimart.activity.RegistrationActivity;
import com.fenlezo.opimart.activity.RewardActivity;
import com.fenlezo.opimart.activity.UploadKYCActivity;
import com.fenlezo.opimart.activity.UserSaleActivity;
import com.fenlezo.opimart.model.PrefrencesShared;
import com.fenlezo.opimart.model.Registration;
import com.squareup.picasso.Picasso;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** Job 5, the dashboard, and job 6, the member's own screens. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** What each of the 12 tiles opens: a screen, or a choice dialog of that many options. */
    private static final Object[] TILES = {ProfileActivity.class, MyDetailsActivity.class, 3, 4,
            UserSaleActivity.class, PendingOrderListActivity.class, UploadKYCActivity.class, MyAccountActivity.class,
            RewardActivity.class, 3, DistributorNewsActivity.class, ActivityContactUs.class};

    /**
     * Checks the header's name, ID and photo, then clicks each of the 12 tiles in turn and checks
     * what each one opens.
     */
    @Test
    public void dashboardShowsTheMemberAndEveryTileOpensItsScreen() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The photo's URL is dropped from Picasso's cache before login, so the image has to be
        // fetched by this test's own request rather than come from a bitmap cached earlier.
        Picasso.with(app).invalidate(app.getString(R.string.URL) + "uploads/photo.png");
        Activity d = Screens.login("OP1001", "pass1001");

        // The header shows the logged-in member's name and ID: OP1001 logs in, so the subtitle
        // must read OP1001.
        assertEquals("Rajesh Kumar", text(d, R.id.profile_titlesc));
        assertEquals("OP1001", text(d, R.id.profile_subtitlesc));
        ImageView photo = d.findViewById(R.id.userImagesc);
        assertTrue(pictureArrives(photo));

        RecyclerView grid = d.findViewById(R.id.recycle);
        // The grid is measured and laid out by hand at 480 by 4000 px so that all 12 tiles get
        // view holders; findViewHolderForAdapterPosition returns null for a position that was
        // never laid out, and the click would then fail.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        assertEquals(12, grid.getAdapter().getItemCount());
        // An Integer entry means the tile must show a list dialog with that many rows, which is
        // then dismissed so the next tile starts clean; a Class entry means the next started
        // intent must name that screen.
        for (int i = 0; i < TILES.length; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Draining the looper runs the click handler, so the dialog or the started intent
            // exists before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (TILES[i] instanceof Integer) {
                AlertDialog c = choice();
                assertEquals("tile " + i, TILES[i], c.getListView().getCount());
                c.dismiss();
            } else {
                Intent in = Screens.next(d);
                assertEquals("tile " + i, ((Class<?>) TILES[i]).getName(), in.getComponent().getClassName());
                // The opened screen is also launched, so its own start-up code runs with the
                // member's session.
                Screens.launch(in);
            }
        }
    }

    /**
     * Covers the drawer items that no other test opens, including the options of the user-sale
     * choice dialog.
     */
    @Test
    public void drawerItemsAndChoiceOptionsOpenTheirScreens() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        // the ones no job test opens from the drawer: {item, option of its choice dialog or -1, screen}
        Object[][] items = {
                {R.id.nav_user_sale, 0, UserSaleActivity.class},
                {R.id.nav_user_sale, 2, PendingOrderListActivity.class},
                {R.id.nav_new_registration, -1, RegistrationActivity.class},
                {R.id.nav_contact_us, -1, ActivityContactUs.class},
        };
        // 15 items, plus Share Referral Link and Logout (tested below), are the whole drawer
        assertEquals(17, ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().size());
        // A second value of 0 or more means the item first shows a three-row choice dialog and
        // that row is picked; for example nav_user_sale with option 2 must lead to
        // PendingOrderListActivity, while -1 goes straight to the screen.
        for (Object[] item : items) {
            drawer(d, (Integer) item[0]);
            if ((Integer) item[1] >= 0) {
                AlertDialog c = choice();
                assertEquals(3, c.getListView().getCount());
                pick(c, (Integer) item[1]);
            }
            Intent in = Screens.next(d);
            assertEquals(((Class<?>) item[2]).getName(), in.getComponent().getClassName());
            Screens.launch(in);
        }
    }

    @Test
    public void staleSessionIsRefreshedAndAWrongApiPasswdCannotStayLoggedIn() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        Context app = d.getApplicationContext();
        // The balance the server gave at login is kept, then the cached registration is given a
        // balance of 0 and stored back, so the session is out of date.
        String balance = AppController.getReg(app).getWalletbalance();
        Registration stale = AppController.getReg(app);
        stale.setWalletbalance("0");
        AppController.setReg(stale, app);
        // Pausing and resuming the dashboard must make it refresh the session; the wait ends only
        // when the stored balance equals the server's value again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
        Screens.waitUntil(() -> balance.equals(AppController.getReg(app).getWalletbalance()));
        drawer(d, R.id.nav_my_details);
        // The My Details screen opened afterwards shows the refreshed balance, and no toast about
        // failing to stay logged in was shown.
        assertEquals(balance, text(Screens.open(d), R.id.tv15));
        assertNotEquals("Sorry! Unable to stay LoggedIn", ShadowToast.getTextOfLatestToast());

        // With "not-the-app-passwd" given as the API password, a fresh login must end with the
        // toast saying the session cannot be kept.
        Screens.withServer(null, "not-the-app-passwd", () -> {
            Screens.login("OP1001", "pass1001");
            Screens.waitUntil(() -> "Sorry! Unable to stay LoggedIn".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void logoutAsksFirstAndTheReferralLinkCarriesTheMemberId() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        // The gallery takes the shared picture (Robolectric's own file streams fail on Java 17).
        for (int id = 1; id <= 20; id++) {
            // Each image Uri with an id from 1 to 20 gets its own in-memory stream, so writing the
            // shared picture to the gallery needs no real file.
            shadowOf(d.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), new ByteArrayOutputStream());
        }
        drawer(d, R.id.nav_referal_link);
        // Sharing goes through a chooser; the wrapped intent's text must carry the member's ID as
        // the referrer parameter.
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referrer=OP1001"));

        drawer(d, R.id.nav_logout);
        AlertDialog ask = (AlertDialog) Screens.dialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("Are you sure?"));
        // Pressing the negative button keeps the dashboard open and leaves the isLogin preference
        // true.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isFinishing());
        assertTrue(new PrefrencesShared(d).getPrefrenceBoolean("isLogin"));

        // Confirming with the positive button opens LoginActivity, finishes the dashboard and
        // clears isLogin.
        drawer(d, R.id.nav_logout);
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(d).getComponent().getClassName());
        assertTrue(d.isFinishing());
        assertFalse(new PrefrencesShared(d).getPrefrenceBoolean("isLogin"));
    }

    @Test
    public void profileMyDetailsAndWelcomeLetterShowTheMember() throws Exception {
        // OP1002 logs in here, so the Profile and Welcome Letter screens must show that member's
        // data.
        Activity d = Screens.login("OP1002", "pass1002");
        drawer(d, R.id.nav_EditProfile);
        Activity p = Screens.open(d);
        assertEquals("Anita Sharma", text(p, R.id.tvName));
        assertEquals("OP1002", text(p, R.id.tvId));
        assertEquals("9800000002", text(p, R.id.tvMobile));
        assertEquals("anita@example.com", text(p, R.id.tvEmail));
        assertTrue(text(p, R.id.tvAddress).contains("4 FC Road"));

        drawer(d, R.id.nav_my_details);
        Activity m = Screens.open(d);
        assertEquals("OP1001", text(m, R.id.tv5));
        assertEquals("500.00", text(m, R.id.tv15));
        assertEquals("Silver", text(m, R.id.tv7));

        drawer(d, R.id.nav_welcomeletter);
        Activity w = Screens.open(d);
        // The welcome letter puts the street address and the "city, state" line into separate
        // fields.
        assertEquals("Anita Sharma", text(w, R.id.prefix));
        assertEquals("OP1002", text(w, R.id.id));
        assertEquals("4 FC Road", text(w, R.id.address));
        assertEquals("Pune, Maharashtra", text(w, R.id.location));
    }

    @Test
    public void profileShowsThePhotoAfterTheDashboardRefreshedTheSession() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        // a few seconds on the dashboard: its session refresh (getotp -> GetUserData) stores reg anew
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms on the looper clock, each with a 10 ms real sleep so that
            // network threads can deliver, give about 3 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        drawer(d, R.id.nav_EditProfile);
        Activity p = Screens.open(d);
        // The Profile photo must still load after the refresh has stored the registration again.
        assertTrue(pictureArrives(p.findViewById(R.id.ivPhoto)));
    }

    // ---- helpers ----

    /** True once Picasso has put a loaded picture (not its placeholder) into the view. */
    private static boolean pictureArrives(ImageView v) throws InterruptedException {
        // Up to 100 rounds of 100 ms looper time plus a 10 ms real sleep each, that is about 10 s
        // of looper time, before giving up with false.
        for (int i = 0; i < 100; i++) {
            // The loaded picture is recognized by the drawable's class name, so a null drawable or
            // a placeholder keeps the loop going.
            if (v.getDrawable() != null && v.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                return true;
            }
            // Picasso batches its replies with a delay on its own looper: let the clock run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return false;
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView, or the cast fails the test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void drawer(Activity d, int id) {
        NavigationView nav = d.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap would, then drains the main looper so that whatever
        // the item posts (a screen, a dialog, a share) has happened.
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard's choice dialog, once it shows. */
    private static AlertDialog choice() {
        // Waits until a list dialog is showing, then looks it up again to return it.
        Screens.waitUntil(() -> showingChoice() != null);
        return showingChoice();
    }

    /** Screens opened before may show their own dialogs later, so look past them. */
    private static AlertDialog showingChoice() {
        // Goes through every dialog shown so far and returns the first AlertDialog that is still
        // showing and has a list; message-only dialogs have no list view and are skipped.
        for (Dialog g : ShadowDialog.getShownDialogs()) {
            if (g instanceof AlertDialog && g.isShowing() && ((AlertDialog) g).getListView() != null) {
                return (AlertDialog) g;
            }
        }
        return null;
    }

    private static void pick(AlertDialog c, int option) {
        ListView lv = c.getListView();
        // The option is passed as both the position and the row id, reporting a tap on that row to
        // the list's click listener; the positive button then confirms the choice.
        lv.performItemClick(null, option, option);
        c.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
