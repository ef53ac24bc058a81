/*
 * Shows the lines of one pending order. onCreate posts the "orderId" extra as "id" to
 * pendingsalesdetail. WResponse parses the "Data" array into PendingListData rows and shows them
 * through OrderListAdapter with type 6 under the header_pending_bill headers, so each row is bound
 * by the holder's pending-bill method.
 */
package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.OrderListAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.PendingListData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists the items of one pending order, identified by the "orderId" extra.
 */
public class PendingSaleDetailActivity extends AppActivityClass {

    private RecyclerView recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The dialog is shown before the request and dismissed in both WResponse and
        // ErrorResponse.
        prg.show();
        recycle = (RecyclerView) findViewById(R.id.recycle);

        HashMap<String, String> pm = new HashMap<>();
        pm.put("id", getIntent().getStringExtra("orderId"));
        Webrequest("pendingsalesdetail", pm, new ServerResponse(dthis));
    }

    @Override
    public void WResponse(String s, String d) {
        prg.dismiss();
        try {
            JSONObject jo = new JSONObject(s);
            // A "No Data" reply shows a dialog and returns before an adapter is set, so the list
            // stays empty.
            if (jo.getString("Data").equalsIgnoreCase("No Data")) {
                Util.showDialog(dthis, "No Data", "");
                return;
            }
            Type ty = new TypeToken<ArrayList<PendingListData>>() {
            }.getType();
            ArrayList arrls = new Gson().fromJson(jo.getJSONArray("Data").toString(), ty);
            // Type 6 makes OrderListAdapter call viewPendingBill for every data row instead of the
            // order-list methods.
            recycle.setAdapter(new OrderListAdapter(dthis, R.layout.item_downline, arrls,
                    getResources().getStringArray(R.array.header_pending_bill), 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String d) {
        // A network error only closes the progress dialog; no message is shown.
        prg.dismiss();
    }

    @Override
    public void onClick(View v) {

    }
}
