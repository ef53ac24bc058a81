package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlezo.opimart.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 11, the KYC documents (UploadKYCActivity, UploadTask). The screen reads a picked image through
 * MediaStore's DATA column of the content Uri it gets back, so the gallery here is a content provider
 * over real files. Documents are uploaded only for OP1006.
 */
@RunWith(RobolectricTestRunner.class)
public class KycTest {

    /** A picker's content provider: each image Uri names a file and answers MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        static File file(Uri uri) {
            return new File(uri.getQueryParameter("f"));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // a picker that names no file answers only the display name
            boolean path = uri.getBooleanQueryParameter("path", true);
            MatrixCursor c = new MatrixCursor(new String[]{path ? "_data" : "_display_name"});
            c.addRow(new Object[]{path ? file(uri).getAbsolutePath() : uri.getLastPathSegment()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void kycDocumentsArePickedCheckedUploadedAndShownBack() throws Exception {
        Activity kyc = openKyc("OP1006", "pass1006");
        assertEquals("KYC Details", ((AppCompatActivity) kyc).getSupportActionBar().getTitle());
        pick(kyc, R.id.btnPanCard, image(kyc, "pan.png", 40, 24));
        pick(kyc, R.id.btnCheck, image(kyc, "cheque.png", 30, 50));
        Screens.type(kyc, R.id.etPanNo, "abcde1234f");
        assertEquals("Invalid Pan No", message());
        ok();
        assertEquals("", ((TextView) kyc.findViewById(R.id.etPanNo)).getText().toString());
        Screens.type(kyc, R.id.etPanNo, "PQRST6789K");
        Screens.click(kyc, R.id.btnSubmit);
        Screens.waitUntil(() -> message().contains("Uploaded"));
        assertEquals("Cheque Uploaded Successfully\nPAN Card Uploaded Successfully", message());
        ok();
        assertTrue(kyc.isFinishing());

        // opened again, the screen shows the stored documents (GetPhotograph) as the stand-in serves them
        kyc = openKyc("OP1006", "pass1006");
        waitForImage(kyc, R.id.img_pancard, "40x24");
        waitForImage(kyc, R.id.img_check, "30x50");
        assertEquals("PQRST6789K", ((TextView) kyc.findViewById(R.id.etPanNo)).getText().toString());
    }

    @Test
    public void kycSubmitRules() throws Exception {
        Activity kyc = openKyc("OP1007", "pass1007");
        Screens.click(kyc, R.id.btnSubmit);
        assertEquals("Please Select At least One Image", message());
        ok();

        Screens.click(kyc, R.id.btnAddressProff);
        ShadowActivity.IntentForResult cancelled = shadowOf(kyc).getNextStartedActivityForResult();
        shadowOf(kyc).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals("You have not selected any Image", message());
        ok();

        // a picture that names no file can't be uploaded: it fills no slot
        pick(kyc, R.id.btnPanCard, image(kyc, "pan.png", 40, 24).buildUpon().appendQueryParameter("path", "false").build());
        assertEquals("Unable to read the selected Image", message());
        ok();
        Screens.click(kyc, R.id.btnSubmit);
        assertEquals("Please Select At least One Image", message());
        ok();

        pick(kyc, R.id.btnPanCard, image(kyc, "pan.png", 40, 24));
        Screens.click(kyc, R.id.btnSubmit);
        assertEquals("Enter Pan No.", message());
        ok();
        Screens.type(kyc, R.id.etPanNo, "PQRST6789");
        Screens.click(kyc, R.id.btnSubmit);
        assertEquals("Enter Correct Pan No.", message());
    }

    // ---- helpers ----

    private static Activity openKyc(String id, String pw) throws Exception {
        DashboardActivity dash = (DashboardActivity) Screens.login(id, pw);
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_kyc_details));
        Activity kyc = Screens.open(dash);
        // the stored documents have arrived once the progress dialog is gone
        Screens.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return kyc;
    }

    /** A real picture file in the app's files folder and its Uri from the picker's provider. */
    private static Uri image(Activity a, String name, int w, int h) throws Exception {
        File f = new File(a.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "kyc.gallery");
        return Uri.parse("content://kyc.gallery/images/" + name + "?f=" + Uri.encode(f.getAbsolutePath()));
    }

    /** Presses the select button; the gallery the chooser offers returns the picture. */
    private static void pick(Activity kyc, int button, Uri picture) {
        Screens.click(kyc, button);
        ShadowActivity.IntentForResult chooser = shadowOf(kyc).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(kyc).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static String size(Activity a, int id) {
        ImageView img = a.findViewById(id);
        if (!(img.getDrawable() instanceof BitmapDrawable)) {
            return "none";
        }
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    private static void waitForImage(Activity a, int id, String size) {
        // Picasso hands its decoded images over in batches, 200 ms apart on the looper's clock
        Screens.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return size.equals(size(a, id));
        });
    }

    private static void ok() {
        Screens.dialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on top. */
    private static String message() {
        return ((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
