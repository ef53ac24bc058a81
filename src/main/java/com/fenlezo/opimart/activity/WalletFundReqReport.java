/*
 * Requests the member's wallet fund request report once, in onCreate, through Webrequest. The
 * reply comes back to WResponse under the same tag. WResponse turns the "Data" array into
 * WalletReport rows with Gson and hands them, with header labels from resources, to a
 * WalletFundReport adapter in a single-column grid. A parse failure or an empty result shows "No
 * Data".
 */
package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.WalletFundReport;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.WalletReport;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the member's wallet fund request report rows.
 */
public class WalletFundReqReport extends AppActivityClass {
    RecyclerView recyclerView;
    /**
     * name is replaced by the parsed WalletReport list once the reply arrives.
     */
    ArrayList name, s_no;
    protected String tit, method;
    private int type = 0;
    private String[] header_WalletFundReport;
    protected ActionBar action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_report);

        name = new ArrayList();
        s_no = new ArrayList();
        recyclerView = (RecyclerView) findViewById(R.id.recycle);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Loaded before the request because WResponse passes these labels to the adapter.
        header_WalletFundReport = getResources().getStringArray(R.array.header_WalletFundReport);

        // The progress dialog stays open until WResponse or ErrorResponse.
        prg.show();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("passwd", getString(R.string.passwd));
        postData.put("memberid", reg.getMemberId());
        postData.put("dtfrom", reg.getMemberId());
        postData.put("dtto", reg.getMemberId());
        postData.put("walltype", reg.getMemberId());
        Webrequest("WalletFundRequestReport", postData, new ServerResponse(dthis));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void WResponse(String result, String tag) {
        // Only the report tag is handled; any other tag leaves the progress dialog open.
        switch (tag) {
            case "WalletFundRequestReport":
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jArray = jObj.getJSONArray("Data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<WalletReport>>() {
                    }.getType();
                    name = gson.fromJson(jArray.toString(), listType);

                    // An empty list shows the dialog but still installs an empty adapter.
                    if (name.size() < 1) {
                        Util.showDialog(dthis, "No Data", "");
                    }

                    WalletFundReport adapter = new WalletFundReport(this, R.layout.item_level, name, header_WalletFundReport);
                    recyclerView.setAdapter(adapter);
                    prg.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showDialog(dthis, "No Data", "");
                    prg.dismiss();
                }
                prg.dismiss();

                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {
        prg.dismiss();
    }
}
