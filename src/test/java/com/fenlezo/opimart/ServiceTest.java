/*
 * Exercises the news list, an offer's detail, adding and listing complaints, and the contact
 * screen's map intent, each against the in-process server that Screens keeps. Most tests log a
 * member in and reach a screen through the Dashboard's tiles or drawer, then run the main looper
 * until the server's replies show. The offer test builds its screen directly and so starts the
 * server itself. Screens.offline stops the server for a block, to check how a screen reports an
 * unreachable network, then starts a fresh one on the same port.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenlezo.opimart.activity.ActivityContactUs;
import com.fenlezo.opimart.activity.ComplainActivity;
import com.fenlezo.opimart.activity.ComplainListActivity;
import com.fenlezo.opimart.activity.DashboardActivity;
import com.fenlezo.opimart.activity.DistributorNewsActivity;
import com.fenlezo.opimart.activity.OfferAdvDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Jobs 15 (News), 16 (Offer detail), 20 (Complaint add and list), 22 (Contact us). */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void newsListsTheNewsNewestFirst() throws Exception {
        Activity dashboard = Screens.login("OP1001", "pass1001");
        ((DashboardActivity) dashboard).onListItemClick(10, 10);
        Activity news = Screens.open(dashboard);
        assertEquals(DistributorNewsActivity.class, news.getClass());
        RecyclerView rv = news.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Row 0 is dated 01/02/2019 and row 2 is dated 01/01/2019, so the newest item comes first.
        assertEquals(Arrays.asList("01/02/2019", "1"), AccountTest.row(rv, 0));
        WebView text = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.webNews);
        assertEquals("<p>KYC documents must be uploaded before the next closing.</p>",
                shadowOf(text).getLastLoadDataWithBaseURL().data);
        assertEquals(Arrays.asList("01/01/2019", "3"), AccountTest.row(rv, 2));
    }

    @Test
    public void offerDetailShowsTheNotifiedOfferOrNoData() throws Exception {
        // There is no login here, so the server has to be up before the screen asks for the offer.
        Screens.server();
        Activity offer = Robolectric.buildActivity(OfferAdvDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfferAdvDetailsActivity.class).putExtra("click_action", "2")).setup().get();
        // The fetch is asynchronous; the wait ends once the title shows.
        Screens.waitUntil(() -> Screens.shown(offer).contains("Tour Offer"));
        assertEquals("10/02/2019", text(offer, R.id.tv1));
        assertEquals("Active", text(offer, R.id.tv2));
        assertEquals("Tour Offer", text(offer, R.id.tv3));
        // the offer's own picture from the server, not the placeholder
        ImageView picture = offer.findViewById(R.id.iv1);
        Screens.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        // One pixel is compared with the exact value in the server's picture.
        assertEquals(0xFF1565C0, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));

        // An id the server doesn't know gives a No Data dialog and leaves the title empty.
        Activity unknown = Robolectric.buildActivity(OfferAdvDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfferAdvDetailsActivity.class).putExtra("click_action", "99")).setup().get();
        assertEquals("No Data", AccountTest.message(Screens.dialog()));
        assertEquals("", text(unknown, R.id.tv3));

        Screens.offline(() -> { // an offer that can't be fetched says so and frees the screen
            Activity away = Robolectric.buildActivity(OfferAdvDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OfferAdvDetailsActivity.class).putExtra("click_action", "2")).setup().get();
            assertEquals("Check your Internet Connection", AccountTest.message(Screens.dialog()));
            assertFalse(Screens.busy(away));
        });
    }

    @Test
    public void addedComplaintShowsInTheComplaintList() throws Exception {
        Activity dashboard = Screens.login("OP1001", "pass1001");
        Activity add = complain(dashboard, 0);
        assertEquals(ComplainActivity.class, add.getClass());
        // nanoTime makes the message unique, so the last row of the list can be matched to this
        // run.
        String text = "Wallet credit missing " + System.nanoTime();
        Screens.type(add, R.id.txtMessage, text);
        Screens.click(add, R.id.btnSubmit);
        Dialog done = Screens.dialog();
        assertEquals("Complain Added Successfully", AccountTest.message(done));
        WalletTest.ok(done);
        // Once the dialog is confirmed, the add screen starts the Dashboard.
        assertEquals(DashboardActivity.class.getName(), Screens.next(add).getComponent().getClassName());

        Activity list = complain(dashboard, 1);
        assertEquals(ComplainListActivity.class, list.getClass());
        // A from-date of 1 January 2019 takes in the seeded complaint.
        WalletTest.pickDate(list, R.id.btnFromDate, 2019, 1, 1);
        Screens.click(list, R.id.btnToDate);
        WalletTest.ok(Screens.dialog()); // the picker opens on today
        // Confirming the picker stores the date as the button's tag in dd/MM/yyyy, formatted here
        // with the default locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), list.findViewById(R.id.btnToDate).getTag());
        Screens.click(list, R.id.btnShowData);
        RecyclerView rv = list.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        int n = rv.getAdapter().getItemCount();
        // The list holds at least the seeded complaint and the one just added.
        assertTrue(n >= 2);
        assertEquals(Arrays.asList("1", "CMP1", "Order B0001 arrived late", "Sorry for the delay."), AccountTest.row(rv, 0));
        // The new complaint is last, and index 2 of its row is the message.
        assertEquals(text, AccountTest.row(rv, n - 1).get(2));
    }

    /** An empty message is refused; the list needs a from-date; a range without complaints says "No Data". */
    @Test
    public void complaintNeedsAMessageAndTheListADateRange() throws Exception {
        Activity dashboard = Screens.login("OP1003", "pass1003");
        Activity add = complain(dashboard, 0);
        Screens.click(add, R.id.btnSubmit);
        assertEquals("Enter Message", String.valueOf(((EditText) add.findViewById(R.id.txtMessage)).getError()));

        Activity list = complain(dashboard, 1);
        Screens.click(list, R.id.btnShowData);
        // Without a from-date the list is refused in a dialog.
        assertEquals("Please Enter a From Date", AccountTest.message(Screens.dialog()));
        // Dismissed so that the next Screens.dialog waits for a new dialog instead of returning
        // this one.
        Screens.dialog().dismiss();
        WalletTest.pickDate(list, R.id.btnFromDate, 2018, 1, 1);
        WalletTest.pickDate(list, R.id.btnToDate, 2018, 12, 31);
        Screens.click(list, R.id.btnShowData);
        // A 2018 range holds none of this member's complaints.
        assertEquals("No Data", AccountTest.message(Screens.dialog()));
        Screens.dialog().dismiss();

        Screens.offline(() -> { // a list that can't be fetched says so and frees the screen
            Screens.click(list, R.id.btnShowData);
            assertEquals("Check your Internet Connection", AccountTest.message(Screens.dialog()));
            assertFalse(Screens.busy(list));
        });
    }

    @Test
    public void contactUsMapTapOpensTheMap() throws Exception {
        Activity dashboard = Screens.login("OP1001", "pass1001");
        ((DashboardActivity) dashboard).onListItemClick(11, 11);
        Activity contact = Screens.open(dashboard);
        assertEquals(ActivityContactUs.class, contact.getClass());
        Screens.click(contact, R.id.ivMap);
        // Read straight from the shadow because Screens.next skips intents with no component, and
        // this implicit map intent has none.
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Dashboard drawer, complaints, the option at position choice, OK. */
    private static Activity complain(Activity dashboard, int choice) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        ((DashboardActivity) dashboard).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_complain));
        AlertDialog d = (AlertDialog) Screens.dialog();
        // The item is chosen by position, so no view is passed.
        d.getListView().performItemClick(null, choice, choice);
        WalletTest.ok(d);
        // OK makes the Dashboard start the chosen screen, which is then launched.
        return Screens.open(dashboard);
    }
}
