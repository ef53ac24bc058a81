/*
 * Sends a complaint message for the logged-in member. onClick requires a non-empty message, then
 * posts it to BASE_URL plus AddComplaint with an inline Volley request whose fixed fields and
 * member details come from reg. A Data value of Success opens showDialog1, whose OK leads to
 * DashboardActivity; any other reply shows a retry message. The inherited WResponse and
 * ErrorResponse stay empty because this request uses its own listeners instead of ServerResponse.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ComplainActivity extends AppActivityClass implements AdapterView.OnItemSelectedListener {
    String[] complainType = {"Complaint", "Feedback", "Suggestion"};
    private Button btnSubmit;
    private EditText txtMessage;
    private Context dthis;
    String complainTypePos, subject, email, mobile, message, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        dthis = this;
        txtMessage = (EditText) findViewById(R.id.txtMessage);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void WResponse(String reponse, String TAG) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String TAG) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            // The text is not trimmed, so a message made only of spaces passes; the return stops
            // the request from being sent when the field is empty.
            if (txtMessage.getText().toString().isEmpty()) {
                txtMessage.setError("Enter Message");
                return;
            }
            prg.show();
            // Uses R.string.BASE_URL, not the URL resource that AppController's Webrequest
            // overloads use.
            String url = getString(R.string.BASE_URL)+"AddComplaint";
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns an empty string when Data is missing, so a missing key
                        // takes the failure branch.
                        if(jsonObject.optString("Data").equals("Success")) {
                            showDialog1(dthis,"Complain Added Successfully","Response");
                        }else{
                            Util.showDialog(dthis,"Something went wrong!\n Try Again...","Response");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showDialog(dthis, "Something went wrong!", "Error");
                    }finally {
                        // The finally block dismisses the progress after success, failure and
                        // parse errors alike.
                        prg.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only dismisses the progress and prints the trace; the user
                    // sees no message.
                    prg.dismiss();
                    error.printStackTrace();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the request body, so the message text
                    // is read at that point rather than at click time.
                    HashMap<String,String> map = new HashMap<>();
                    map.put("passwd",getString(R.string.passwd));
                    map.put("MemberId",reg.getMemberId());
                    map.put("Name",reg.getMembername());
                    map.put("Email",reg.getEmail());
                    map.put("Complain",txtMessage.getText().toString());
                    // Nature, Subject and Complaintype are fixed to "Complain", and Usertype to
                    // "0", in every request.
                    map.put("Usertype","0");
                    map.put("MobileNo",reg.getMobile());
                    map.put("Nature","Complain");
                    map.put("Subject","Complain");
                    map.put("Complaintype","Complain");
                    return map;
                }
            };
            // Queued with the 10-second, no-retry policy under the tag TAG_COMPLAIN, which can be
            // passed to cancelPendingRequests.
            AppController.getmInstance().addToRequestQueue(sr,"TAG_COMPLAIN");
        }
    }
    public void showDialog1(final Context ctx, String msg, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        // A null title falls back to "Message".
        if (title != null) {
            alertDialog.setTitle(title);
        } else {
            alertDialog.setTitle("Message");
        }
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the dashboard when OK is pressed; this activity is not finished here, so
                // it stays underneath the dashboard.
                startActivity(new Intent(dthis,DashboardActivity.class));
            }
        });
        alertDialog.show();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        complainTypePos = complainType[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
