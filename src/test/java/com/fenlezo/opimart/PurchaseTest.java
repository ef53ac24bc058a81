/*
 * Drives the purchase order and the order-list screens end to end under Robolectric. Each test
 * logs a member in through Screens.login, opens each screen from the intent the previous one
 * starts, and talks to the in-process server that Screens keeps in a static field across tests.
 * The helpers add, answer and list turn user actions and dialogs into blocking calls by running
 * the main looper until a condition holds, so totals are read only after the server's replies
 * arrive. Expected figures come from prices that include 5% GST, split into CGST and SGST within
 * one state and into IGST across states.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlezo.opimart.activity.DashboardActivity;
import com.fenlezo.opimart.activity.SaleDetailActivity;
import com.fenlezo.opimart.activity.UserSaleActivity2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 9, the purchase order (UserSaleActivity -> UserSaleActivity2), and job 10, the order lists
 * (PendingOrderListActivity -> SaleDetailActivity / PendingSaleDetailActivity).
 * Orders are saved only for OP1004 (no wallet, so no wallet entry is made).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseOrderIsPricedTotalledAndSaved() throws Exception {
        DashboardActivity dash = (DashboardActivity) Screens.login("OP1004", "pass1004");
        Activity sale = openSale(dash);
        assertEquals("Purchase Order", ((AppCompatActivity) sale).getSupportActionBar().getTitle());
        // Six entries, counting position 0, which the spinner falls back to after a rejected
        // duplicate.
        assertEquals(6, ((Spinner) sale.findViewById(R.id.spn_Products)).getAdapter().getCount());

        // Herbal Tea: 200 incl. 5% GST, BV 20; the member (Maharashtra) buys from the Pune franchise
        add(sale, "Herbal Tea 100g", "21");
        // Base price 200 / 1.05 = 190.476, shown as 190.48, and 21 × 190.476 = 4000.00 before tax;
        // the row is matched as a substring of all the screen's visible texts.
        assertShows(Screens.shown(sale), "Herbal Tea 100g | 21 | 190.48 | 4000.00 | Delete");
        add(sale, "Multigrain Atta 5kg", "7");
        assertShows(Screens.shown(sale), "Multigrain Atta 5kg | 7 | 342.86 | 2400.00 | Delete");
        // Traced: 4000 + 2400 = 6400, and 5% of that is 320, split as CGST 160 and SGST 160; the
        // grand total is 6400 + 320 = 6720; BV is 420 from the tea (21 × 20) plus 175 from the
        // atta.
        assertEquals("6400.0 | 160.0 | 160.0 | 0.0 | 6720.0 | 595.0",
                labels(sale, R.id.lblTotalPrice, R.id.lblCGSTAmount, R.id.lblSGSTAmount, R.id.lblIGSTAmount,
                        R.id.lblGrandTotalAmount, R.id.lblGrandTotalBV));
        // 20% of the total, but OP1004's wallet is empty
        assertEquals("0.00", labels(sale, R.id.etWalletDiscount));

        RecyclerView cart = sale.findViewById(R.id.recycle);
        // Position 1 is the atta row, because it was added second.
        cart.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete).performClick();
        // Lets the posted removal and the recalculated totals run before the cart is read.
        settle();
        assertEquals("Herbal Tea 100g | 21 | 190.48 | 4000.00 | Delete", String.join(" | ", Screens.texts(cart)));
        // The totals fall back to the tea alone: 5% of 4000 = 200, split 100 and 100, for a grand
        // total of 4200, BV 420 and quantity 21.
        assertEquals("4000.0 | 100.0 | 100.0 | 0.0 | 4200.0 | 420.0 | 21",
                labels(sale, R.id.lblTotalPrice, R.id.lblCGSTAmount, R.id.lblSGSTAmount, R.id.lblIGSTAmount,
                        R.id.lblGrandTotalAmount, R.id.lblGrandTotalBV, R.id.lblTotalQty));

        Screens.click(sale, R.id.btnSubmit);
        answer("Are you Sure to Save this Invoice");
        // The message is matched by its fixed start; the full text that comes back carries the
        // bill number that the server generated.
        String msg = answer("Order Saved Successfully. Bill No. ");
        assertEquals(Activity.RESULT_OK, shadowOf(sale).getResultCode());
        assertTrue(sale.isFinishing());

        // the stand-in's pending orders show the bill as sent, with its CGST
        Matcher bill = Pattern.compile("B\\d+").matcher(msg);
        assertTrue(bill.find());
        // Tile 5 on the Dashboard kept from login opens the pending order list.
        dash.onListItemClick(5, 5);
        Activity pending = Screens.open(dash);
        // The row carries today's date and a wallet discount of 0.00, so the net equals the grand
        // total of 4200.
        assertShows(row(pending, bill.group()),
                "OP1004 | Amit Patil | " + bill.group() + " | " + today() + " | 4000.00 | 100.00 | 100.00 | 0.00 | 4200.00 | 0.00 | 4200.00 | 420");
        cell(pending, bill.group()).performClick();
        Activity lines = Screens.open(pending);
        String shown = rows(lines);
        // One line: CGST and SGST at 2.5% each give 100.00 on 4000.00, with an IGST rate of 0 and
        // a total of 4200.00.
        assertShows(shown, "P001 | Herbal Tea 100g | Pcs | 21 | 4000.00 | 2.5 | 100.00 | 2.5 | 100.00 | 0 | 0.00 | 4200.00 | 420");
        assertFalse(shown.contains("P005"));
    }

    @Test
    public void addRulesTaxesByStateAndWalletDiscount() throws Exception {
        Activity sale = openSale((DashboardActivity) Screens.login("OP1001", "pass1001"));
        // Add with no product chosen is refused in a dialog, not as an error on a field.
        Screens.click(sale, R.id.btnAdd);
        answer("Please select at least one product");

        select(sale, "Herbal Tea 100g");
        Screens.click(sale, R.id.btnAdd);
        // An empty quantity is flagged on the field itself.
        assertEquals("Please Enter Quantity.", qtyField(sale).getError().toString());
        Screens.type(sale, R.id.input_quantity, "0");
        Screens.click(sale, R.id.btnAdd);
        assertEquals("0 Is Not Acceptable", qtyField(sale).getError().toString());

        // A product with no stock is refused on Add, and the cart stays empty.
        select(sale, "Ayurvedic Hair Oil 100ml");
        Screens.type(sale, R.id.input_quantity, "1");
        Screens.click(sale, R.id.btnAdd);
        answer("Insufficient Stock For Sale !");
        assertEquals(0, ((RecyclerView) sale.findViewById(R.id.recycle)).getAdapter().getItemCount());

        // same state: CGST + SGST; wallet discount 20% of 4200 (the wallet holds 2000)
        add(sale, "Herbal Tea 100g", "21");
        // 840 = 20% of 4200, which is within the 2000 in the wallet.
        assertEquals("100.0 | 100.0 | 0.0 | 4200.0 | 840.0", labels(sale, R.id.lblCGSTAmount, R.id.lblSGSTAmount,
                R.id.lblIGSTAmount, R.id.lblGrandTotalAmount, R.id.etWalletDiscount));
        // Another product is chosen first because a Spinner does not report re-selecting its
        // current position, so switching back to the tea is what triggers the check.
        select(sale, "Multigrain Atta 5kg");
        select(sale, "Herbal Tea 100g");
        answer("This Item is already exists");
        // The duplicate is caught on selection, before any quantity is typed, and the spinner is
        // reset to position 0.
        assertEquals(0, ((Spinner) sale.findViewById(R.id.spn_Products)).getSelectedItemPosition());

        // OP1003 lives in Karnataka: IGST; 20% would be 840, the wallet holds 250
        sale = openSale((DashboardActivity) Screens.login("OP1003", "pass1003"));
        add(sale, "Herbal Tea 100g", "21");
        // The whole 200 of tax goes to IGST, and the discount is min(840, 250) = 250.00.
        assertEquals("0.0 | 0.0 | 200.0 | 4200.0 | 250.00", labels(sale, R.id.lblCGSTAmount, R.id.lblSGSTAmount,
                R.id.lblIGSTAmount, R.id.lblGrandTotalAmount, R.id.etWalletDiscount));
    }

    @Test
    public void submitRules() throws Exception {
        Activity sale = openSale((DashboardActivity) Screens.login("OP1001", "pass1001"));
        Screens.click(sale, R.id.btnSubmit);
        // An empty cart is refused before any confirmation is asked.
        answer("Please Add AtLeast one Item");
        add(sale, "Herbal Tea 100g", "21");
        // the screen fills the discount itself and keeps the field from taking focus; typed here to reach the rules
        Screens.type(sale, R.id.etWalletDiscount, "900");
        Screens.click(sale, R.id.btnSubmit);
        // 900 is within the 2000 balance but above 840, which is 20% of 4200.
        answer("Sorry! You can use only 20% of total amount.");
        Screens.type(sale, R.id.etWalletDiscount, "2500");
        Screens.click(sale, R.id.btnSubmit);
        // 2500 exceeds both 840 and the 2000 balance, and the balance message is the one that
        // shows.
        answer("Sorry! Your Wallet Balance is Less.");

        // OP1002 has order B0002 pending
        sale = openSale((DashboardActivity) Screens.login("OP1002", "pass1002"));
        add(sale, "Herbal Tea 100g", "21");
        submit(sale);
        // This rule is reported only after the confirmation is answered.
        answer("Previous Order is Pending");

        // OP1008 is not green: 400 is below the minimum
        sale = openSale((DashboardActivity) Screens.login("OP1008", "pass1008"));
        // 2 × 200 = 400, which is under the 500 minimum.
        add(sale, "Herbal Tea 100g", "2");
        submit(sale);
        answer("Minimum Amount Limit is 500");
        // A refused save leaves the order screen open.
        assertFalse(sale.isFinishing());
    }

    /** With no products on sale the list is "No Data": the order screen says so instead of staying busy. */
    @Test
    public void anEmptyProductListDoesNotLeaveTheOrderBusy() throws Exception {
        // Only the copy is changed, so every other seeded record stays as it is.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.add("products", new JsonArray());
        seed.add("orders", new JsonArray());
        Path f = Files.createTempFile("seed", ".json");
        Files.write(f, seed.toString().getBytes(StandardCharsets.UTF_8));
        f.toFile().deleteOnExit();
        // withServer restarts the server on the same port with this seed, and its finally block
        // restores a default server even if an assertion fails.
        Screens.withServer(f.toString(), null, () -> {
            DashboardActivity dash = (DashboardActivity) Screens.login("OP1004", "pass1004");
            dash.onListItemClick(4, 4);
            // Tile 4 starts an intermediate screen that starts the order screen; openSale isn't
            // used because it waits for products that never arrive.
            Activity sale = Screens.open(Screens.open(dash));
            assertEquals("Something went wrong!", AccountTest.message(Screens.dialog()));
            // The error must also take down the progress dialog.
            assertFalse(Screens.busy(sale));
        });
    }

    @Test
    public void orderListsOpenTheirBills() throws Exception {
        // the member's orders: Dashboard menu "Purchase" -> second choice
        DashboardActivity dash = (DashboardActivity) Screens.login("OP1001", "pass1001");
        // The Purchase drawer item shows a list dialog, in which index 1 is the member's orders.
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_user_sale));
        AlertDialog choice = (AlertDialog) Screens.dialog();
        choice.getListView().performItemClick(choice.getListView().getChildAt(1), 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity orders = Screens.open(dash);
        // The header is itself a row of the list, which is why list waits for more than one item.
        assertShows(row(orders, "Bill No"), "S.No | Distributor ID | Distributor Name | Bill No | Date | Total Amount");
        // 1460.85 = 952.38 + 508.47, 69.58 = 23.81 + 45.77, 69.57 = 23.81 + 45.76, and BV 160 =
        // 100 + 60.
        assertShows(row(orders, "B0001"), "OP1001 | Rajesh Kumar | B0001 | 12/01/2019 | 1460.85 | 69.58 | 69.57 | 0.00 | 1300.00 | 160");
        cell(orders, "B0001").performClick();
        Activity bill = Screens.open(orders);
        assertEquals(SaleDetailActivity.class, bill.getClass());
        String lines = rows(bill);
        // 190.48 × 5 = 952.38, and 2.5% of that is 23.81 each for CGST and SGST, for a total of
        // 1000.00.
        assertShows(lines, "P001 | Herbal Tea 100g | 0902 | 190.48 | 5 | 952.38 | 12/01/2019 | 23.81 | 23.81 | 0.00 | 1000.00 | 100");
        // 254.24 is 300 / 1.18 = 254.237 rounded, and 2 × 254.237 = 508.47; the 600.00 − 508.47 =
        // 91.53 of tax is split unevenly by rounding.
        assertShows(lines, "P002 | Aloe Vera Gel 200ml | 3304 | 254.24 | 2 | 508.47 | 12/01/2019 | 45.77 | 45.76 | 0.00 | 600.00 | 60");
    }

    @Test
    public void emptyOrderListSaysNoData() throws Exception {
        DashboardActivity dash = (DashboardActivity) Screens.login("OP1007", "pass1007");
        // For OP1007 the list answers with a dialog instead of rows.
        dash.onListItemClick(5, 5);
        Screens.open(dash);
        answer("No Data");
    }

    // ---- helpers ----

    private static void assertShows(String shown, String part) {
        // The whole shown text is the failure message, so a miss prints what was on the screen.
        assertTrue(shown, shown.contains(part));
    }

    private static void settle() {
        // Advances the looper clock by 100 ms, so work posted with a short delay runs as well as
        // work already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String today() {
        // Uses the dd/MM/yyyy form the lists show; a saved bill is dated on the day of the run.
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date());
    }

    /** Opens the purchase order from the Dashboard's tile; returns the sale screen once its products are there. */
    private static Activity openSale(DashboardActivity dash) {
        // Tile 4 starts an intermediate screen, so opening twice reaches the order screen.
        dash.onListItemClick(4, 4);
        Activity sale = Screens.open(Screens.open(dash));
        assertEquals(UserSaleActivity2.class, sale.getClass());
        Spinner spn = sale.findViewById(R.id.spn_Products);
        // More than one entry means products have arrived beside position 0.
        Screens.waitUntil(() -> spn.getAdapter() != null && spn.getAdapter().getCount() > 1);
        return sale;
    }

    private static void select(Activity sale, String product) {
        Spinner spn = sale.findViewById(R.id.spn_Products);
        // The items must equal the product names; there is no break, so the last match wins, and
        // with no match the selection stays as it was.
        for (int i = 0; i < spn.getAdapter().getCount(); i++) {
            if (product.equals(spn.getAdapter().getItem(i))) {
                spn.setSelection(i);
            }
        }
        // Selection callbacks are posted, so the looper is run before the caller checks their
        // effects.
        settle();
    }

    /** Chooses the product, types the quantity, presses Add and waits for the priced row. */
    private static void add(Activity sale, String product, String qty) {
        select(sale, product);
        Screens.waitUntil(() -> sale.findViewById(R.id.btnAdd).isEnabled());
        Screens.type(sale, R.id.input_quantity, qty);
        RecyclerView cart = sale.findViewById(R.id.recycle);
        // The count taken before Add lets the wait spot the new row whatever the cart already
        // held.
        int before = cart.getAdapter().getItemCount();
        Screens.click(sale, R.id.btnAdd);
        Screens.waitUntil(() -> cart.getAdapter().getItemCount() > before);
        settle();
    }

    private static void submit(Activity sale) {
        Screens.click(sale, R.id.btnSubmit);
        // Only the confirmation is answered; the caller waits for whatever follows it.
        answer("Are you Sure to Save this Invoice");
    }

    private static TextView qtyField(Activity sale) {
        // The id names the TextInputLayout, and errors are read from its EditText.
        return ((TextInputLayout) sale.findViewById(R.id.input_quantity)).getEditText();
    }

    /** Waits for the dialog saying msg, presses its positive button, and returns its message. */
    private static String answer(String msg) {
        // All visible texts of the dialog are searched and a substring is enough, so a message can
        // be matched by its fixed start.
        Screens.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && String.join(" | ", Screens.texts(d.getWindow().getDecorView())).contains(msg);
        });
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's handler posted, such as finishing the screen or showing the next
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    private static String labels(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycle);
        // In the order lists the header is the first item, so more than one item means at least
        // one data row.
        Screens.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        settle();
        return rv;
    }

    /** The cell showing text in a list screen. */
    private static TextView cell(Activity a, String text) {
        RecyclerView rv = list(a);
        // Only rows laid out as children are searched, and only the direct TextView children of
        // each, by exact text.
        for (int i = 0; i < rv.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rv.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View v = row.getChildAt(j);
                if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                    return (TextView) v;
                }
            }
        }
        throw new AssertionError(text + " not in " + rows(a));
    }

    private static String row(Activity a, String text) {
        // The cell's parent is its row.
        return String.join(" | ", Screens.texts((View) cell(a, text).getParent()));
    }

    private static String rows(Activity a) {
        RecyclerView rv = list(a);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(String.join(" | ", Screens.texts(rv.getChildAt(i)))).append('\n');
        }
        return sb.toString();
    }
}
