/*
 * Collects a wallet fund request (payment mode, reference number, amount, bank details, deposit
 * date and time, and a receipt image) and posts it to the server. onCreate wires the views, the
 * spinner and pickers, and records the request date; onActivityResult stores the picked receipt in
 * bitmap; onClick validates the form and sends it. The receipt must be picked before saving, or
 * the save stops with a message. The request goes through a Volley StringRequest queued on
 * AppController, and a JSON reply whose "Data" is "Success" shows a dialog from
 * Util.showDialogForFinish.
 */
package com.fenlezo.opimart.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.util.Util;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletFundRequest extends AppActivityClass implements AdapterView.OnItemSelectedListener,View.OnClickListener {
    EditText etAmount, etMobile, etBankName, etBranchName, etAccountNo, etIFSC, etDepositedBy, etContactNo, etRemark, etRefNo;
    Button btnSave, btnDate, btnTime;
    private Context dthis;
    String paymode;
    /**
     * Spinner positions map directly onto this array, so onItemSelected uses the position as an
     * index; reordering it changes the DepositType sent.
     */
    String[] paymentModes = {"Cash", "Cheque", "Online Transfer", "NEFT", "ATM Transfer"};
    Spinner spr_payment_mode;
    TextView tvUpload;
    ImageView tvUrl;
    /**
     * Passed to startActivityForResult and checked in onActivityResult, so both must keep the same
     * value.
     */
    int PICK_IMAGE_REQUEST = 111;
    /**
     * Stays null until an image is loaded in onActivityResult; the save path refuses to send while
     * it is null.
     */
    Bitmap bitmap;
    String reqDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_fund_request);
        dthis = this;
        spr_payment_mode = (Spinner) findViewById(R.id.spr_payment_mode);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        tvUrl = (ImageView) findViewById(R.id.tvUrl);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etBankName = (EditText) findViewById(R.id.etBankName);
        etBranchName = (EditText) findViewById(R.id.etBranchName);
        etAccountNo = (EditText) findViewById(R.id.etAccountNo);
        etIFSC = (EditText) findViewById(R.id.etIFSC);
        etDepositedBy = (EditText) findViewById(R.id.etDepositedBy);
        etContactNo = (EditText) findViewById(R.id.etContactNo);
        etRemark = (EditText) findViewById(R.id.etRemark);
        etRefNo = (EditText) findViewById(R.id.etRefNo);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        btnDate = (Button) findViewById(R.id.btnDate);
        btnTime = (Button) findViewById(R.id.btnTime);
        btnDate.setOnClickListener(this);
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(dthis,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Minutes are not zero-padded, so 9:05 is shown and later sent as
                                // "9:5".
                                btnTime.setText(hourOfDay + ":" + minute);
                            }
                        }, mHour, mMinute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        spr_payment_mode.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, paymentModes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spr_payment_mode.setAdapter(aa);

        // The request date is captured once, when the activity is created, not when Save is
        // pressed.
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        // Formats the date as day/month/four-digit year; the result is sent as ReqDate.
        SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
        reqDate = postFormater.format(today);
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result comes back to onActivityResult tagged with
                // PICK_IMAGE_REQUEST.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    public void WResponse(String Response, String flag) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String Flag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without a URI leaves bitmap unchanged, so any earlier image
        // stays selected.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                // If decoding fails, the stack trace is printed and bitmap keeps its previous
                // value, which is null if nothing was picked before.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                tvUrl.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // paymode is set only here; until this runs, it is null and getParams sends a null
        // DepositType.
        paymode = paymentModes[i];
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            // replaceAll("\\s", "") removes every whitespace character, not just the ends, so
            // "State Bank" becomes "StateBank" and a field of only spaces counts as empty.
            final String amount = etAmount.getText().toString().replaceAll("\\s", "");
            final String mobile = etMobile.getText().toString().replaceAll("\\s", "");
            final String bankname = etBankName.getText().toString().replaceAll("\\s", "");
            final String branchname = etBranchName.getText().toString().replaceAll("\\s", "");
            final String acno = etAccountNo.getText().toString().replaceAll("\\s", "");
            final String ifsc = etIFSC.getText().toString().replaceAll("\\s", "");
            final String depositedby = etDepositedBy.getText().toString().replaceAll("\\s", "");
            final String contactno = etContactNo.getText().toString().replaceAll("\\s", "");
            final String remark = etRemark.getText().toString().replaceAll("\\s", "");
            final String date = btnDate.getText().toString().replaceAll("\\s", "");
            final String time = btnTime.getText().toString().replaceAll("\\s", "");
            final String refno = etRefNo.getText().toString().replaceAll("\\s", "");
            // Checks run in a fixed order and only the first empty field is reported; mobile and
            // remark are never checked.
            if (refno.equals("")) {
                callSnackBarMsg("Enter Ref. No");
                etRefNo.setError("Enter Ref. No");

            } else if (amount.equals("")) {
                callSnackBarMsg("Enter amount");
                etAmount.setError("Enter amount");
            } else if (bankname.equals("")) {
                callSnackBarMsg("Enter bank name");
                etBankName.setError("Enter bank name");
            } else if (branchname.equals("")) {
                callSnackBarMsg("Enter branch name");
                etBranchName.setError("Enter branch name");
            } else if (acno.equals("")) {
                callSnackBarMsg("Enter account number");
                etAccountNo.setError("Enter account number");
            } else if (ifsc.equals("")) {
                callSnackBarMsg("Enter ifsc");
                etIFSC.setError("Enter ifsc");
            } else if (depositedby.equals("")) {
                callSnackBarMsg("Enter Deposited By");
                etDepositedBy.setError("Enter Deposited By");
            } else if (contactno.equals("")) {
                callSnackBarMsg("Enter Contact No");
                etContactNo.setError("Enter Contact No");
            } else if (btnDate.getText().toString().equalsIgnoreCase("Select Date")) {
                callSnackBarMsg("Select Date");
            } else if (btnTime.getText().toString().equalsIgnoreCase("Select Time")) {
                callSnackBarMsg("Select Time");
            } else {
                if (bitmap == null) {
                    callSnackBarMsg("Please select image");
                } else {
                    // The dialog is dismissed in the response listener's finally block and at the
                    // top of the error listener, so each outcome of the request closes it.
                    prg.show();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The picked image is re-encoded as JPEG at quality 100 whatever its original
                    // format.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT wraps the output with line breaks, so the encoded string
                    // contains newlines.
                    final String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    String url = getString(R.string.BASE_URL) + "WalletFundRequest";
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            try {
                                JSONObject jobj = new JSONObject(Response);
                                // optString returns an empty string when "Data" is absent, so a
                                // missing key goes to the failure dialog; a body that is not JSON
                                // throws and reaches the catch below.
                                String cnt = jobj.optString("Data");

                                if (cnt.equals("Success")) {
                                    Util.showDialogForFinish(dthis, "Bank Deposit Successfully", "Response");
                                } else {
                                    Util.showDialog(dthis, "Unable to send Request\n Try Again Later", "Response");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.showDialog(dthis, "Something went wrong!", "Error");
                            } finally {
                                prg.dismiss();

                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            prg.dismiss();
                            // Errors that match none of these types only dismiss the dialog and
                            // show no message.
                            if (error instanceof NetworkError) {
                                Util.showDialog(dthis, "Cannot connect to Internet... \nPlease check your connection!", "NetworkError");
                            } else if (error instanceof ServerError) {
                                Util.showDialog(dthis, "The server could not be found. \nPlease try again after some time!!", "ServerError!");
                            } else if (error instanceof AuthFailureError) {
                                Util.showDialog(dthis, "Cannot connect to Internet... \nPlease check your connection!", "AuthFailureError!");
                            } else if (error instanceof ParseError) {
                                Util.showDialog(dthis, "Parsing error! Please try again after some time!!", "ParseError!");
                            } else if (error instanceof NoConnectionError) {
                                Util.showDialog(dthis, "Cannot connect to Internet... \nPlease check your connection!", "NoConnectionError!");
                            } else if (error instanceof TimeoutError) {
                                Util.showDialog(dthis, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
                            }
                        }
                    };


                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            HashMap<String, String> params = new HashMap<String, String>();
                            // Both values come from the inherited members and resources, not from
                            // the form.
                            params.put("passwd", getString(R.string.passwd));
                            params.put("memberid", reg.getMemberId());
                            params.put("Amount", amount);
                            // The company bank is always the fixed value "SBI", whatever the user
                            // entered.
                            params.put("CompanyBank", "SBI");
                            params.put("DepositType", paymode);
                            params.put("Refno", refno);
                            params.put("Datea", date);
                            params.put("Time", time);
                            params.put("BankName", bankname);
                            params.put("BranchName", branchname);
                            params.put("AccNo", acno);
                            params.put("IFSC", ifsc);
                            params.put("Name", depositedby);
                            params.put("Contact", contactno);
                            params.put("ReqDate", reqDate);
                            // The prefix turns the Base64 text into a data URI, for example
                            // "data:image/jpeg;base64,/9j/…".
                            params.put("receiptImage", "data:image/jpeg;base64," + imageString);
                            // Unlike the other fields, the remark is read from the EditText again
                            // and sent with its whitespace intact.
                            params.put("Remark", etRemark.getText().toString());
                            return params;
                        }
                    };
                    // The tag "WalletFundRequest" identifies this request in the shared queue.
                    AppController.getmInstance().addToRequestQueue(stringRequest, "WalletFundRequest");
                }
            }
        } else if (view.getId() == R.id.btnDate) {
            Util.DatePickerDialog(dthis, view);
        }
    }

    /**
     * Shows a long-duration Snackbar anchored on the Save button, with white action text and
     * yellow message text; tapping OK only dismisses it.
     */
    private void callSnackBarMsg(String msg) {
        Snackbar snackbar = Snackbar.make(btnSave, msg, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        // The message TextView is found through the support library's snackbar_text id so that its
        // colour can be changed.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
