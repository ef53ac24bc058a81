/*
 * Requests the member's orders on creation and shows them in a table. The "type" extra picks the
 * endpoint (0 OrderList, anything else PendingOrderList) and, in WResponse, the header array. It
 * is also passed to OrderListAdapter, which picks the holder method by it. Rows are parsed as
 * PendingListData for either list.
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
 * The member's orders: extra "type" 0 lists all orders (a bill opens SaleDetailActivity), 1 the
 * pending orders (a bill opens PendingSaleDetailActivity).
 */
public class PendingOrderListActivity extends AppActivityClass {

    private RecyclerView recycle;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The dialog is shown before the request and dismissed in both WResponse and
        // ErrorResponse.
        prg.show();
        recycle = (RecyclerView) findViewById(R.id.recycle);
        type = getIntent().getIntExtra("type", 0);

        HashMap<String, String> pm = new HashMap<>();
        pm.put("memberid", reg.getMemberId());
        // Only 0 selects OrderList; any other value, not just 1, asks for PendingOrderList.
        Webrequest(type == 0 ? "OrderList" : "PendingOrderList", pm, new ServerResponse(dthis));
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
            String[] headers = getResources().getStringArray(type == 0 ? R.array.header_order_list : R.array.header_pending_order);
            Type ty = new TypeToken<ArrayList<PendingListData>>() {
            }.getType();
            ArrayList arrls = new Gson().fromJson(jo.getJSONArray("Data").toString(), ty);
            recycle.setAdapter(new OrderListAdapter(dthis, R.layout.item_downline, arrls, headers, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String d) {
        // A network error only closes the progress dialog; no message is shown and the list stays
        // empty.
        prg.dismiss();
    }

    @Override
    public void onClick(View v) {

    }
}
