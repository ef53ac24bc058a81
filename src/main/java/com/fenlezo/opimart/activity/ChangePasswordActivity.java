/*
 * Lets a member change their password. onClick checks the three fields in order and shows the
 * first problem in a Snackbar; only when all checks pass does changePassword post the old and new
 * passwords with the member id to changepassword. WResponse treats one exact success text in the
 * server's Data field as success and shows anything else as an error to retry.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppActivityClass {
    private Button btnSubmit;
    private EditText txtPassword;
    private EditText txtNewPassword;
    private EditText txtConfirmPassword;
    /**
     * Holds this activity so the ServerResponse is built with it as its context.
     */
    private Context dthis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        dthis = this;

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txtPassword = (EditText) findViewById(R.id.password);
        txtNewPassword = (EditText) findViewById(R.id.conPassword);
        txtConfirmPassword = (EditText) findViewById(R.id.conPassword1);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // The checks run in order and stop at the first failure; both the emptiness and the
       // matching checks use trimmed text.
       if(txtPassword.getText().toString().trim().isEmpty()){
            callSnackBarMsg("Enter Old Password");
        }
       else if(txtNewPassword.getText().toString().trim().isEmpty()){
            callSnackBarMsg("Enter New Password");
        }
       else if(txtConfirmPassword.getText().toString().trim().isEmpty()){
            callSnackBarMsg("Re-Enter Password");
        }
       else if(!txtNewPassword.getText().toString().trim().equals(txtConfirmPassword.getText().toString().trim())){
            callSnackBarMsg("Password Not Match");
        }
       else{
           changePassword();
       }
    }

    private void callSnackBarMsg(String msg) {
        // The OK action does no work of its own; a Snackbar dismisses itself when its action is
        // tapped.
        Snackbar mySnackbar = Snackbar.make(btnSubmit, msg, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(final View arg0) {

                    }
                });
        mySnackbar.setActionTextColor(Color.WHITE);
        View snackbarView = mySnackbar.getView();
        // Reaches the Snackbar's internal text view through the design library's id to recolour
        // the message.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        mySnackbar.show();
    }

    private void changePassword() {
        prg.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("passwd", getString(R.string.passwd));
            map.put("Memberid", reg.getMemberId());
            // All whitespace is removed before sending, not just trimmed: "ab c" is sent as "abc",
            // although validation saw "ab c".
            map.put("newpassword", txtNewPassword.getText().toString().replaceAll("\\s", ""));
            map.put("password", txtPassword.getText().toString().replaceAll("\\s", ""));
            Webrequest("changepassword", map, new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String reponse, String TAG) {
        prg.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(reponse);

            String data = jsonObject.getString("Data");
            // Success is decided by comparing Data with this exact text, ignoring case; any other
            // text, such as a wrong-password reply, goes to the retry dialog.
            if(jsonObject.getString("Data").equalsIgnoreCase("Your password has been changed successfully")){
                Util.showDialogForFinish(this,data,"Response");
            }else{
                Util.showDialog(this,data +". Please Enter Correct Password And Try Again.","Response");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Invalid JSON or a missing Data key ends up here and shows a generic message.
            Util.showDialog(this, "Something went wrong!", "Error");
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String TAG) {
        // Only the progress is dismissed; no message is shown when the network call fails.
        prg.dismiss();
    }
}
