/*
 * Robolectric tests of what a member meets before the dashboard: routing on app start, login,
 * forgotten password, OTP entry and an OTP arriving by SMS, and the three-step registration,
 * including a referrer from the install broadcast. Each test starts a server through
 * Screens.server or a helper, builds activities directly or follows the intents they start, and
 * steps the main looper so that clicks, dialogs and replies run. The registration helpers fill the
 * step fragment shown in R.id.container, one step per call, and must be called in the order
 * fillStep1, fillStep2, fillBank. newProcess clears AppController's static session fields but
 * keeps preferences, like a restart.
 */
package com.fenlezo.opimart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlezo.opimart.activity.AppController;
import com.fenlezo.opimart.activity.DashboardActivity;
import com.fenlezo.opimart.activity.LoginActivity;
import com.fenlezo.opimart.activity.RegistrationActivity;
import com.fenlezo.opimart.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Jobs 1-4: start routing, login, OTP and registration, as a member meets them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    // ---- job 1: start ----

    @Test
    public void loggedInMemberReopeningTheAppLandsOnTheDashboard() throws Exception {
        // OP1002 logs in through the OTP screen, which leaves the login stored in preferences.
        Screens.login("OP1002", "pass1002");
        // the Dashboard's own refresh requests end before the process does
        Screens.waitUntil(() -> {
            // The filter always returns false, so cancelAll visits every queued request and
            // cancels none; the count is the number still in flight, and waiting for zero means no
            // reply can land after newProcess has cleared the session fields.
            int[] open = {0};
            AppController.getmInstance().getRequestQueue().cancelAll(r -> {
                open[0]++; // counts the unfinished requests, cancels none
                return false;
            });
            return open[0] == 0;
        });
        // With the static session gone, the splash must route by the stored login alone, and the
        // dashboard must show the member's name again.
        newProcess();
        Activity next = Screens.open(splash());
        assertEquals(DashboardActivity.class, next.getClass());
        assertTrue(Screens.shown(next).contains("Anita Sharma"));
    }

    @Test
    public void aReferrerLongerThan12CharactersIsIgnored() throws Exception {
        // "utm_source=share_link" has 21 characters, more than 12, so it is not taken as a sponsor
        // and the splash opens the login screen, not registration.
        Screens.server();
        referrerBroadcast("utm_source=share_link");
        assertEquals(LoginActivity.class, Screens.open(splash()).getClass());
    }

    // ---- job 2: login ----

    @Test
    public void wrongOrMissingPasswordIsRefused() throws Exception {
        // The first click has an ID but no password, so the screen refuses it without a request.
        Screens.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.txtDistributor, "OP1002");
        Screens.click(login, R.id.btnSignIn);
        assertTrue(Screens.shown(login).contains("Enter Password"));

        // pass1003 is another member's password, so the server must refuse OP1002 with it.
        Screens.type(login, R.id.txtpassword, "pass1003");
        Screens.click(login, R.id.btnSignIn);
        Screens.waitUntil(() -> Screens.shown(login).contains("Unable to login please check your ID or Password"));
        // Every intent started so far is drained; each must have no component, so no OTP screen
        // was started.
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent()); // only the system's permission request, no OTP screen
        }
    }

    /** A server that takes the request and never answers: the sign-in gives up and frees the screen. */
    @Test
    public void aServerThatNeverAnswersDoesNotHoldTheSignIn() throws Exception {
        // The server's port is reused for a socket that is bound but never accepts, so the
        // sign-in's connection waits in its backlog with no reply.
        int port = Screens.server().port();
        Screens.offline(() -> {
            try (ServerSocket silent = new ServerSocket(port)) {
                Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
                Screens.type(login, R.id.txtDistributor, "OP1002");
                Screens.type(login, R.id.txtpassword, "pass1002");
                Screens.click(login, R.id.btnSignIn);
                // The screen must show busy right after the click and must stop being busy once
                // the request gives up.
                assertTrue(Screens.busy(login));
                Screens.waitUntil(() -> !Screens.busy(login));
            }
        });
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownIds() throws Exception {
        // Three tries: an empty ID, a known ID (OP1005) and an unknown one (OP9999), each answered
        // by its own dialog.
        Screens.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.txtForgotPassword);
        assertTrue(dialogText().contains("Please enter Distributor ID"));

        Screens.type(login, R.id.txtDistributor, "OP1005");
        Screens.click(login, R.id.txtForgotPassword);
        assertTrue(dialogText().contains("Password Successfully Sent To Your Registered Mobile Number."));

        Screens.type(login, R.id.txtDistributor, "OP9999");
        Screens.click(login, R.id.txtForgotPassword);
        assertTrue(dialogText().contains("Please Check Your Distributor ID."));
    }

    // ---- job 3: OTP ----

    @Test
    public void wrongOtpIsRefusedAndTheRightOneOpensTheDashboard() throws Exception {
        Activity otp = otpScreen("OP1004", "pass1004");
        Screens.click(otp, R.id.btnSubmit);
        assertTrue(Screens.shown(otp).contains("Enter OTP"));

        // The wrong code only has to differ from the right one: 1111 if the right code is 0000,
        // otherwise 0000.
        String right = Screens.server.lastOtp("OP1004");
        Screens.type(otp, R.id.txtOtp, right.equals("0000") ? "1111" : "0000");
        Screens.click(otp, R.id.btnSubmit);
        Screens.waitUntil(() -> Screens.shown(otp).contains("Please enter correct OTP"));

        Screens.type(otp, R.id.txtOtp, right);
        Screens.click(otp, R.id.btnSubmit);
        Activity dash = Screens.open(otp);
        assertEquals(DashboardActivity.class, dash.getClass());
        assertTrue(Screens.shown(dash).contains("Amit Patil"));
    }

    @Test
    public void resentOtpArrivesBySmsAndFillsTheField() throws Exception {
        // OP1005 reaches the OTP screen, and the resend button must report a new code.
        Activity otp = otpScreen("OP1005", "pass1005");
        Screens.click(otp, R.id.btnResendOtp);
        assertTrue(dialogText().contains("We Sent a New otp to your mobile Number"));

        // the phone receives the stand-in's SMS: SMS_RECEIVED with a PDU, through the manifest's SmsReceiver
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The pdus extra holds one PDU built from the last SMS the server sent to OP1005, and
        // format 3gpp says how the platform parses it.
        sms.putExtra("pdus", new Object[] {deliverPdu(Screens.server.lastSms("OP1005"))});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // The SMS receiver must have put the server's latest OTP into the field, so submitting
        // without typing opens the dashboard.
        assertEquals(Screens.server.lastOtp("OP1005"), text(otp, R.id.txtOtp));

        Screens.click(otp, R.id.btnSubmit);
        assertEquals(DashboardActivity.class, Screens.open(otp).getClass());
    }

    // ---- job 4: registration ----

    @Test
    public void signUpRegistersAMemberInThreeSteps() throws Exception {
        // The whole sign-up path from login to a registered member: three steps, a success dialog,
        // and the registration screen finishing once it is confirmed.
        Screens.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.btnSignUp);
        Activity reg = Screens.open(login);
        assertEquals(RegistrationActivity.class, reg.getClass());
        fillStep1(reg, "OP1001", "Ravi Verma");
        fillStep2(reg);
        fillBank(reg);
        Dialog d = Screens.dialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("Member Registered Successfully"));
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reg.isFinishing());
    }

    /**
     * Step 1 refuses to advance, first on an empty name and then, once a name is typed, on a
     * missing date of birth.
     */
    @Test
    public void aStepWithAnEmptyRequiredFieldDoesNotAdvance() throws Exception {
        Screens.server();
        Activity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        View v = step(reg);
        type(v, R.id.etSponsorId, "OP1001");
        type(v, R.id.etPlacementId, "OP1001");
        click(v, R.id.btnNext);
        // The empty name is reported as an error on the field itself, not in a dialog.
        assertEquals("Enter Name", ((EditText) v.findViewById(R.id.etName)).getError().toString());
        type(v, R.id.etName, "Ravi Verma");
        click(v, R.id.btnNext);
        assertTrue(dialogText().contains("Select Date of Birth"));
        // The name field is still on screen, so the step did not move on.
        assertTrue(step(reg).findViewById(R.id.etName) != null);
    }

    @Test
    public void aRefusedReferralRegistrationShowsTheServerTextAndOnlySuccessForgetsTheReferrer() throws Exception {
        Screens.server();
        // "OP9999" is 6 characters, short enough to be kept, so the splash opens registration with
        // it; fillStep1 gets null and leaves the sponsor field as filled in.
        referrerBroadcast("OP9999");
        Activity reg = Screens.open(splash());
        fillStep1(reg, null, "Neha Gupta");
        fillStep2(reg);
        fillBank(reg);
        // The server refuses OP9999, and its own text must appear in the dialog.
        assertTrue(dialogText().contains("Invalid Sponsor ID"));

        // After the refusal the referrer is still stored: the splash opens registration again with
        // OP9999 filled in, and only the successful sign-up with OP1002 lets the next start land
        // on the login screen.
        reg = Screens.open(splash());
        assertEquals("OP9999", text(step(reg), R.id.etSponsorId));
        fillStep1(reg, "OP1002", "Neha Gupta");
        fillStep2(reg);
        fillBank(reg);
        assertTrue(dialogText().contains("Member Registered Successfully"));
        assertEquals(LoginActivity.class, Screens.open(splash()).getClass());
    }

    // ---- helpers ----

    private static Activity splash() {
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock 500 ms, so anything the splash posts for that time has run and
        // its next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return s;
    }

    private static void referrerBroadcast(String referrer) {
        // Sends the install-referrer broadcast the app listens for, with the given value as the
        // referrer extra.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new process: the session cache of AppController is gone, preferences stay. */
    static void newProcess() throws Exception {
        // The three static fields are set to null by reflection; if one of them is renamed,
        // getDeclaredField throws and the test fails.
        for (String f : new String[] {"reg", "cart", "otherDetail"}) {
            java.lang.reflect.Field field = AppController.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static Activity otpScreen(String id, String password) throws Exception {
        // Signs in with a valid ID and password and returns the screen the login starts, which is
        // the OTP screen.
        Screens.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.txtDistributor, id);
        Screens.type(login, R.id.txtpassword, password);
        Screens.click(login, R.id.btnSignIn);
        return Screens.open(login);
    }

    private static String dialogText() {
        Dialog d = Screens.dialog();
        // All texts of the dialog are joined with " | " so one contains() call can check them, and
        // the dialog is dismissed so it does not cover the next step.
        String t = String.join(" | ", Screens.texts(d.getWindow().getDecorView()));
        d.dismiss();
        return t;
    }

    /** The view of the registration step on screen, once its transition has run. */
    private static View step(Activity reg) {
        // A second of looper time lets the fragment transition finish, so the container holds the
        // current step and not the one leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((AppCompatActivity) reg).getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(Object where, int id) {
        View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        // Fields wrapped in a TextInputLayout are read through their EditText.
        if (v instanceof android.support.design.widget.TextInputLayout) {
            v = ((android.support.design.widget.TextInputLayout) v).getEditText();
        }
        return ((TextView) v).getText().toString();
    }

    private static void type(View step, int id, String s) {
        ((TextView) step.findViewById(id)).setText(s);
    }

    private static void click(View step, int id) {
        step.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDob(Activity reg) {
        // The month passed to updateDate counts from 0, so 4 is May, and 1990, 4, 15 shows as
        // 15/05/1990, which fillStep1 checks.
        click(step(reg), R.id.btnDob);
        DatePickerDialog d = (DatePickerDialog) Screens.dialog();
        d.updateDate(1990, 4, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillStep1(Activity reg, String sponsor, String name) {
        View v = step(reg);
        // A null sponsor keeps whatever the field already holds, such as a referrer filled in from
        // the install broadcast.
        if (sponsor != null) {
            type(v, R.id.etSponsorId, sponsor);
        }
        type(v, R.id.etPlacementId, "OP1001");
        ((Spinner) v.findViewById(R.id.spnLeg)).setSelection(1);
        type(v, R.id.etName, name);
        type(v, R.id.etCareOfName, "Mohan Verma");
        pickDob(reg);
        assertEquals("15/05/1990", text(v, R.id.btnDob));
        click(v, R.id.btnNext);
    }

    private static void fillStep2(Activity reg) {
        View v = step(reg);
        type(v, R.id.etAddress, "12 MG Road");
        type(v, R.id.etState, "Maharashtra");
        type(v, R.id.etCity, "Pune");
        type(v, R.id.etPinCode, "411001");
        type(v, R.id.etMobile, "9876500000");
        type(v, R.id.etEmail, "ravi@example.com");
        // Step 2's contact fields; its Next button leads to the bank step.
        click(v, R.id.btnNext);
    }

    private static void fillBank(Activity reg) {
        View v = step(reg);
        type(v, R.id.etAcHolderName, "Ravi Verma");
        type(v, R.id.etBankName, "State Bank");
        type(v, R.id.etBranchName, "Pune Camp");
        type(v, R.id.etAcNo, "1234567890");
        type(v, R.id.etIFSC, "SBIN0000001");
        // Submitting the bank step sends the registration; the tests read the answer from the
        // dialog that follows.
        click(v, R.id.btnSubmit);
    }

    /** An SMS-DELIVER PDU (no SMSC, UCS-2 text) as the radio hands it to the phone. */
    private static byte[] deliverPdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is encoded as UTF-16BE, two bytes per character for common text, so a
        // 20-character message gives 40 bytes of user data.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        // The header bytes are fixed except the last one, which holds the user-data length; being
        // a single byte, it can only count up to 255.
        byte[] head = {0x00, 0x04, 0x0A, (byte) 0x91, (byte) 0x89, 0x67, 0x45, 0x23, 0x01, 0x00, 0x08,
                0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) ud.length};
        out.write(head, 0, head.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }
}
