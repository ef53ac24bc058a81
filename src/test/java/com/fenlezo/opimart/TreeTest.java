/*
 * Logs in as a seeded member, reaches each genealogy or downline screen through a drawer item's
 * choice dialog and checks which members its list shows, the details dialog, drilling down,
 * changing level and paging. choose opens a screen, rows waits until its RecyclerView holds enough
 * rows and joins each row's texts, holder lays the list out so a row can be read or clicked, and
 * page presses Prev or Next and waits for the reply. The paging test uses a seed with twelve extra
 * recruits of OP1008.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.fenlezo.opimart.activity.DirectTreeActivity;
import com.fenlezo.opimart.activity.DownlineDirectActivity;
import com.fenlezo.opimart.activity.GenealogyActivity;
import com.fenlezo.opimart.activity.LevelInformation;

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
import java.util.ArrayList;
import java.util.List;

/** Job 7, the genealogy screens, and job 8, the downline lists. */
@RunWith(RobolectricTestRunner.class)
public class TreeTest {

    @Test
    public void placementAndDirectTreesListTheTeamWithDetailsAndDrillDown() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        Activity placement = choose(d, R.id.nav_Genealogy, 0);
        assertEquals(GenealogyActivity.class, placement.getClass());
        // This list has no header row, so waiting for more than one row means both of OP1001's
        // placed members have arrived.
        List<String> rows = rows(placement, 1);
        assertEquals("[OP1002 - Anita Sharma | Details, OP1003 - Suresh Rao | Details]", rows.toString());

        Activity direct = choose(d, R.id.nav_Genealogy, 1);
        assertEquals(DirectTreeActivity.class, direct.getClass());
        // The direct tree follows sponsorship, not placement: OP1005 is listed though placed below
        // OP1002, while OP1004 is not.
        rows = rows(direct, 2);
        assertTrue(rows.contains("OP1005 - Priya Nair | Details"));
        assertFalse(String.join(",", rows).contains("OP1004"));

        holder(direct, rows.indexOf("OP1005 - Priya Nair | Details")).findViewById(R.id.btnDetail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog's first frame attaches its window
        List<String> details = Screens.texts(Screens.dialog().getWindow().getDecorView());
        // Expected: the member's ID, name and join date, then its sponsor OP1001 and its placement
        // parent OP1002, each with a name.
        assertTrue(details.toString(), details.containsAll(List.of("OP1005", "Priya Nair", "15/02/2018", "OP1001", "Rajesh Kumar", "OP1002", "Anita Sharma")));
        Screens.dialog().dismiss();

        // Clicking the row itself, not its Details button, starts a screen for that member with
        // its ID in the extra named by R.string.ITEM2.
        holder(direct, rows.indexOf("OP1002 - Anita Sharma | Details")).performClick();
        Intent in = Screens.next(direct);
        assertEquals("OP1002", in.getStringExtra(direct.getString(R.string.ITEM2)));
        rows = rows(Screens.launch(in), 0);
        assertTrue(rows.contains("OP1004 - Amit Patil | Details"));
        assertFalse(rows.toString().contains("OP1005")); // placed below OP1002, but not sponsored by OP1002
    }

    @Test
    public void levelInformationListsALevelAndChangesLevel() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        Activity level = choose(d, R.id.nav_Genealogy, 2);
        assertEquals(LevelInformation.class, level.getClass());
        List<String> rows = rows(level, 1);
        assertEquals("S.No | Member ID | Member Name | Sponsor ID | Joining Date | Status", rows.get(0));
        assertTrue(rows.toString(), rows.contains("1 | OP1002 | Anita Sharma | OP1001 | 03/01/2018 | Active"));
        // OP1004 is sponsored by OP1002, a level further down, so level 1 leaves it out.
        assertFalse(rows.toString().contains("OP1004"));

