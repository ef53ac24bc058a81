/*
 * Lists payout records in one of two modes chosen by the "accounttype" extra. In "myAccount" mode
 * the date filter is hidden and the screen chains three requests: PayoutType fills the pay-type
 * spinner, each pay-type choice posts ClosingList for that code, and Submit posts ShowPayout with
 * the chosen pay type, closing number, paid status and member ID. In the other mode the filter
 * panel is hidden and the from and to buttons open date pickers, with the to-date picker starting
 * at the from-date. All replies arrive in WResponse, which switches on the request tag and fills
 * the parallel lists that getData later reads by spinner position.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.DownlineAdapter;
import com.fenlezo.opimart.adapter.MyAccountAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.MyAccountData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAccountActivity extends AppActivityClass {

    private String accountType;
    private Spinner spnPayType, spnStatus, spnClosing;
    private RelativeLayout layoutfilter;
    private DownlineAdapter adapter;
    private Context context;

    /**
     * Parallel lists: arrPayType holds the names shown and arrPayTypeValue the codes sent, index
     * for index; arrClosingDate is shown while arrClosingNo at the same index is sent, and both
     * start with "All".
     */
    ArrayList<String> arrPayType, arrPayTypeValue, arrClosingNo, arrClosingDate;
    private String selectedPayType, closingNo, isPaid;
    private RecyclerView recycle;
    private ArrayList arrls;
    /**
     * payType holds the pay-type spinner position, not the code, and is passed to
     * MyAccountAdapter.
     */
    private int type = -1, payType;
    private Button btnSubmit, btnFromDate, btnToDate, btnShowData;
    private String[] headers;
    private int pageIndex = 1;
    private boolean End = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // The caller must supply accounttype; a missing value fails later, where it is compared
        // with equals.
        accountType = getIntent().getExtras().getString("accounttype");
        context = this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the exact string myAccount selects the filter mode; any other value gets the date
        // mode.
        if (accountType.equals("myAccount")) {
            RelativeLayout datefilter = (RelativeLayout) findViewById(R.id.dateFilter);
            datefilter.setVisibility(View.GONE);
            spnClosing = (Spinner) findViewById(R.id.spnClosing);
            spnPayType = (Spinner) findViewById(R.id.spnPayType);
            spnStatus = (Spinner) findViewById(R.id.spnStatus);
            btnShowData = (Button) findViewById(R.id.btnSubmit);
            ArrayAdapter arrStatus = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.my_accountstatus));
            spnStatus.setAdapter(arrStatus);

            // Each pay-type choice reloads the closing list for that code, so the closing spinner
            // follows the chosen pay type once the reply arrives.
            spnPayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    prg.show();
                    // Position i indexes the code list, which was filled in step with the names
                    // shown in the spinner.
                    String PayTypeValue = arrPayTypeValue.get(i);

                    Map<String, String> postParam = new HashMap<>();
                    postParam.put("passwd", getString(R.string.passwd));
                    postParam.put("paytype", PayTypeValue);
                    ServerResponse response = new ServerResponse(dthis);
                    Webrequest("ClosingList", postParam, response);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            prg.show();
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("passwd", getString(R.string.passwd));
            ServerResponse response = new ServerResponse(dthis);
            // First request of the chain; its reply fills the pay-type spinner, and a pay-type
            // selection then requests the closing list.
            Webrequest("PayoutType", postParam, response);

        } else {
            RelativeLayout filter = (RelativeLayout) findViewById(R.id.filter);
            filter.setVisibility(View.GONE);
            btnFromDate = (Button) findViewById(R.id.btnFromDate);
            btnToDate = (Button) findViewById(R.id.btnToDate);
            btnShowData = (Button) findViewById(R.id.btnShowData);
            btnFromDate.setOnClickListener(this);
            btnToDate.setOnClickListener(this);
            btnFromDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any change to the from-date text enables the to-date button.
                    btnToDate.setEnabled(true);
                }
            });

        }

        recycle = (RecyclerView) findViewById(R.id.recycle);

        btnShowData.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report_detail, menu);
        // Returning false in myAccount mode keeps the Prev and Next menu from being shown, so
        // paging is offered only in date mode.
        if (accountType.equals("myAccount")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_prev) {
            if (pageIndex > 1) {
                pageIndex--;
                getData();
            }
        } else if (item.getItemId() == R.id.action_next) {

            if (!End) {
                pageIndex++;
                getData();
            }
        }
        if (accountType.equals("myAccount")) {
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFromDate:
                Util.DatePickerDialog(context, view);
                break;
            case R.id.btnToDate:
                try {
                    // The from-date button's tag is parsed as dd/MM/yyyy and its time is passed to
                    // the picker; if no from-date is set or the tag does not parse, the exception
                    // is swallowed and no picker opens.
                    long date = new SimpleDateFormat("dd/MM/yyyy").parse((String) btnFromDate.getTag()).getTime();
                    Util.DatePickerDialog(dthis, view, date);
                } catch (Exception e) {

                }
                break;
            case R.id.btnSubmit:
                // Until the pay-type and closing replies have filled their lists there is nothing to send.
                if (arrPayTypeValue != null && arrClosingNo != null) {
                    getData();
                }
                break;
        }
    }

    /**
     * Reads all three spinners by position and posts ShowPayout, so arrPayTypeValue and
     * arrClosingNo must already be filled.
     */
    private void getData() {

        prg.show();

        payType = spnPayType.getSelectedItemPosition();
        selectedPayType = arrPayTypeValue.get(payType);
        // The closing spinner shows arrClosingDate, so the same position picks the matching
        // number: position 0 sends "All", and position 2 sends the second ClosingSno.
        closingNo = arrClosingNo.get(spnClosing.getSelectedItemPosition());
        // The status spinner was built from this same array, so its position maps straight to the
        // value sent.
        isPaid = getResources().getStringArray(R.array.my_accountstatus)[spnStatus.getSelectedItemPosition()];

        // Code B uses the matching-bonus headers and R or P the promotion-bonus ones; any other
        // code keeps whatever headers were set before.
        if (selectedPayType.equals("B")) {
            headers = getResources().getStringArray(R.array.matching_bonus);
        } else if (selectedPayType.equals("R")) {
            headers = getResources().getStringArray(R.array.promotion_bonus);
        } else if (selectedPayType.equals("P")) {
            headers = getResources().getStringArray(R.array.promotion_bonus);
        }

        prg.show();

        Map<String, String> postParam = new HashMap<>();
        postParam.put("passwd", getString(R.string.passwd));
        postParam.put("PayType", selectedPayType);
        postParam.put("closingNo", closingNo + "");
        postParam.put("memberid", reg.getMemberId());
        postParam.put("PaidUnpaidAll", isPaid);
        Webrequest("ShowPayout", postParam, new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String result, String id) {

        // The progress dialog is closed first for every reply, whatever its tag.
        prg.cancel();
        switch (id) {
            case "PayoutType":
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jArr = jObj.getJSONArray("Data");
                    arrPayType = new ArrayList<>();
                    arrPayTypeValue = new ArrayList<>();
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jsonObject = jArr.getJSONObject(i);
                        arrPayType.add(jsonObject.getString("PaymentName"));
                        arrPayTypeValue.add(jsonObject.getString("PayType"));
                    }

                    spnPayType.setAdapter(new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, arrPayType));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Util.showDialog(dthis, "Something went wrong!", "Error");
                }
                break;
            case "ClosingList":
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Data is the string "No Data" when there are no closings; otherwise it is
                    // read as an array.
                    if (!jObj.getString("Data").equalsIgnoreCase("No Data")) {
                        JSONArray jArr = jObj.getJSONArray("Data");

                        arrClosingNo = new ArrayList<>();
                        arrClosingDate = new ArrayList<>();
                        // "All" sits at index 0 in both lists, so spinner positions stay aligned
                        // with the numbers.
                        arrClosingNo.add("All");
                        arrClosingDate.add("All");

                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jsonObject = jArr.getJSONObject(i);
                            arrClosingNo.add(jsonObject.getString("ClosingSno"));
                            arrClosingDate.add(jsonObject.getString("Paydate"));
                        }

                        spnClosing.setAdapter(new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, arrClosingDate));


                    } else {
                        // With no closings both lists hold only "All", so Submit can still send
                        // closingNo "All".
                        arrClosingNo = new ArrayList<>();
                        arrClosingDate = new ArrayList<>();
                        arrClosingNo.add("All");
                        arrClosingDate.add("All");
                        spnClosing.setAdapter(new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, arrClosingDate));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Util.showDialog(dthis, "Something went wrong!", "Error");
                }


                break;
            case "ShowPayout":
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (!jobj.getString("Data").equalsIgnoreCase("No Data")) {
                        JSONArray jarr = jobj.getJSONArray("Data");
                        Type listType = new TypeToken<ArrayList<MyAccountData>>() {
                        }.getType();
                        // Each element of Data becomes a MyAccountData through Gson.
                        arrls = new Gson().fromJson(jarr.toString(), listType);

                        if (arrls.size() < 1) {
                            Util.showDialog(dthis, "No Data", "");
                        }
                        // headers and payType come from the getData call that sent this request.
                        MyAccountAdapter payoutAdapter = new MyAccountAdapter(dthis, R.layout.item_myaccount, arrls, headers, payType);
                        recycle.setAdapter(payoutAdapter);
                    } else {
                        Util.showDialog(context, "No Data", "");
                        // Nothing in this class assigns the adapter field, so this empties the
                        // list.
                        recycle.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String id) {
        // A failure only closes the progress dialog; nothing is shown to the user.
        prg.cancel();
    }
}
