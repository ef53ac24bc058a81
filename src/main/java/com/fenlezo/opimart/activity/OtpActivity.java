/*
 * Completes login with a one-time password. The member id and password arrive as intent extras.
 * The OTP is either typed in or filled by a broadcast receiver that pulls it from an incoming
 * message's text. Submitting sends the credentials and OTP to GetUserData. On success the user,
 * cart and other-detail records are stored through AppController, a photograph request is sent,
 * the login flag is saved and the dashboard starts. Resend asks the server for a new OTP, and
 * every reply is routed through WResponse by request name.
 */
package com.fenlezo.opimart.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.CardGodown;
import com.fenlezo.opimart.model.PrefrencesShared;
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.model.UserOtherDetail;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpActivity extends AppActivityClass {

    private TextInputLayout layoutOtp;
    private EditText txtOtp;
    private Button btnSubmit, btnResendOtp;
    /**
     * dthis, reg, otherDetail and prg are declared here. Inside this class they refer to these
     * fields and hide the same-named fields reached through AppActivityClass.
     */
    private Context dthis;
    private Registration reg;
    private UserOtherDetail otherDetail;
    private String memberId;
    /**
     * The receiver reads the text from the "get_msg" extra. Any exception while extracting the
     * code is logged and leaves the field unchanged.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(AlarmClock.EXTRA_MESSAGE);
            String msg = "";
            try {
                msg = intent.getExtras().getString("get_msg");
                // the OTP is the four characters following "is " in the message
                int ind = msg.lastIndexOf("is");
                // A message without "is" holds no OTP.
                if (ind < 0) {
                    return;
                }
                // For "OTP is 1234", lastIndexOf returns 4, so substring(7, 11) yields "1234". The
                // match is the last "is" anywhere, even inside a word. A message ending fewer than
                // seven characters after it throws, and the exception is caught below.
                String otp = msg.substring(ind + 3, ind + 7);
                txtOtp.setText(otp.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ProgressDialog prg;
    private PrefrencesShared shared;
    String firebaseInstanceId;

    /**
     * setStatusBarColor needs API level 21; the annotation only silences lint's NewApi check for
     * it.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusColor));
        dthis = this;
        memberId = getIntent().getStringExtra(getString(R.string.ITEM));
        layoutOtp = findViewById(R.id.txtOtp);
        txtOtp = layoutOtp.getEditText();
        btnSubmit = findViewById(R.id.btnSubmit);
        btnResendOtp = findViewById(R.id.btnResendOtp);
        btnSubmit.setOnClickListener(this);
        btnResendOtp.setOnClickListener(this);
        shared = new PrefrencesShared(dthis);
        prg = new ProgressDialog(dthis);
        prg.setTitle(R.string.Prg_title);
        prg.setMessage(getString(R.string.Prg_Message));
        prg.setIndeterminate(true);
        // Non-cancelable, so the user cannot dismiss it while a request runs; each reply or error
        // handler dismisses it.
        prg.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onStop, so a broadcast fills the OTP field only
        // between those two callbacks.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("SmsMessage.intent.MAIN"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mHandleMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // The photograph request sent after login may still be running when the screen finishes.
        prg.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: {
                // An empty field shows a snackbar and sends nothing; any other input is sent as
                // typed, with no length check.
                if (txtOtp.getText().toString().isEmpty()) {
                    callSnackBarMsg("Enter OTP");
                } else {
                    Login();
                }
            }
            break;
            case R.id.btnResendOtp: {
                ReSendOTP();
            }
            break;

        }
    }

    public void Login() {
        prg.show();
        HashMap map = new HashMap();
        // Credentials come from the ITEM1 and ITEM intent extras, the same pair ReSendOTP sends.
        map.put("password", getIntent().getStringExtra(getString(R.string.ITEM1)));
        map.put("memberid", getIntent().getStringExtra(getString(R.string.ITEM)));
        map.put("otpno", txtOtp.getText().toString());
        Webrequest("GetUserData", map, new ServerResponse(dthis));
    }

    private void ReSendOTP() {
        prg.show();
        HashMap map = new HashMap();
        map.put("password", getIntent().getStringExtra(getString(R.string.ITEM1)));
        map.put("memberid", getIntent().getStringExtra(getString(R.string.ITEM)));
        map.put("regid", "");
        Webrequest("SendOtp", map, new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String Response, String api) {
        if (api.equals("GetUserData")) {
            try {
                prg.dismiss();
                JSONObject jsonObject = new JSONObject(Response);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                JSONObject result = jsonArray.getJSONObject(0);
                String status = result.optString("Status");
                // Data[0].Status is compared ignoring case. Any other value, including a missing
                // one, is treated as a wrong OTP.
                if (status.equalsIgnoreCase("Success")) {
                    // rows, Otherdetail and CartGodown must each hold at least one object. A
                    // missing or empty array throws, and the catch shows the raw reply in an error
                    // dialog.
                    JSONArray rows = jsonObject.getJSONArray("rows");
                    JSONObject rowJson = rows.getJSONObject(0);
                    JSONArray otherdetail = jsonObject.getJSONArray("Otherdetail");
                    JSONObject otherDetailJson = otherdetail.getJSONObject(0);
                    JSONArray cartgodown = jsonObject.getJSONArray("CartGodown");
                    JSONObject cartJson = cartgodown.getJSONObject(0);
                    Gson gson = new Gson();
                    reg = gson.fromJson(rowJson.toString(), Registration.class);
                    cart = gson.fromJson(cartJson.toString(), CardGodown.class);
                    otherDetail = gson.fromJson(otherDetailJson.toString(), UserOtherDetail.class);
                    // The wallet balance and payout totals sit at the top level of the reply, not
                    // in the row, so they are copied onto reg after parsing.
                    reg.setWalletbalance(jsonObject.optString("walletbalance"));
                    reg.setLastpay(jsonObject.optString("Lastpay"));
                    reg.setTotalpay(jsonObject.optString("totalpay"));

                    AppController.setReg(reg, dthis);
                    AppController.setCart(cart, dthis);
                    AppController.setOtherDetails(otherDetail, dthis);
                    // Must come after reg is assigned, since the request reads its member id.
                    getPhotograph();
                    PrefrencesShared shared = new PrefrencesShared(this);
                    shared.setPrefrenceBoolean("isLogin", true);
                    startActivity(new Intent(dthis, DashboardActivity.class));
                    finish();
                } else {
                    callSnackBarMsg("Please enter correct OTP");
                }
            } catch (Exception e) {
                e.printStackTrace();
                displayDialog(dthis, Response, "Error");
            }
        } else if (api.equals("GetPhotograph")) {
            try {
                prg.dismiss();
                JSONObject obj = new JSONObject(Response);
                // optJSONArray returns null when Data is missing. The next call then throws a
                // NullPointerException, which is logged, and reg keeps the values stored at login.
                JSONObject photo = obj.optJSONArray("Data").optJSONObject(0);
                // Each file path is prefixed with the base URL resource. The updated reg is then
                // stored again through AppController, replacing the copy saved at login.
                reg.setImageurl(getString(R.string.URL) + photo.optString("Photo"));
                reg.setImg_address(getString(R.string.URL) + photo.optString("address"));
                reg.setImg_cheq(getString(R.string.URL) + photo.optString("cheque"));
                reg.setImg_pan(getString(R.string.URL) + photo.optString("pan"));
                reg.setIsapprove(photo.optString("isapprove"));
                AppController.setReg(reg, dthis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (api.equals("SendOtp")) {
            try {
                prg.dismiss();
                JSONObject obj = new JSONObject(Response);
                String msg = obj.optString("Data");
                // Unlike the login status check, this one is case-sensitive: only exactly
                // "Success" counts.
                if (msg.equals("Success"))
                    displayDialog(dthis, "We Sent a New otp to your mobile Number", "Response");
                else
                    displayDialog(dthis, "Unable to Re-Send Otp to Users Phone Please Try Again Later", "Response");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getPhotograph() {
        prg.show();
        HashMap map = new HashMap();
        map.put("Memberid", reg.getMemberId());
        Webrequest("GetPhotograph", map, new ServerResponse(dthis));
    }


    @Override
    public void ErrorResponse(VolleyError error, String api) {
        prg.dismiss();
        // Failures are only logged; the dialog closes and the user gets no message.
        error.printStackTrace();

    }

    private void callSnackBarMsg(String msg) {
        // Anchored to the submit button. The OK action has an empty handler, so tapping it only
        // dismisses the bar.
        Snackbar snackbar = Snackbar.make(btnSubmit, msg, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        // snackbar_text is the support library's message view, recoloured yellow next to the white
        // action text.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

}
