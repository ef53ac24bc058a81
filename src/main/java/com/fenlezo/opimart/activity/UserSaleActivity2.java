/*
 * Builds a sale invoice from a product spinner and a cart list, then saves it to the server.
 * onCreate reads the item list and member detail from the intent and calls callProductList, which
 * fills the spinner from GetSaleDetail. Add posts AddItem, and WResponse appends the returned rows
 * to the recycler adapter and to productList, then recomputes the totals and the wallet discount.
 * Submit checks the cart and the discount and asks for confirmation. checkData then asks
 * CheckPendingOrder, and SubmitData posts getJSONData to savebill. The adapter rows and
 * productList must stay index-aligned for ItemDelete.
 */
package com.fenlezo.opimart.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.fenlezo.opimart.adapter.ProductRecyclerAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.interfaces.ItemRemove;
import com.fenlezo.opimart.model.ItemData;
import com.fenlezo.opimart.model.MemberDetail;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spinner picks arrive through onItemSelected, and cart row deletions arrive through ItemDelete.
 * Both buttons are wired to onClick with this as their listener.
 */
public class UserSaleActivity2 extends AppActivityClass implements AdapterView.OnItemSelectedListener, ItemRemove {

    private EditText txtcode;
    private EditText txtprice;
    private EditText txtbv;
    private EditText txtqty;
    private EditText etRemark;
    private TextView lblTotalAmount;
    /**
     * Click feedback shared by Add and Submit, fading from 0.2 to 0.6 alpha.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(0.2f, 0.6f);
    /**
     * Set by the duplicate scan in Add. It is cleared after a delete and before each AddItem
     * request.
     */
    private boolean ifIsSameProduct = false;
    /**
     * Taken from ICode at the chosen spinner position and sent as itemcode. It stays null until a
     * position above 0 is picked.
     */
    String selectedItemCode;
    private Context dthis;
    private Spinner spnProducts;
    private Button btnAdd, btnSubmit;
    private TextView lblTotalPrice, lblTotalQty, lblTotalBV, lblGrandTotalBV, lblGrandTotalAmount, lblCGSTAmount, lblSGSTAmount, lblIGSTAmount;
    /**
     * Item codes of the cart rows, in adapter order. Used for duplicate checks and for the
     * empty-cart check on Submit.
     */
    private ArrayList<String> productList;
    private ArrayList<ItemData> arrItemList;
    private RecyclerView recycle;
    private ProductRecyclerAdapter adapter;
    /**
     * Parallel lists filled by callProductList. Index 0 holds the placeholder ("0" / "Select
     * product"), so a spinner position is also the ICode index.
     */
    ArrayList<String> ICode, IName;
    ItemData IDa, itemData;
    TextView tvWalletBalance;
    private EditText etWalletDiscount;
    private MemberDetail MDetail;
    String saletype;
    String custId, orderId, netamount, refid, remark;
    /**
     * Parsed with Float and Double on Submit and in fillWalletDiscount.
     */
    String walletAmount = "0";
    /**
     * Set from the discount field on Submit and sent as Discount in getJSONData.
     */
    String walletdiscount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sale2);
        dthis = this;

        // The caller must supply this extra, because the placeholder insert below needs a non-null
        // list.
        arrItemList = (ArrayList<ItemData>) getIntent().getSerializableExtra(getString(R.string.ITEM3));
        ItemData d=new ItemData();
        d.setItemname("Select");
        arrItemList.add(0,d);

        itemData = new ItemData();
        IDa = new ItemData();

        // Used later for the sale type, the franchise state sent with AddItem, and the invoice
        // header fields.
        MDetail = (MemberDetail) getIntent().getSerializableExtra(getString(R.string.ITEM4));

        spnProducts = (Spinner) findViewById(R.id.spn_Products);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txtcode = ((TextInputLayout) findViewById(R.id.input_code)).getEditText();
        txtbv = ((TextInputLayout) findViewById(R.id.input_BV)).getEditText();
        txtprice = ((TextInputLayout) findViewById(R.id.input_rs)).getEditText();
        txtqty = ((TextInputLayout) findViewById(R.id.input_quantity)).getEditText();
        lblTotalAmount = (TextView) findViewById(R.id.lblamount);
        lblTotalPrice = (TextView) findViewById(R.id.lblTotalPrice);
        lblTotalQty = (TextView) findViewById(R.id.lblTotalQty);
        lblTotalBV = (TextView) findViewById(R.id.lblTotalBV);
        lblGrandTotalBV = (TextView) findViewById(R.id.lblGrandTotalBV);
        lblGrandTotalAmount = (TextView) findViewById(R.id.lblGrandTotalAmount);
        lblCGSTAmount = (TextView) findViewById(R.id.lblCGSTAmount);
        lblSGSTAmount = (TextView) findViewById(R.id.lblSGSTAmount);
        lblIGSTAmount = (TextView) findViewById(R.id.lblIGSTAmount);
        etRemark = (EditText) findViewById(R.id.etRemark);
        etWalletDiscount = (EditText) findViewById(R.id.etWalletDiscount);
        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);


        recycle = (RecyclerView) findViewById(R.id.recycle);
        // The adapter holds the cart rows and their running totals (sum_of_*), which are read by
        // Submit, checkData and getJSONData.
        adapter = new ProductRecyclerAdapter(dthis, R.layout.item_product);
        recycle.setAdapter(adapter);

        productList = new ArrayList<>();
        ICode = new ArrayList<>();
        IName = new ArrayList<>();

        // The request is asynchronous, so walletAmount is assigned below before any reply can add
        // rows.
        callProductList();
        // This replaces the "0" default. getStringExtra gives null when the extra is absent. The
        // value is parsed as a number on Submit and after each add and delete, so it must be a numeric
        // string.
        walletAmount = getIntent().getStringExtra("walletAmount");
    }

    /**
     * Posts passwd and Memberid to GetSaleDetail with the progress dialog showing. The reply adds
     * a placeholder and then one code/name pair per row of "Data".
     */
    public void callProductList() {
        super.onAttachedToWindow();
        prg.show();
        String StringRequestTag = "TAG_USER_SALE DETAIL";
        String Url = getString(R.string.BASE_URL) + "GetSaleDetail";
        StringRequest sr = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {

                    JSONObject jObj = new JSONObject(s);
                    JSONArray jArray = jObj.getJSONArray("Data");
                    // Adding the placeholder first keeps spinner positions equal to ICode indexes.
                    // Position 0 is then treated as "no product".
                    IName.add("Select product");
                    ICode.add("0");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);

                        String code = jsonObject.getString("ItemCode");
                        String name = jsonObject.getString("itemname");

                        ICode.add(code);
                        IName.add(name);


                        // After the loop, IDa carries the code of the last row.
                        IDa.setItemCode(jsonObject.getString("ItemCode"));


                        // The spinner adapter wraps the live IName list. If "Data" is empty, the
                        // loop body never runs and no adapter is set.
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                dthis,
                                android.R.layout.simple_spinner_item, IName);

                        // Change the default layout
                        adapter.setDropDownViewResource(
                                android.R.layout.simple_spinner_dropdown_item);

                        // Set adapter to spinner
                        spnProducts.setAdapter(adapter);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    // A parse failure partway through leaves the rows read so far in ICode and
                    // IName.
                    Util.showDialog(dthis, "Something went wrong!", "Error");
                }
                // Once per reply, also when the list is empty or fails to parse.
                prg.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                prg.dismiss();
                volleyError.printStackTrace();
                Util.showDialog(dthis, "Check your Internet Connection", "Network Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("passwd", getString(R.string.passwd));
                param.put("Memberid", reg.getMemberId());
                return param;
            }
        };
        AppController.getmInstance().addToRequestQueue(sr, StringRequestTag);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        btnAdd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        spnProducts.setOnItemSelectedListener(this);
        saletype = MDetail.getSaleType();
        etWalletDiscount.setClickable(false);
        etWalletDiscount.setFocusable(false);
        etWalletDiscount.setBackgroundResource(R.drawable.drawable_profile_non_txtborder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                btnAdd.startAnimation(buttonClick);
                // Add is disabled for 600 ms. The timer thread then re-enables it on the UI
                // thread, and cancel stops the Timer after its single run.
                btnAdd.setEnabled(false);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnAdd.setEnabled(true);
                            }
                        });
                    }
                }, 600);

                // The flag becomes true on the first matching code. An empty cart leaves the flag
                // as it was.
                for (String code : productList) {

                    if (code.equals(selectedItemCode)) {
                        ifIsSameProduct = true;
                        break;
                    } else {
                        ifIsSameProduct = false;
                    }
                }

                if (ifIsSameProduct) {
                    Util.showDialog(dthis, "This item is already exists", "Data Error");
                } else if (spnProducts.getSelectedItemPosition() == 0) {
                    Util.showDialog(dthis, "Please select at least one product", "Data Error");
                } else {
                    if (spnProducts.getSelectedItemPosition() > 0) {
                        // Empty quantity is rejected first, then values below 1. For example, "0"
                        // shows "0 Is Not Acceptable".
                        if (txtqty.getText().toString().length() == 0) {
                            txtqty.setError("Please Enter Quantity.");
                        } else if (Integer.parseInt(txtqty.getText().toString()) < 1) {
                            txtqty.setError(txtqty.getText().toString() + " Is Not Acceptable");
                        } else {
                            ifIsSameProduct = false;
                            // AddItem gets the member, the franchise state, the chosen code and
                            // the quantity. Its reply is handled in WResponse.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("Memberid", reg.getMemberId());
                            postData.put("FranchiseState", MDetail.getSelectedFranchise().getState());
                            postData.put("itemcode", selectedItemCode);
                            postData.put("qty", txtqty.getText().toString());

                            Webrequest("AddItem", postData, new ServerResponse(dthis));
                        }
                    }
                }
                break;

            case R.id.btnSubmit:
                btnSubmit.startAnimation(buttonClick);

                // A blank discount field counts as 0.
                if (etWalletDiscount.getText().toString() != null && !etWalletDiscount.getText().toString().isEmpty()) {
                    walletdiscount = "" + etWalletDiscount.getText().toString();
                } else {
                    walletdiscount = "0";
                }

                // Submit rules, checked in this order: the cart is non-empty, the discount is no
                // more than walletAmount, and the discount is no more than 20% of the adapter's
                // net total, compared in paise so that the field's own 20% (a float) passes.
                // Example: a net of 1000 allows at most 200, provided the wallet holds at least 200.
                if (productList.isEmpty()) {
                    Util.showDialog(dthis, "Please Add AtLeast one Item", "Error");
                } else if (Float.parseFloat(walletAmount) < Float.parseFloat(walletdiscount)) {
                    Util.showDialog(dthis, "Sorry! Your Wallet Balance is Less.", "Response");
                } else if (Math.round(Float.parseFloat(walletdiscount) * 100) > Math.round(adapter.sum_of_netAmt * 20)) {
                    Util.showDialog(dthis, "Sorry! You can use only 20% of total amount.", "Response");
                } else {
                    // Only the Yes button of this dialog goes on to checkData.
                    showDialogForFinish("Are you Sure to Save this Invoice");
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is ignored, so selectedItemCode keeps its previous value.
        if (position > 0) {
            selectedItemCode = ICode.get(position);
            btnAdd.setEnabled(true);
            // The quantity is cleared for each new pick.
            txtqty.setText("");
            // If the picked code is already in the cart, the user is warned and the spinner
            // returns to the placeholder. selectedItemCode still holds the duplicate, so Add would
            // report it as existing.
            for (String code : productList) {
                if (code.equals(selectedItemCode)) {
                    Util.showDialog(dthis, "This Item is already exists", "Selection :-");
                    spnProducts.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts passwd and Memberid to CheckPendingOrder. The invoice is sent only when Pendingorder
     * is 0. GreenYN above 0 skips the minimum; otherwise the net total must be above 500, so
     * exactly 500 is refused.
     */
    public void checkData() {
        prg.show();
        String StringRequestTag = "TAG_CHECK";
        String url = getString(R.string.BASE_URL) + "CheckPendingOrder";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    // Dismissed before parsing; SubmitData shows it again when it sends.
                    prg.dismiss();
                    JSONObject obj = new JSONObject(s);
                    if (obj.optInt("Pendingorder") == 0) {
                        if (obj.optInt("GreenYN") > 0) {
                            SubmitData();
                        } else if(adapter.sum_of_netAmt>500) {
                            SubmitData();
                        }else{
                            Util.showDialog(dthis,"Minimum Amount Limit is 500","Message");
                        }
                    } else {
                        Util.showDialog(dthis, "Previous Order is Pending", "Message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    prg.dismiss();
                    Util.showDialog(dthis, "Something went wrong!", "Error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure here closes the progress dialog without any message.
                prg.dismiss();
                volleyError.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("passwd", getString(R.string.passwd));
                param.put("Memberid", reg.getMemberId());

                return param;
            }

        };

        AppController.getmInstance().addToRequestQueue(sr, StringRequestTag);
    }

    /**
     * Sends nothing when the cart is empty. The remark is read before queuing, so getJSONData sees
     * it when Volley asks for the parameters.
     */
    private void SubmitData() {
        if (adapter.getItemCount() > 0) {
            prg.show();
            String StringRequestTag = "TAG_SAVEBILL";
            remark = etRemark.getText().toString();
            String url = getString(R.string.BASE_URL) + "savebill";
            StringRequest sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jObj = new JSONObject(response);
                                // On success, the returned ids are stored and RESULT_OK is set for
                                // the caller. On failure, the "Data" text is shown instead.
                                if (jObj.getBoolean("status")) {
                                    custId = jObj.getString("msrno");
                                    orderId = jObj.getString("orderid");
                                    netamount = jObj.getString("netamount");
                                    refid = jObj.getString("refid");
                                    setResult(RESULT_OK);
                                    String msg = jObj.optString("msg");

                                    Util.showDialogForFinish(dthis, msg, "Result");
                                } else {
                                    String msg = jObj.optString("Data");

                                    Util.showDialog(dthis, msg, "Result");
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged. The finally block closes the
                                // progress dialog either way.
                                e.printStackTrace();
                            } finally {
                                prg.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    prg.dismiss();
                    // The first matching type chooses the message. An error of none of these types
                    // closes the dialog silently.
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
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("passwd", getString(R.string.passwd));
                    // The whole invoice travels as one JSON string in the form field a1.
                    param.put("a1", getJSONData().toString());
                    return param;
                }
            };
            AppController.getmInstance().addToRequestQueue(sr, StringRequestTag);
        }
    }

    /**
     * Builds the invoice header from MDetail, the adapter totals and the intent extras, with one
     * object per cart row under "Data". Any exception is logged, and the object built so far is
     * returned.
     */
    private JSONObject getJSONData() {
        JSONObject json = new JSONObject();
        try {
            json.put("Memberid", MDetail.getMemberid());
            json.put("DateOn", MDetail.getCurrent_date());
            json.put("totalAmount", adapter.sum_of_amount);
            json.put("TaxAmount", 0);
            json.put("NetAmount", adapter.sum_of_netAmt);
            json.put("GodownCode", MDetail.getSelectedFranchise().getClosingSno());
            json.put("tPV", adapter.sum_of_TotBV);
            json.put("Discount", walletdiscount);
            json.put("CGSTAmount", adapter.sum_of_cgst);
            json.put("SGSTAmount", adapter.sum_of_sgst);
            json.put("IGSTAmount", adapter.sum_of_igst);
            // IsIGst is 1 whenever the summed IGST is above 0.
            if (adapter.sum_of_igst > 0) {
                json.put("IsIGst", 1);
            } else {
                json.put("IsIGst", 0);
            }
            json.put("remarks", remark);
            json.put("Walltype", "");
            // Both flags come from intent extras, not from the saletype field.
            json.put("saletype", getIntent().getStringExtra("saletype"));
            json.put("isupgrade", getIntent().getStringExtra("isupgrade"));


            ArrayList<ItemData> data = adapter.getSelectedProduct();
            JSONArray array = new JSONArray();

            for (ItemData itemData : data) {

                JSONObject json1 = new JSONObject();
                json1.put("itemcode", itemData.getitemcode());
                json1.put("Qty", itemData.getqty());
                // These string amounts are parsed to floats. A value that will not parse ends the
                // loop at the catch below.
                json1.put("Amount", Float.parseFloat(itemData.getTotalBillprice()));
                json1.put("netamount", itemData.getSaleRate());
                json1.put("Pv", itemData.getBv());
                json1.put("DP", itemData.getMRP());
                json1.put("TaxPrice", itemData.getBillprice());
                json1.put("HSNcode", itemData.getHSNCode());
                json1.put("CGSTRate", itemData.getCGSTrate());
                json1.put("CGSTAmount", Float.parseFloat(itemData.getCgstamount()));
                json1.put("SGSTRate", itemData.getSGSTrate());
                json1.put("SGSTAmount", Float.parseFloat(itemData.getSgstamount()));
                json1.put("IGSTRate", itemData.getIGSTrate());
                json1.put("IGSTAmount", Float.parseFloat(itemData.getIgstamount()));
                json1.put("Netdiscount", 0);
                json1.put("MRP", itemData.getMRP());

                array.put(json1);
            }

            json.put("Data", array);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void ItemDelete(int position) {
        adapter.removeProduct(position);
        productList.remove(position);
        ifIsSameProduct = false;
        adapter.getSum(lblTotalAmount, lblTotalPrice, lblTotalQty,
                lblTotalBV, lblGrandTotalBV, lblGrandTotalAmount, lblCGSTAmount, lblSGSTAmount, lblIGSTAmount);
        fillWalletDiscount();
    }

    /**
     * Called after every add and delete, once getSum has written the new totals.
     */
    private void fillWalletDiscount() {
        // The discount is 20% of the grand total label, capped at walletAmount. For example, a
        // total of 1500 gives "300.0"; with a walletAmount of "250", the field becomes "250".
        etWalletDiscount.setText("" + Float.parseFloat(lblGrandTotalAmount.getText().toString()) * 20 / 100);

        if (Double.parseDouble(walletAmount) < Double.parseDouble(etWalletDiscount.getText().toString())) {
            etWalletDiscount.setText(walletAmount);
        }
    }


    /**
     * Yes runs checkData and then closes the dialog; No only closes it.
     */
    public void showDialogForFinish(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dthis);
        builder.setTitle("Message");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkData();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Handles the AddItem reply. Every row in "Data" is appended to the adapter and to productList
     * in the same order, which keeps the indexes that ItemDelete relies on. Totals and the
     * wallet discount are then recomputed.
     */
    @Override
    public void WResponse(String result, String tag) {
        prg.dismiss();
        try {
            JSONObject jObj = new JSONObject(result);
            // An out-of-stock reply is recognised by this exact message. Any other reply must
            // carry a "Data" array.
            if (jObj.optString("msg").equals("Insufficient Stock For Sale !")) {
                Util.showDialog(dthis, jObj.optString("msg"), "Response");
            } else {
                JSONArray jArray = jObj.getJSONArray("Data");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    ItemData data = new Gson().fromJson(jsonObject.toString(), ItemData.class);

                    adapter.AddProduct(data);
                    productList.add(data.getitemcode());
                }
                adapter.getSum(lblTotalAmount, lblTotalPrice, lblTotalQty,
                        lblTotalBV, lblGrandTotalBV, lblGrandTotalAmount, lblCGSTAmount, lblSGSTAmount, lblIGSTAmount);
                fillWalletDiscount();
            }

        } catch (Exception e) {
            // A reply that fails to parse adds nothing.
            e.printStackTrace();
            Util.showDialog(dthis, "Something went wrong!", "Error");
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {
        prg.dismiss();
    }
}
