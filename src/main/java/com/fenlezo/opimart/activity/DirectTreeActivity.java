/*
 * Shows one level of a member's tree, rooted at the distributor id passed in the ITEM2 extra. In
 * onAttachedToWindow it sends a Volley POST to the BASE_URL resource plus getTreeMethod(), with
 * the passwd resource and that id as form fields. Each element of the Data array is mapped by Gson
 * to a BinaryTreeData and shown through TreeAdapter. Through TreeAdapter.SelectedData, a tapped
 * item reopens this activity rooted at that distributor, and a button press opens a dialog listing
 * the item's fields.
 */
package com.fenlezo.opimart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.TreeAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.model.BinaryTreeData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectTreeActivity extends AppActivityClass implements TreeAdapter.SelectedData
{
    /**
     * Holds the parsed tree entries. It is filled only by the response listener and is never
     * cleared here.
     */
    private ArrayList<BinaryTreeData> arrTree;
    private RecyclerView recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genealogy);
        dthis = this;
        recycler = (RecyclerView)findViewById(R.id.recycle);
        arrTree = new ArrayList<>();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // prg is dismissed in the response listener's finally block and in the error listener, so
        // it closes whether the request succeeds, fails to parse or fails on the network.
        prg.show();
        final String backtag = "TAG_BINARY_TREE";
        String url = getString(R.string.BASE_URL) + getTreeMethod();
        // A POST, so the map from getParams is sent as the form body.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray jArr = jo.getJSONArray("Data");
                    for (int i = 0; i < jArr.length(); i++) {
                        // Each element goes through toString and then Gson, so BinaryTreeData's
                        // fields must match the JSON keys for values to be filled. A null element
                        // makes toString throw, which drops to the catch block.
                        BinaryTreeData btd = new Gson().fromJson(jArr.optJSONObject(i).toString(), BinaryTreeData.class);
                        arrTree.add(btd);
                    }
                    // An empty array still gets an adapter set below, so the list is emptied as
                    // well as the dialog being shown.
                    if (arrTree.size() < 1)
                    {
                        Util.showDialog(dthis, "No Data", "");
                    }
                    TreeAdapter ta = new TreeAdapter(dthis,R.layout.item_tree,arrTree);
                    recycler.setAdapter(ta);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    prg.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                prg.dismiss();
                Util.showDialog(dthis, "Check your Internet Connection", "Network Error");
            }
        }
        ) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError
            {
                Map<String,String> params = new HashMap<>();
                params.put("passwd",getString(R.string.passwd));
                // The root id for this request is the ITEM2 extra, which onItemSelect sets when
                // one level opens the next.
                params.put("introid",getIntent().getExtras().getString(getString(R.string.ITEM2)));
                return  params;
            }
        };
        // The request is queued through AppController with the tag "TAG_BINARY_TREE".
        AppController.getmInstance().addToRequestQueue(strReq,backtag);
    }

    /**
     * Names the server method added to BASE_URL. Because it is protected, a subclass can override
     * it to load a different tree from the same screen.
     */
    protected String getTreeMethod() {
        return "BinaryTree";
    }

    /**
     * These callbacks of AppActivityClass are empty because this screen's request has its own
     * listeners above.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }

    @Override
    public void WResponse(String response, String tag) {

    }

    @Override
    public void onButtonClick(int position, BinaryTreeData btd) {
        // The dialog reads from the BinaryTreeData object passed in and does not fetch anything.
        CustomDialog cd = new CustomDialog(dthis,btd);
        cd.show();
    }

    @Override
    public void onItemSelect(int position, BinaryTreeData btd) {
        // A tap opens this screen again rooted at that distributor, stacking one level
        // deeper each time, and passes reg and tit along.
        Intent i=new Intent(dthis,getClass());
        i.putExtra(getString(R.string.ITEM),reg);
        i.putExtra(getString(R.string.ITEM1),tit);
        i.putExtra(getString(R.string.ITEM2),btd.getDistributorId());
        startActivity(i);

    }

    /**
     * A title-less dialog that shows one BinaryTreeData. Views are found in onCreate, which runs
     * before onAttachedToWindow fills them, so the text is set only after the dialog is shown.
     */
    private class CustomDialog extends Dialog
    {
        private Context mcon;
        private BinaryTreeData btd;
        /**
         * Only tv1 to tv15 are looked up and filled.
         */
        private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14,tv15,tv16,tv17,tv18,tv19,tv20,tv21;

        public CustomDialog(Context context,BinaryTreeData binaryTreeData) {
            super(context);
            mcon = context;
            btd = binaryTreeData;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try
            {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.dialog_view);
                tv1 = (TextView)findViewById(R.id.tv1);
                tv2 = (TextView)findViewById(R.id.tv2);
                tv3 = (TextView)findViewById(R.id.tv3);
                tv4 = (TextView)findViewById(R.id.tv4);
                tv5 = (TextView)findViewById(R.id.tv5);
                tv6 = (TextView)findViewById(R.id.tv6);
                tv7 = (TextView)findViewById(R.id.tv7);
                tv8 = (TextView)findViewById(R.id.tv8);
                tv9 = (TextView)findViewById(R.id.tv9);
                tv10 = (TextView)findViewById(R.id.tv10);
                tv11 = (TextView)findViewById(R.id.tv11);
                tv12 = (TextView)findViewById(R.id.tv12);
                tv13 = (TextView)findViewById(R.id.tv13);
                tv14 = (TextView)findViewById(R.id.tv14);
                tv15 = (TextView)findViewById(R.id.tv15);

            }
            catch (Exception e)
            {
                // fillInStackTrace only records the trace and logs nothing, so a failure here goes
                // unreported.
                e.fillInStackTrace();
            }
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            try
            {
                // Values are set in order inside one try block, so a getter or setter that throws
                // leaves every later field with its layout default.
                tv1.setText(btd.getDistributorId());
                tv2.setText(btd.getDitributorName());
                tv3.setText(btd.getDateOfJoin());
                tv4.setText(btd.getSponserid());
                tv5.setText(btd.getSponserName());
                tv6.setText(btd.getBinaryId());
                tv7.setText(btd.getBinaryName());
                tv8.setText(btd.getLCount());
                tv9.setText(btd.getRCount());
                tv10.setText(btd.getLGCount());
                tv11.setText(btd.getRGCount());
                tv12.setText(btd.getSelfPV());
                tv13.setText(btd.getTotalPV());
                tv14.setText(btd.getTotLeftPV());
                tv15.setText(btd.getTotrightPV());
            }
            catch (Exception e)
            {
                e.fillInStackTrace();
            }
        }
    }
}
