/*
 * Shows the member's wallet balance and, for a chosen date range, a statement list. When the
 * window attaches, the date and submit buttons are wired and a balance request is sent. Choosing a
 * from date enables the to-date button, whose picker is bounded below by the from date. Submitting
 * checks that both buttons carry a date tag, then requests the statement. Both replies arrive in
 * WResponse, told apart by request name, and each request shows the progress dialog that its reply
 * or error dismisses.
 */
package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.DownlineAdapter;
import com.fenlezo.opimart.adapter.WalletAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.WalletData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWalletActivity extends AppActivityClass {

    private Button btnFromDate, btnToDate, btnSubmit;
    private int type = -1;
    private RelativeLayout layoutfilter;
    private Spinner spn_statementType;
    private RecyclerView recycle;
    private int pageIndex = 1;
    private String fromDate;
    private String toDate;
    private ArrayList walletData;
    private DownlineAdapter adapter;
    private boolean End = false;
    private TextView txtBalance;
    private String[] headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        dthis = this;
        layoutfilter = findViewById(R.id.filter);
        txtBalance = findViewById(R.id.txtBalance);
        btnFromDate = findViewById(R.id.btnFromDate);
        btnToDate = findViewById(R.id.btnToDate);
        btnSubmit = findViewById(R.id.btnShowData);
        recycle = findViewById(R.id.recycle);
        spn_statementType = findViewById(R.id.spn_statementType);
        spn_statementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a statement type only resets the page counter; the spinner's value is
                // not sent with any request.
                pageIndex = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Column titles handed to each WalletAdapter built from statement results.
        headers = getResources().getStringArray(R.array.header_wallet);
    }

    @Override
    public void WResponse(String Response, String api) {
        // Dismissed before parsing, so a malformed reply never leaves the dialog showing.
        prg.dismiss();
        switch (api) {
            case "walletbalance":
                try {
                    JSONObject obj = new JSONObject(Response);
                    String bal = obj.getString("WalletBalance");
                    // If the reply is not JSON or lacks WalletBalance, the exception is swallowed
                    // and the balance label keeps its previous text.
                    txtBalance.setText("Current Balance:" + bal);
                } catch (Exception e) {

                }
                break;
            case "WalletStatement":
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<WalletData>>() {
                    }.getType();
                    walletData = gson.fromJson(jsonArray.toString(), type);
                    // An empty list shows the "No Data" dialog but still falls through to build an
                    // adapter, so any earlier statement is replaced by an empty one.
                    if (walletData.size() < 1) {
                        Util.showDialog(dthis, "No Data", "");
                    }
                    WalletAdapter adapter = new WalletAdapter(dthis, R.layout.item_wallet, walletData, headers);
                    recycle.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached when Data is missing or is not an array, so a bad reply looks
                    // the same to the user as an empty statement.
                    Util.showDialog(dthis, "No Data", "");
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String api) {
        prg.dismiss();
        // Errors are only logged; the user sees the dialog close with no message.
        error.printStackTrace();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Any text change on the from-date button enables the to-date button.
        btnFromDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int cnt, int a) {

            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                btnToDate.setEnabled(true);
            }
        });
        // The balance is fetched each time the window attaches, with the member id and an empty
        // wallet type.
        prg.show();
        HashMap map = new HashMap();
        map.put("Memberid", reg.getMemberId());
        map.put("walltype", "");
        Webrequest("walletbalance", map, new ServerResponse(dthis));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFromDate: {
                Util.DatePickerDialog(dthis, v);
                break;
            }
            case R.id.btnToDate: {
                try {
                    // The from date is read from btnFromDate's tag and must be in two-digit day,
                    // two-digit month, four-digit year form. Its epoch milliseconds become the
                    // picker's lowest date. If the tag is null or unparsable, the parse throws,
                    // the exception is logged and no picker opens.
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
                    String minDate = (String) btnFromDate.getTag();
                    long date = simpledateformat.parse(minDate).getTime();
                    Util.DatePickerDialog(dthis, v, date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.btnShowData:
                fromDate = (String) btnFromDate.getTag();
                toDate = (String) btnToDate.getTag();
                String errorMessage = null;
                // Both tags are checked so that isValid covers both, but errorMessage keeps only
                // the first problem. With neither date set, the user sees just "Please Enter a
                // From Date".
                boolean isValid = true;
                if (fromDate == null) {
                    errorMessage = "Please Enter a From Date";
                    isValid = false;
                }
                if (toDate == null) {
                    if (errorMessage == null)
                        errorMessage = "Please Enter a To Date";
                    isValid = false;
                }
                if (isValid) {
                    getData();
                } else {
                    Util.showDialog(dthis, errorMessage, "Data Error");
                }
                break;
        }
    }

    /**
     * Sends the range exactly as stored in the tags, with wallet type "P". The member key here is
     * lowercase "memberid", unlike the balance request's "Memberid".
     */
    private void getData() {
        prg.show();
        HashMap map = new HashMap();
        map.put("memberid", reg.getMemberId());
        map.put("dtfrom", fromDate);
        map.put("dtto", toDate);
        map.put("walltype", "P");
        Webrequest("WalletStatement", map, new ServerResponse(dthis));
    }

}
