/*
 * Checks AppController's request helpers and its session storage under Robolectric. Probe is a
 * minimal screen whose WResponse and ErrorResponse record what arrives by tag. The request tests
 * send through ServerResponse wrappers around a Probe and wait for the entries, while the last
 * test saves a member, cart and other details, restarts through LoginTest.newProcess, and checks
 * that they come back and that logout clears them.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fenlezo.opimart.activity.AppController;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.CardGodown;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.model.UserOtherDetail;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Job 23: AppController's queue, its Webrequest overloads and the session it keeps. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    /** A screen that only notes what reaches it: tag -> reply text, or tag -> "error <status>". */
    public static class Probe extends AppActivityClass {
        /**
         * Insertion-ordered with one entry per tag, so a second reply under the same tag replaces
         * the first.
         */
        final Map<String, String> got = new LinkedHashMap<>();

        @Override
        public void WResponse(String response, String tag) {
            got.put(tag, response);
        }

        @Override
        public void ErrorResponse(VolleyError error, String tag) {
            // A failure with no HTTP reply, such as a refused connection, has no networkResponse
            // and is recorded as "error -".
            got.put(tag, "error " + (error.networkResponse == null ? "-" : error.networkResponse.statusCode));
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Builds the request parameters: a single "Memberid" entry.
     */
    private static HashMap<String, String> member(String id) {
        HashMap<String, String> m = new HashMap<>();
        m.put("Memberid", id);
        return m;
    }

    @Test
    public void everyWebrequestOverloadDeliversToTheScreenWithItsTag() throws Exception {
        Screens.server();
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        String url = p.getString(R.string.URL);
        // The short form takes just the method name, which also becomes the tag; the other forms
        // take the full URL from R.string.URL plus an explicit tag.
        AppController.Webrequest("Forgetpassword", member("OP1001"), new ServerResponse(p));
        AppController.Webrequest(url + "Forgetpassword", "full", member("OP9999"), new ServerResponse(p));
        AppController.Webrequest(url + "Forgetpassword", "method", member("OP1002"), new ServerResponse(p),
                Request.Method.POST);
        AppController.Webrequest("checkstatus", Request.Method.POST, new HashMap<>(), new ServerResponse(p));
        // a queued request whose tag is cancelled never reaches the screen
        AppController.Webrequest(url + "Forgetpassword", "cancelled", member("OP1003"), new ServerResponse(p));
        AppController.getmInstance().cancelPendingRequests("cancelled");
        // Four replies are awaited, then 500 ms more, so a cancelled request that still got
        // through would show up before the checks.
        Screens.waitUntil(() -> p.got.size() >= 4);
        long end = System.currentTimeMillis() + 500; // time enough for the cancelled one to come back
        Screens.waitUntil(() -> System.currentTimeMillis() > end);

        assertEquals("{\"Data\":\"Success\"}", p.got.get("Forgetpassword"));
        // The same method answers No Data for OP9999 but Success for OP1001 and OP1002, so replies
        // depend on the parameters sent.
        assertEquals("{\"Data\":\"No Data\"}", p.got.get("full"));
        assertEquals("{\"Data\":\"Success\"}", p.got.get("method"));
        assertEquals("{\"Data\":\"0\"}", p.got.get("checkstatus")); // the app's passwd went along
        assertFalse(p.got.containsKey("cancelled"));
    }

    @Test
    public void failuresReachErrorResponseWithTheTag() throws Exception {
        Screens.server();
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        int closed;
        // Binding to port 0 takes a free port, and closing the socket at once leaves it unused, so
        // the request to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppController.Webrequest("NoSuchMethod", member("OP1001"), new ServerResponse(p));
        AppController.Webrequest("http://127.0.0.1:" + closed + "/SendOtp", "closed", member("OP1001"),
                new ServerResponse(p));
        Screens.waitUntil(() -> p.got.size() == 2);
        // An unknown method name gets an HTTP 404 from the server and still arrives under its
        // method-name tag.
        assertEquals("error 404", p.got.get("NoSuchMethod"));
        assertEquals("error -", p.got.get("closed"));
    }

    @Test
    public void theSessionIsKeptInPreferencesForTheNextProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginTest.newProcess();
        assertNull(AppController.getReg(app)); // nobody logged in yet

        Registration reg = new Registration();
        reg.setMembername("Kiran Shah");
        AppController.setReg(reg, app);
        Gson gson = new Gson();
        AppController.setCart(gson.fromJson("{\"ClosingSno\":\"1\",\"State\":\"Maharashtra\"}", CardGodown.class), app);
        AppController.setOtherDetails(gson.fromJson("{\"Sponserid\":\"OP1002\"}", UserOtherDetail.class), app);
        // Until a restart, getReg hands back the very object that was saved.
        assertTrue(AppController.getReg(app) == reg);

        LoginTest.newProcess();
        // After LoginTest.newProcess the name, the cart fields and the sponsor id still come back,
        // so they were kept in preferences.
        assertEquals("Kiran Shah", AppController.getReg(app).getMembername());
        assertEquals("Maharashtra", AppController.getCart(app).getState());
        assertEquals("1", AppController.getCart(app).getClosingSno());
        assertEquals("OP1002", AppController.getOtherDetail(app).getSponserid());

        // setClearReg removes the member and the other details at once, and after the next restart
        // the cart is gone as well.
        AppController.setClearReg(app); // logout
        assertNull(AppController.getReg(app));
        assertNull(AppController.getOtherDetail(app));
        LoginTest.newProcess();
        assertNull(AppController.getReg(app));
        assertNull(AppController.getCart(app));
    }
}
