/*
 * Drives the My Account, Reward, Bonanza and Change Password screens under Robolectric: each test
 * logs in, picks a Dashboard drawer item, then checks spinners, list rows and dialogs against the
 * replies of the test server. Tests reach their screen through drawer and read results through row
 * and message, which lay out the list or open the dialog's message view. The password test changes
 * shared login data and restores it at the end, so later logins with the original password keep
 * working.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.fenlezo.opimart.activity.BonanzaStatus;
import com.fenlezo.opimart.activity.ChangePasswordActivity;
import com.fenlezo.opimart.activity.DashboardActivity;
import com.fenlezo.opimart.activity.MyAccountActivity;
import com.fenlezo.opimart.activity.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Jobs 12 (My Account payout report), 13 (Reward), 14 (Bonanza report), 21 (Change password). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens My Account twice: first with the network off, to show Submit does nothing when no pay
     * types or closings arrived, then online, where the first pay type's closings load before
     * Submit.
     */
    @Test
    public void myAccountListsThePayoutsOfTheChosenPayTypeAndClosing() throws Exception {
        Activity dashboard = Screens.login("OP1001", "pass1001");
        Screens.offline(() -> { // no pay types or closings arrive: Submit has nothing to send
            Activity early = drawer(dashboard, R.id.nav_myaccount);
            // Waits for the failed loading to finish, so the click below tests Submit itself and
            // not a request still in flight.
            Screens.waitUntil(() -> !Screens.busy(early));
            Screens.click(early, R.id.btnSubmit);
            assertFalse(Screens.busy(early));
        });
        Activity account = drawer(dashboard, R.id.nav_myaccount);
        assertEquals(MyAccountActivity.class, account.getClass());
        Spinner payType = account.findViewById(R.id.spnPayType);
        Spinner closing = account.findViewById(R.id.spnClosing);
        // PayoutType fills the pay types, the first one's closings follow
        Screens.waitUntil(() -> closing.getAdapter() != null && closing.getAdapter().getCount() == 4);
        assertEquals("Matching Bonus", payType.getSelectedItem());
        assertEquals(Arrays.asList("All", "07/01/2019", "14/01/2019", "21/01/2019"), items(closing));

        Screens.click(account, R.id.btnSubmit);
        RecyclerView rv = account.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        // The header row sits at position 0, so the four items are the header plus three payout
        // rows and data starts at position 1.
        assertEquals(4, rv.getAdapter().getItemCount());
        List<String> header = row(rv, 0);
        assertEquals(19, header.size());
        assertEquals("Binary Income", header.get(10));
        List<String> first = row(rv, 1);
        // The amounts add up: 1000.00 + 0.00 + 200.00 = 1200.00, and 1200.00 less three 60.00
        // columns gives 1020.00.
        assertEquals(Arrays.asList("1", "OP1001", "Rajesh Kumar", "3", "2", "2", "1", "0", "10", "2", "1000.00", "0.00",
                "200.00", "1200.00", "60.00", "60.00", "60.00", "1020.00", "07/01/2019"), first);
    }

    /** Another pay type reloads its closings and shows the 13 promotion columns; status filter; "No Data". */
    @Test
    public void payTypeChoiceSwitchesClosingsAndColumnsAndAnEmptyReportSaysNoData() throws Exception {
        Activity account = drawer(Screens.login("OP1001", "pass1001"), R.id.nav_myaccount);
        Spinner payType = account.findViewById(R.id.spnPayType);
        Spinner closing = account.findViewById(R.id.spnClosing);
        Screens.waitUntil(() -> closing.getAdapter() != null && closing.getAdapter().getCount() == 4);

        // Changing the pay type reloads the closings, so the wait below watches the count drop
        // from 4 to 2 before one is picked.
        payType.setSelection(1); // Royalty Bonus
        Screens.waitUntil(() -> closing.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("All", "31/01/2019"), items(closing));
        closing.setSelection(1);
        Screens.click(account, R.id.btnSubmit);
        RecyclerView rv = account.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        List<String> header = row(rv, 0);
        // A header of 13 columns instead of 19 shows that the row layout follows the pay type.
        assertEquals(13, header.size());
        assertEquals("Level Income", header.get(6));
        // Here 400.00 less three 20.00 columns leaves 340.00.
        assertEquals(Arrays.asList("1", "OP1001", "Rajesh Kumar", "3", "2", "1", "400.00", "400.00", "20.00",
                "20.00", "20.00", "340.00", "31/01/2019"), row(rv, 1));

        // that payout is unpaid: asking for paid ones finds none
        ((Spinner) account.findViewById(R.id.spnStatus)).setSelection(1);
        Screens.click(account, R.id.btnSubmit);
        assertEquals("No Data", message(Screens.dialog()));
        // After No Data the list adapter is removed, unlike the Bonanza screen, which keeps an
        // empty adapter.
        assertNull(rv.getAdapter());
    }

    @Test
    public void rewardListsTwelveLevelsWithTheMembersStatus() throws Exception {
        Activity reward = drawer(Screens.login("OP1001", "pass1001"), R.id.nav_reward);
        assertEquals(RewardActivity.class, reward.getClass());
        RecyclerView rv = reward.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        // Thirteen items: the header plus twelve reward levels.
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("S.No", "Matching Pairs", "Status", "Reward"), row(rv, 0));
        // OP1001 has 3 green members on the left and 2 on the right: 2 pairs
        assertEquals(Arrays.asList("2", "2", "Achieved", "Wrist Watch"), row(rv, 2));
        // Level 2 needs 2 pairs and is Achieved; level 3 needs 5, more than the member's 2, so it
        // stays Pending.
        assertEquals(Arrays.asList("3", "5", "Pending", "Mobile Phone"), row(rv, 3));
        assertEquals(Arrays.asList("12", "5000", "Pending", "Flat"), row(rv, 12));
    }

    @Test
    public void bonanzaReportListsTheMonthsQualifiersOrSaysNoData() throws Exception {
        Activity bonanza = drawer(Screens.login("OP1001", "pass1001"), R.id.nav_bonanza);
        assertEquals(BonanzaStatus.class, bonanza.getClass());
        ((Spinner) bonanza.findViewById(R.id.spnMonth)).setSelection(0);
        ((Spinner) bonanza.findViewById(R.id.spnYear)).setSelection(1);
        // Runs the spinners' queued selection callbacks before Submit, so the request uses the
        // month and year just chosen.
        idle();
        Screens.click(bonanza, R.id.btnSubmit);
        RecyclerView rv = bonanza.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "OP1001", "Rajesh Kumar", "12"), row(rv, 0));
        assertEquals(Arrays.asList("2", "OP1002", "Anita Sharma", "7"), row(rv, 1));

        ((Spinner) bonanza.findViewById(R.id.spnYear)).setSelection(2); // 2020: nobody
        idle();
        Screens.click(bonanza, R.id.btnSubmit);
        assertEquals("No Data", message(Screens.dialog()));
        // The adapter stays in place but is emptied, so the count is 0 rather than the adapter
        // being null.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheNewPasswordThenLogsIn() throws Exception {
        Activity change = drawer(Screens.login("OP1007", "pass1007"), R.id.nav_change_password);
        assertEquals(ChangePasswordActivity.class, change.getClass());
        Screens.click(change, R.id.btnSubmit);
        assertTrue(Screens.shown(change).contains("Enter Old Password"));

        fill(change, "wrong", "new1007", "new1007");
        // A wrong old password is reported in a dialog rather than as a field error.
        assertEquals("Old Password is incorrect. Please Enter Correct Password And Try Again.", message(Screens.dialog()));
        Screens.dialog().dismiss();

        fill(change, "pass1007", "new1007", "other");
        // A mismatch between the two new passwords is caught on the screen as a field error, with
        // no dialog.
        assertTrue(Screens.shown(change).contains("Password Not Match"));

        fill(change, "pass1007", "new1007", "new1007");
        Dialog done = Screens.dialog();
        assertEquals("Your password has been changed successfully", message(done));
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The success dialog's OK finishes the screen; idle lets that finish run before the check.
        assertTrue(change.isFinishing());

        // the new password logs in; then put the old one back for the other tests
        Activity again = drawer(Screens.login("OP1007", "new1007"), R.id.nav_change_password);
        fill(again, "new1007", "pass1007", "pass1007");
        assertEquals("Your password has been changed successfully", message(Screens.dialog()));
    }

    /**
     * Runs every task queued on the main looper, so posted callbacks and dialog actions take
     * effect before the next assertion.
     */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Types the old password, the new one and its repeat into the three fields, then presses
     * Submit.
     */
    private static void fill(Activity a, String old, String pw, String pw2) {
        Screens.type(a, R.id.password, old);
        Screens.type(a, R.id.conPassword, pw);
        Screens.type(a, R.id.conPassword1, pw2);
        Screens.click(a, R.id.btnSubmit);
    }

    /** Picks a drawer item of the Dashboard and returns the screen it opens. */
    private static Activity drawer(Activity dashboard, int item) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        ((DashboardActivity) dashboard).onNavigationItemSelected(nav.getMenu().findItem(item));
        return Screens.open(dashboard);
    }

    private static List<String> items(Spinner s) {
        String[] out = new String[s.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            // String.valueOf turns each spinner entry into text, and a null entry into "null".
            out[i] = String.valueOf(s.getAdapter().getItem(i));
        }
        return Arrays.asList(out);
    }

    /** The visible texts of one list row, after laying the list out large enough to hold all rows. */
    static List<String> row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 6000, 20000);
        // The exact 6000 by 20000 layout gives room for every row, because
        // findViewHolderForAdapterPosition returns null, and this line would then throw, for a row
        // that was not laid out.
        return Screens.texts(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    static String message(Dialog d) {
        // Reads the standard android.R.id.message view, so it fits AlertDialog-style dialogs; a
        // dialog without that view throws here.
        return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