        page(level, R.id.action_next); // Level 1 has one page: page 2 says "No Data"
        Screens.dialog().dismiss();
        Spinner spinner = level.findViewById(R.id.level);
        // The old adapter still holds level 1's rows and would satisfy rows() at once, so the wait
        // is for the adapter that the new level installs.
        RecyclerView.Adapter<?> before = ((RecyclerView) level.findViewById(R.id.recycle)).getAdapter();
        spinner.setSelection(2);
        Screens.waitUntil(() -> ((RecyclerView) level.findViewById(R.id.recycle)).getAdapter() != before);
        rows = rows(level, 0);
        assertTrue(rows.contains("1 | OP1008 | Deepak Joshi | OP1004 | 20/04/2018 | Inactive"));
        assertFalse(rows.toString().contains("OP1002"));

        Screens.offline(() -> { // a level that can't be fetched says so and frees the screen
            spinner.setSelection(1);
            assertEquals("Check your Internet Connection", AccountTest.message(Screens.dialog()));
            assertFalse(Screens.busy(level));
        });
    }

    @Test
    public void downlineListsShowTheRightMembers() throws Exception {
        Activity d = Screens.login("OP1001", "pass1001");
        // One entry per option of the downline choice, in option order: an ID with a leading minus
        // must be missing and any other must be shown, so option 0 shows OP1002, OP1003 and OP1005
        // but not OP1004.
        String[] expect = {"OP1002 OP1003 OP1005 -OP1004", "OP1002 OP1003 OP1004 OP1008", "OP1002 OP1004 OP1005 OP1008 -OP1003", "OP1003 OP1006 OP1007 -OP1002"};
        for (int type = 0; type < 4; type++) {
            Activity list = choose(d, R.id.nav_downline, type);
            assertEquals(DownlineDirectActivity.class, list.getClass());
            String shown = String.join("\n", rows(list, 1));
            for (String id : expect[type].split(" ")) {
                assertEquals("type " + type + " " + id + " in\n" + shown, !id.startsWith("-"), shown.contains(id.replace("-", "")));
            }
        }
    }

    @Test
    public void listsPageByTenAndEmptyListsSayNoData() throws Exception {
        Screens.withServer(seedWithTwelveRecruitsOf("OP1008"), null, () -> {
            Activity d = Screens.login("OP1008", "pass1008");
            Activity direct = choose(d, R.id.nav_downline, 0);
            List<String> rows = rows(direct, 10);
            assertEquals(11, rows.size());
            assertTrue(rows.get(1), rows.get(1).startsWith("1 | OP2001 | Recruit 1 | OP1008"));
            page(direct, R.id.action_prev); // already on page 1: no request
            page(direct, R.id.action_next);
            rows = rows(direct, 0);
            // Page 2 holds the header and recruits 11 and 12, so row 2 is number 12.
            assertEquals(3, rows.size());
            assertTrue(rows.get(2), rows.get(2).startsWith("12 | OP2012 | Recruit 12"));
            page(direct, R.id.action_next); // past the last page: "No Data", the last page stays
            assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("No Data"));
            Screens.dialog().dismiss();
            assertEquals(3, rows(direct, 0).size());
            // Two Prev presses end on page 1 whether or not the refused Next moved the page
            // counter: from page 2 the second press finds nothing before it, and from page 3 it
            // reaches page 1.
            page(direct, R.id.action_prev);
            page(direct, R.id.action_prev);
            assertTrue(rows(direct, 0).get(1).startsWith("1 | OP2001"));

            // All twelve recruits sit on OP1008's left leg and option 3 is expected to find no
            // one, so the list is left without an adapter.
            Activity right = choose(d, R.id.nav_downline, 3);
            assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("No Data"));
            assertEquals(null, ((RecyclerView) right.findViewById(R.id.recycle)).getAdapter());
            Screens.dialog().dismiss();

            Activity level = choose(d, R.id.nav_Genealogy, 2);
            assertEquals(11, rows(level, 10).size());
            page(level, R.id.action_next);
            rows = rows(level, 0);
            assertEquals(3, rows.size());
            assertTrue(rows.get(2), rows.get(2).contains("OP2012"));
            page(level, R.id.action_prev);
            assertEquals(11, rows(level, 0).size());

            Activity placement = choose(d, R.id.nav_Genealogy, 0);
            rows(placement, 0);
            // Row 0 is expected to be OP2001; its own list shows only OP2002, since each recruit
            // is placed left below the one before.
            holder(placement, 0).performClick();
            Activity below = Screens.open(placement);
            assertEquals(GenealogyActivity.class, below.getClass());
            assertEquals("[OP2002 - Recruit 2 | Details]", rows(below, 0).toString());

            Activity tree = choose(d, R.id.nav_Genealogy, 1);
            // Waits for all twelve recruits and opens the twelfth, who sponsors no one, so its
            // list answers No Data.
            rows(tree, 11);
            holder(tree, 11).performClick();
            Screens.open(tree);
            assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("No Data"));
        });
    }

    // ---- helpers ----

    /** The usual seed plus twelve members sponsored by id, each placed on the left below the one before. */
    private static String seedWithTwelveRecruitsOf(String id) throws Exception {
        // Reads stubs/seed.json, appends the recruits to its members array and writes the result
        // to a temporary file removed when the JVM exits.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray members = seed.getAsJsonArray("members");
        String parent = id;
        // Recruit i gets the ID OP2 plus i in three digits (i = 7 gives OP2007), id as sponsor and
        // the recruit before it as placement parent, with id itself as parent for the first.
        for (int i = 1; i <= 12; i++) {
            JsonObject m = new JsonObject();
            String[][] kv = {{"id", String.format("OP2%03d", i)}, {"password", "x"}, {"name", "Recruit " + i}, {"introId", id},
                    {"binaryId", parent}, {"leg", "L"}, {"doj", "01/05/2018"}, {"greenDate", ""}, {"mobile", "9811000000"}, {"godown", "1"}};
            for (String[] e : kv) {
                m.addProperty(e[0], e[1]);
            }
            members.add(m);
            // Moving parent on chains the placements; without it all twelve would claim id's left
            // place.
            parent = m.get("id").getAsString();
        }
        Path f = Files.createTempFile("seed", ".json");
        Files.write(f, seed.toString().getBytes(StandardCharsets.UTF_8));
        f.toFile().deleteOnExit();
        return f.toString();
    }

    /** Prev or Next of the list's options menu, then its reply. */
    private static void page(Activity a, int item) {
        // clickMenuItem runs the screen's menu handler; the wait ends once no progress dialog is
        // the latest one showing, which passes at once when nothing was requested.
        shadowOf(a).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks the option of the dashboard's choice dialog behind the drawer item and opens the screen it starts. */
    private static Activity choose(Activity d, int navId, int option) {
        // Runs the drawer item's action as a tap would, waits for its choice dialog, selects the
        // list item at position option and confirms with the positive button.
        NavigationView nav = d.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitUntil(() -> showingChoice() != null);
        AlertDialog c = showingChoice();
        c.getListView().performItemClick(null, option, option);
        c.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Screens.open(d);
    }

    /** Screens opened before may show their own dialogs later, so look past them. */
    private static AlertDialog showingChoice() {
        // Its list view tells the choice dialog from message dialogs; the first match among the
        // shown dialogs wins.
        for (Dialog g : ShadowDialog.getShownDialogs()) {
            if (g instanceof AlertDialog && g.isShowing() && ((AlertDialog) g).getListView() != null) {
                return (AlertDialog) g;
            }
        }
        return null;
    }

    /** The list's rows (cells joined by " | "), once it holds more than `more` rows. */
    private static List<String> rows(Activity a, int more) {
        RecyclerView rv = a.findViewById(R.id.recycle);
        // more counts any header row too: rows(a, 10) on a paged list waits for the header and a
        // full page of ten.
        Screens.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > more);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(String.join(" | ", Screens.texts(holder(a, i))));
        }
        return out;
    }

    private static View holder(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recycle);
        // A fixed 2000 by 8000 pixel layout gives the rows view holders;
        // findViewHolderForAdapterPosition returns null for a row outside it, and reading itemView
        // would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
