/*
 * Signs a distributor in. After both fields are filled, Login posts SendOtp with the ID and
 * password, and a reply whose Data is "Success" opens OtpActivity carrying both values as extras;
 * any other reply shows a snackbar. The forgot-password link posts Forgetpassword with the entered
 * ID and reports the server's answer in a dialog. WResponse tells the two replies apart by the tag
 * passed to Webrequest. On Android 6.0 and later, storage and camera permissions are requested
 * when the screen is created.
 */
package com.fenlezo.opimart.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.fenlezo.opimart.model.Registration;
import com.fenlezo.opimart.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppActivityClass {

    /**
     * Set to this activity in onCreate; the requests and dialogs below pass it, so onCreate must
     * run before any click handler.
     */
    private Context dthis;
    private Registration reg;
    private Button btnSignIn, btnSignUp;
    private EditText txtDistributorId, txtPassword;
    private TextInputLayout inputDistributor, inputpassword;

    String firebaseInstanceId;

    TextView txtForgotPassword;

    private boolean wallet = false;
    private String did = "";

    /**
     * Request code sent with the permission request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The translucent flag is cleared and the bar-background flag is added so that
        // setStatusBarColor takes effect.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusColor));

        dthis = this;
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        txtForgotPassword = (TextView)findViewById(R.id.txtForgotPassword);
        inputDistributor = (TextInputLayout) findViewById(R.id.txtDistributor);
        inputpassword = (TextInputLayout) findViewById(R.id.txtpassword);
        txtDistributorId = inputDistributor.getEditText();
        txtPassword = inputpassword.getEditText();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkMultiplePermissions();
        }
    }

    /**
     * Collects every permission that is not yet granted and asks for all of them in one request;
     * when all three are already granted, nothing is requested.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            // permissionsNeeded gets a readable label only for permissions that are missing and
            // need no rationale.
            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Write Storage");
            if (!addPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add("Read Camera");

            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when the
     * permission is missing and the system says no rationale should be shown, and true when the
     * permission is granted or a rationale is due.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clicks from these three views all arrive in onClick below, which tells them apart by
        // view ID.
        btnSignIn.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignIn:
                // The ID is checked before the password, so with both fields empty only "Enter
                // Distributor ID" appears.
                if (txtDistributorId.getText().toString().isEmpty()) {
                    callSnackBarMsg("Enter Distributor ID");
                } else if (txtPassword.getText().toString().isEmpty()) {
                    callSnackBarMsg("Enter Password");
                } else {
                    Login();
                }
                break;
            case R.id.btnSignUp:
                Intent intent = new Intent(dthis, RegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.txtForgotPassword:
                checkFP();
                break;
        }
    }

    private void checkFP()
    {
        // An empty ID shows a dialog instead of sending a request.
        if (txtDistributorId.getText().toString().length() == 0){
            Util.showDialog(dthis,"Please enter Distributor ID","Data Error");
        }
        else
        {
            forgotPass();
        }

    }

    private void forgotPass()
    {
        prg.show();
        Map<String, String> param = new HashMap();
        param.put("Memberid", txtDistributorId.getText().toString());
        Webrequest("Forgetpassword", param, new ServerResponse(dthis));
    }

    private void Login() {
        // Posts the credentials under the tag SendOtp; regid is always sent empty.
        prg.show();
        Map<String, String> param = new HashMap();
        param.put("password", txtPassword.getText().toString());
        // The key here is lowercase memberid, while forgotPass sends Memberid; each request keeps
        // its own spelling.
        param.put("memberid", txtDistributorId.getText().toString());
        param.put("regid", "");
        Webrequest("SendOtp", param, new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String s, String id) {

        if (id.equals("SendOtp")) {
            try {
                prg.dismiss();
                JSONObject jsonObject = new JSONObject(s);
                // optString yields an empty string when Data is absent, so any reply whose Data is
                // not exactly "Success" takes the failure branch.
                if(jsonObject.optString("Data").equals("Success")){
                    Intent intt = new Intent(dthis, OtpActivity.class);
                    // The ID and password reach OtpActivity under the ITEM and ITEM1 string
                    // resources used as keys.
                    intt.putExtra(getString(R.string.ITEM), txtDistributorId.getText().toString());
                    intt.putExtra(getString(R.string.ITEM1), txtPassword.getText().toString() );

                    startActivity(intt);
                    overridePendingTransition(0, 0);
                }else{

                    callSnackBarMsg("Unable to login please check your ID or Password");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the reply is not valid JSON, its raw text is shown in the error dialog.
                displayDialog(dthis, s, "Error");
            }
        }else if(id.equals("Forgetpassword"))
        {
            try {
                prg.dismiss();
                JSONObject jsonObject = new JSONObject(s);
                if(jsonObject.optString("Data").equals("Success")){
                    displayDialog(dthis,"Password Successfully Sent To Your Registered Mobile Number.","Response");
                }
                else{
                    displayDialog(dthis,"Please Check Your Distributor ID.","Response");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                displayDialog(dthis,e.toString(),"Error");
            }
        }


    }

    @Override
    public void ErrorResponse(VolleyError error, String id) {
        // A network error only hides the progress dialog and prints the trace; the user sees no
        // message.
        prg.dismiss();
        error.printStackTrace();
    }

    /**
     * Shows a long snackbar with yellow text, anchored on the sign-in button; the OK action's
     * listener is empty, so tapping it only dismisses the bar.
     */
    private void callSnackBarMsg(String msg) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        Snackbar snackbar = Snackbar
                .make(btnSignIn, msg, Snackbar.LENGTH_LONG)
                .setAction("OK", onClickListener);

        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        TextView textView = (TextView)sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
