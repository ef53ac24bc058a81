/*
 * Logs in and opens the wallet screens through the Dashboard's wallet choice, with option 0 the
 * statement, 1 the bank deposit form and 2 the fund request report, then checks their rules and
 * results. Dates and times are set in the platform pickers and confirmed with OK, the receipt
 * comes back as the result of the chooser the screen starts, and Snackbar messages are read from
 * the view tree. The deposit test saves a request with a unique reference and finds it as the last
 * row of the same member's report.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlezo.opimart.activity.AppController;
import com.fenlezo.opimart.activity.DashboardActivity;
import com.fenlezo.opimart.activity.MyWalletActivity;
import com.fenlezo.opimart.activity.WalletFundReqReport;
import com.fenlezo.opimart.activity.WalletFundRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Jobs 17 (Wallet statement), 18 (Bank deposit) and 19 (Fund request report), opened from the Dashboard's wallet choice. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsTheBalanceAndTheStatementBetweenTwoDates() throws Exception {
        Activity dashboard = Screens.login("OP1001", "pass1001");
        Activity wallet = wallet(dashboard, 0);
        assertEquals(MyWalletActivity.class, wallet.getClass());
        TextView balance = wallet.findViewById(R.id.txtBalance);
        // Waits until the balance text is filled in, then expects the balance held in
        // AppController's member record.
        Screens.waitUntil(() -> balance.getText().length() > 0);
        assertEquals("Current Balance:" + AppController.getReg(wallet).getWalletbalance(), balance.getText().toString());

        assertFalse(wallet.findViewById(R.id.btnToDate).isEnabled());
        // 2019, 1, 11 is 11/01/2019, and the to-date below closes the range at 16/02/2019.
        pickDate(wallet, R.id.btnFromDate, 2019, 1, 11);
        assertTrue(wallet.findViewById(R.id.btnToDate).isEnabled());
        pickDate(wallet, R.id.btnToDate, 2019, 2, 16);
        Screens.click(wallet, R.id.btnShowData);
        RecyclerView rv = wallet.findViewById(R.id.recycle);
        Screens.waitUntil(() -> rv.getAdapter() != null);
        // OP1001's entries of 10/01 and 20/02/2019 lie outside the range
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is the header, so the count of 2 leaves one entry, the one of 15/02/2019.
        assertEquals(Arrays.asList("S.No", "Description", "Amount", "Type", "Date"), row(rv, 0));
        assertEquals(Arrays.asList("1", "Sponsor Benefit to OP1001", "800.00", "Cr", "15/02/2019"), row(rv, 1));
    }

    /** Date-range rules of the statement: both dates needed, the to-date not before the from-date, an empty range. */
    @Test
    public void statementNeedsBothDatesAndAnEmptyRangeSaysNoData() throws Exception {
        Activity wallet = wallet(Screens.login("OP1002", "pass1002"), 0);
        // With no dates set, Show Data first asks for the from-date, then, once that is set, for
        // the to-date.
        Screens.click(wallet, R.id.btnShowData);
        assertEquals("Please Enter a From Date", AccountTest.message(Screens.dialog()));
        Screens.dialog().dismiss();

        pickDate(wallet, R.id.btnFromDate, 2018, 1, 1);
        Screens.click(wallet, R.id.btnShowData);
        assertEquals("Please Enter a To Date", AccountTest.message(Screens.dialog()));
        Screens.dialog().dismiss();

        Screens.click(wallet, R.id.btnToDate);
        DatePickerDialog to = (DatePickerDialog) Screens.dialog();
        // The to-date picker opens with the chosen from-date as its minimum.
        assertEquals("01/01/2018", new SimpleDateFormat("dd/MM/yyyy").format(new Date(to.getDatePicker().getMinDate())));
        // Called directly, updateDate takes a 0-based month, so 11 is December: the range is the
        // whole of 2018, where OP1002 is expected to have no entries.
        to.updateDate(2018, 11, 31);
        ok(to);
        Screens.click(wallet, R.id.btnShowData);
        assertEquals("No Data", AccountTest.message(Screens.dialog()));
    }

    @Test
    public void bankDepositIsSavedAndShowsInTheFundRequestReport() throws Exception {
        Activity dashboard = Screens.login("OP1001", "pass1001");
        Activity deposit = wallet(dashboard, 1);
        assertEquals(WalletFundRequest.class, deposit.getClass());
        // nanoTime gives a reference no earlier request shares, so the report's last row can be
        // matched to this one.
        String ref = "UTR" + System.nanoTime();
        fillDeposit(deposit, ref, "2500");
        ((Spinner) deposit.findViewById(R.id.spr_payment_mode)).setSelection(3); // NEFT
        pickDate(deposit, R.id.btnDate, 2019, 3, 4);
        pickTime(deposit);
        pickReceipt(deposit);
        Screens.click(deposit, R.id.btnSave);
        Dialog done = Screens.dialog();
        assertEquals("Bank Deposit Successfully", AccountTest.message(done));
        // OK on the success dialog closes the deposit screen.
        ok(done);
        assertTrue(deposit.isFinishing());

        Activity report = wallet(dashboard, 2);
        assertEquals(WalletFundReqReport.class, report.getClass());
        RecyclerView rv = report.findViewById(R.id.recycle);
        // Waits for the header, OP1001's seeded request and the new one.
        Screens.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 3);
        int last = rv.getAdapter().getItemCount() - 1;
        assertEquals(Arrays.asList("S.No", "Request Date", "Amount", "Deposit Type", "Ref No", "Status"), row(rv, 0));
        assertEquals(Arrays.asList("1", "02/02/2019", "1000", "Cash", "REF1001", "Approved"), row(rv, 1));
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Since row 0 is the header, the last row's serial number equals its position; its date is
        // the day of saving, not the picked deposit date, and it starts as Pending.
        assertEquals(Arrays.asList("" + last, today, "2500", "NEFT", ref, "Pending"), row(rv, last));
        // Once the rows are in, no progress dialog owned by the report may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.getOwnerActivity() == report && d.isShowing());
        }
    }

    /** Each missing entry is named, the receipt is required, and a refused request says so. */
    @Test
    public void bankDepositNamesWhatIsMissingAndReportsARefusal() throws Exception {
        Activity deposit = wallet(Screens.login("OP1002", "pass1002"), 1);
        Screens.click(deposit, R.id.btnSave);
        // Each save stops at the first missing entry and names it in a Snackbar, starting with the
        // reference number.
        assertEquals("Enter Ref. No", snack(deposit));
        fillDeposit(deposit, "R1", "100");
        // A single space counts as an empty IFSC.
        Screens.type(deposit, R.id.etIFSC, " ");
        Screens.click(deposit, R.id.btnSave);
        assertEquals("Enter ifsc", snack(deposit));
        Screens.type(deposit, R.id.etIFSC, "SBIN0000002");
        Screens.click(deposit, R.id.btnSave);
        assertEquals("Select Date", snack(deposit));
        pickDate(deposit, R.id.btnDate, 2019, 3, 4);
        Screens.click(deposit, R.id.btnSave);
        assertEquals("Select Time", snack(deposit));
        pickTime(deposit);
        Screens.click(deposit, R.id.btnSave);
        assertEquals("Please select image", snack(deposit));

        pickReceipt(deposit);
        // With everything else filled in, an amount of 0 is expected to be refused as a request
        // rather than flagged in a Snackbar; the screen reports the failure and stays open.
        Screens.type(deposit, R.id.etAmount, "0");
        Screens.click(deposit, R.id.btnSave);
        assertEquals("Unable to send Request\n Try Again Later", AccountTest.message(Screens.dialog()));
        assertFalse(deposit.isFinishing());
    }

    /** The text of the Snackbar the screen shows now. */
    private static String snack(Activity a) {
        // Gathers the shown views with the Snackbar text id and takes the last one found in
        // depth-first order; with none shown, get(-1) throws IndexOutOfBoundsException.
        List<View> bars = new ArrayList<>();
        collectSnack(a.getWindow().getDecorView(), bars);
        return ((TextView) bars.get(bars.size() - 1)).getText().toString();
    }

    private static void collectSnack(View v, List<View> out) {
        // isShown also requires every ancestor to be visible.
        if (v.getId() == R.id.snackbar_text && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSnack(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Fills every text field with valid values; tests then change one field, such as the IFSC or
     * the amount, to reach a single rule.
     */
    private static void fillDeposit(Activity a, String ref, String amount) {
        Screens.type(a, R.id.etRefNo, ref);
        Screens.type(a, R.id.etAmount, amount);
        Screens.type(a, R.id.etBankName, "State Bank");
        Screens.type(a, R.id.etBranchName, "Pune Camp");
        Screens.type(a, R.id.etAccountNo, "10000001");
        Screens.type(a, R.id.etIFSC, "SBIN0000001");
        Screens.type(a, R.id.etDepositedBy, "Rajesh Kumar");
        Screens.type(a, R.id.etContactNo, "9800000001");
    }

    /** The user picks the receipt picture in the chooser the screen opens. */
    private static void pickReceipt(Activity a) {
        Screens.click(a, R.id.tvUpload);
        // The upload tap must start a chooser for a result; the answer, RESULT_OK with the photo
        // file's URI, reaches the screen as its activity result.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/photo.png").getAbsoluteFile())));
    }

    private static void pickTime(Activity a) {
        Screens.click(a, R.id.btnTime);
        TimePickerDialog t = (TimePickerDialog) Screens.dialog();
        t.updateTime(10, 30);
        ok(t);
    }

    static void pickDate(Activity a, int button, int year, int month, int day) {
        Screens.click(a, button);
        DatePickerDialog d = (DatePickerDialog) Screens.dialog();
        // The caller's month counts from 1, the picker's from 0.
        d.updateDate(year, month - 1, day);
        ok(d);
    }

    static void ok(Dialog d) {
        // DatePickerDialog and TimePickerDialog extend the framework AlertDialog, not the support
        // one, so both kinds are handled and any other dialog fails the cast; idling afterwards
        // runs what the click posted.
        View b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dashboard drawer, wallet panel, the option at position choice, OK. */
    private static Activity wallet(Activity dashboard, int choice) {
        // Calls the Dashboard's drawer handler directly with the wallet panel item, then picks the
        // choice dialog's item by position and confirms.
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        ((DashboardActivity) dashboard).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_wallet_panel));
        AlertDialog d = (AlertDialog) Screens.dialog();
        d.getListView().performItemClick(null, choice, choice);
        ok(d);
        return Screens.open(dashboard);
    }

    private static List<String> row(RecyclerView rv, int position) {
        return AccountTest.row(rv, position);
    }
}
