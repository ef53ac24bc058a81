package com.fenlezo.opimart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlezo.opimart.activity.LoginActivity;
import com.fenlezo.opimart.custom.AppActivityClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Drives the app as a user does under Robolectric: the server's stand-in in-process on the port
 * that R.string.URL names, screens started from the intents the app sends, typing, clicking,
 * and reading what a screen shows.
 */
public final class Screens {
    public static StubServer server;

    private Screens() {
    }

    /** Started once, on the port of the app's setting R.string.URL. */
    public static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.URL)).getPort());
        }
        return server;
    }

    public interface Body {
        void run() throws Exception;
    }

    /** Runs body against a stand-in started with other settings (seed file, API passwd; null keeps the default), then a fresh default one. */
    public static void withServer(String seed, String passwd, Body body) throws Exception {
        int port = server().port();
        server.stop();
        try {
            if (seed != null) {
                System.setProperty("stub.seed", seed);
            }
            if (passwd != null) {
                System.setProperty("stub.passwd", passwd);
            }
            server = StubServer.start(port);
            body.run();
        } finally {
            System.clearProperty("stub.seed");
            System.clearProperty("stub.passwd");
            server.stop();
            server = StubServer.start(port);
        }
    }

    /** Runs body with nothing answering on the stand-in's port, as when the network is down, then a fresh stand-in. */
    public static void offline(Body body) throws Exception {
        int port = server().port();
        server.stop();
        try {
            body.run();
        } finally {
            server = StubServer.start(port);
        }
    }

    /** Whether the screen's progress dialog still shows. */
    public static boolean busy(Activity a) {
        try {
            Field prg = AppActivityClass.class.getDeclaredField("prg");
            prg.setAccessible(true);
            return ((ProgressDialog) prg.get(a)).isShowing();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (Volley's replies, posted work) until cond holds. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!cond.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** The next screen of this app the activity starts, once it has started one. */
    public static Intent next(Activity from) {
        waitUntil(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity(); // a system intent, e.g. a permission request
                return false;
            }
            return i != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Activity open(Activity from) {
        return launch(next(from));
    }

    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        TextView field = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (TextView) v;
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the member in through Login and OTP, as a user does, and returns the Dashboard. */
    public static Activity login(String id, String password) throws IOException {
        server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtDistributor, id);
        type(login, R.id.txtpassword, password);
        click(login, R.id.btnSignIn);
        Activity otp = open(login);
        type(otp, R.id.txtOtp, server.lastOtp(id));
        click(otp, R.id.btnSubmit);
        return open(otp);
    }

    /** The dialog on top, once one shows. */
    public static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts below a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static String shown(Activity a) {
        return String.join(" | ", texts(a.getWindow().getDecorView()));
    }

    /** Saves a picture of the view (native graphics mode draws real widgets). */
    public static void snap(View root, String file) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
