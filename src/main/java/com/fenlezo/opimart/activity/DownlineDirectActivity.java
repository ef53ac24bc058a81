/*
 * Fetches one page of a member's downline from the endpoint named in the launching intent and
 * shows it as a table. onCreate reads the endpoint and TYPE, picks the header array and makes the
 * first request. The menu's previous and next items move pageIndex and request again. WResponse
 * parses the "Data" array with Gson into DownlineAllData rows for type 1, or DownlineData rows
 * otherwise, and hands them with the same type to a new DownlineAdapter, which picks the holder
 * method. The progress dialog shown before each request is dismissed in both callbacks.
 */
package com.fenlezo.opimart.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.adapter.DownlineAdapter;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.model.DownlineAllData;
import com.fenlezo.opimart.model.DownlineData;
import com.fenlezo.opimart.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Downline lists (direct, direct all, left team, right team), ten rows per page. METHOD_NAME is
 * the endpoint and TYPE (0..3) picks the row model, the headers and the holder method.
 */
public class DownlineDirectActivity extends AppActivityClass {

    private RecyclerView recycle;
    private String[] headers;
    private String method;
    /**
     * TYPE from the intent, defaulting to 0. It is also passed to DownlineAdapter, so it must
     * agree with the row class parsed in WResponse.
     */
    private int type;
    /**
     * 1-based page number sent as "pageindex". Previous stops at 1; next has no upper bound in
     * this class.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downline);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        method = getIntent().getStringExtra(getString(R.string.METHOD_NAME));
        type = getIntent().getIntExtra("TYPE", 0);
        // Types 2 and 3 (left and right team) share header_team, because any value above 1 takes
        // the last branch.
        if (type == 0) {
            headers = getResources().getStringArray(R.array.header_downline);
        } else if (type == 1) {
            headers = getResources().getStringArray(R.array.header_downline_all);
        } else {
            headers = getResources().getStringArray(R.array.header_team);
        }
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_prev) {
            // Page 1 is the floor, so pressing previous there sends no request.
            if (pageIndex > 1) {
                pageIndex--;
                getData();
            }
        } else if (item.getItemId() == R.id.action_next) {
            pageIndex++;
            getData();
        }
        return true;
    }

    private void getData() {
        prg.show();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("memberid", reg.getMemberId());
        postParam.put("pageindex", String.valueOf(pageIndex));
        // Posts memberid and pageindex to the endpoint; the reply arrives in WResponse or
        // ErrorResponse on this activity.
        Webrequest(method, postParam, new ServerResponse(dthis));
    }

    /** "No Data" keeps the last page on screen. */
    @Override
    public void WResponse(String str, String id) {
        prg.dismiss();
        try {
            JSONObject jobj = new JSONObject(str);
            // When Data is the text "No Data" this matches. When Data is an array, getString
            // yields its JSON text, which does not match, so the parsing below runs.
            if (jobj.getString("Data").equalsIgnoreCase("No Data")) {
                Util.showDialog(dthis, "No Data", "");
                return;
            }
            // The TypeToken is chosen by type so Gson builds the class the adapter casts to:
            // DownlineAllData for type 1, DownlineData for 0, 2 and 3.
            Type listType = type == 1 ? new TypeToken<ArrayList<DownlineAllData>>() {
            }.getType() : new TypeToken<ArrayList<DownlineData>>() {
            }.getType();
            ArrayList arrls = new Gson().fromJson(jobj.getJSONArray("Data").toString(), listType);
            // A new adapter per reply replaces the previous one, so the list shows only the
            // current page.
            recycle.setAdapter(new DownlineAdapter(dthis, R.layout.item_downline, arrls, headers, type));
        } catch (Exception ex) {
            // A parse failure is only logged; the dialog is already dismissed and whatever adapter
            // was set stays.
            ex.printStackTrace();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String id) {
        prg.dismiss();
        Util.showDialog(dthis, "Check your Internet Connection", "Network Error");
    }

    @Override
    public void onClick(View view) {

    }
}
